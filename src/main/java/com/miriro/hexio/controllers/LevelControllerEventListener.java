/*
 * Supplies empty no-op callbacks for level events, so a subclass overrides only the ones it needs.
 */
package com.miriro.hexio.controllers;

public class LevelControllerEventListener {
    public void onLevelComplete() {}
    public void onGoToNextLevel() {}
    public void onLevelLoaded() {}
    public void onLevelInfoSet(boolean isShadowLevel) {}
}
