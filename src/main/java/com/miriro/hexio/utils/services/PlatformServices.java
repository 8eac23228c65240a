package com.miriro.hexio.utils.services;

/**
 * Play Games side of the game (sign-in, cloud save, achievements), implemented by PlatformManager.
 */
public interface PlatformServices {
	/**
	 * Incremental achievements, each with its Play Games id (same id scheme as the secret-level
	 * achievement "CgkI6avM58geEAIQBQ", numbered in declaration order).
	 */
	enum AchievementName {
		BABY_STEPS("CgkI6avM58geEAIQAQ"),
		CASUAL_ENDING("CgkI6avM58geEAIQAg"),
		HALF_WAY_THERE("CgkI6avM58geEAIQAw"),
		PERFECTIONIST("CgkI6avM58geEAIQBA");

		public final String ID;

		AchievementName(String ID) { this.ID = ID; }
	}
}
