/*
 * Callbacks for login success, login failure with status and description, logout, and loaded
 * bytes.
 */
package com.miriro.hexio.utils.listeners;

public interface PlatformEventsListener {
	void onSucceededToLogIn();

	void onFailedToLogIn(int statusCode, String description);

	void onLoggedOut();

	void onDataLoaded(byte[] data);
}
