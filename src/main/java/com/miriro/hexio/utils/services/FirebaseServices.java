package com.miriro.hexio.utils.services;

/**
 * Firebase side of the game (analytics and crash log), implemented by FirebaseManager.
 */
public interface FirebaseServices {
	enum AnalyticsEvents {
		COMMUNITY_EVENT("community"),
		MORE_GAMES_EVENT("more_games");

		public final String value;

		AnalyticsEvents(String value) { this.value = value; }
	}

	void crashLog(String value);

	void logSingleStringParamEvent(String eventName, String payloadStringValue);
}
