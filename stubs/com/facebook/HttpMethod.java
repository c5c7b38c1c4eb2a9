/*
 * Stand-in for the Facebook SDK 3 HttpMethod (sign-in and sharing service that can't be had here).
 */
package com.facebook;

public enum HttpMethod {
	GET, POST
}
