/*
 * Interface with two callbacks: remote config fetched and activated, and a forced popup.
 */
package com.miriro.hexio.utils.listeners;

public interface FirebaseEventsListener {
	void onRemoteConfigFetchedAndActivated();

	void onMyAdvertisePopupForceShow();
}
