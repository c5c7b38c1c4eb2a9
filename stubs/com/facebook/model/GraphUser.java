/*
 * Stand-in for the Facebook SDK 3 GraphUser (sign-in service that can't be had here).
 */
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
