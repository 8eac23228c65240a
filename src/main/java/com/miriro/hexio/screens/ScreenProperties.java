/*
 * Holds the height ratios that a screen passes to its base class for its top, center and bottom
 * groups.
 */
package com.miriro.hexio.screens;

public final class ScreenProperties {

    public float TOP_GROUP_RATIO;
    public float CENTER_GROUP_RATIO;
    public float BOTTOM_GROUP_RATIO;

    public float TOP_GROUP_EXTRA_HEIGHT_RATIO;
    public float CENTER_GROUP_EXTRA_HEIGHT_RATIO;
    public float BOTTOM_GROUP_EXTRA_HEIGHT_RATIO;
}
