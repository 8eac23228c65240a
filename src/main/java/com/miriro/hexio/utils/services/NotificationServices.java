/*
 * Notification contract keyed by an int id: schedule one, immediately or at an hour and minute,
 * cancel a scheduled one, or clear one.
 */
package com.miriro.hexio.utils.services;

public interface NotificationServices {
	void cancelScheduledNotification(int id);

	void clearNotification(int id);

	void scheduleNotification(int id, String title, String description, boolean immediately,
							  int hour, int minute);
}
