/*
 * Stand-in for the Facebook SDK 3 SessionState (sign-in service that can't be had here).
 */
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
