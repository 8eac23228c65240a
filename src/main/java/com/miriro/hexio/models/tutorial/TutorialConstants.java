/*
 * Holds the fade durations, in seconds, that tutorial labels scale by their current alpha.
 */
package com.miriro.hexio.models.tutorial;

public class TutorialConstants {
    public static float TUTORIAL_FADE_IN_DURATION = 0.8f;
    public static float TUTORIAL_FADE_OUT_DURATION = 0.8f;
}
