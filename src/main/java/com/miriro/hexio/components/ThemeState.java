/*
 * Records whether the theme with a given id is locked or unlocked; after the no-argument
 * constructor both fields stay null until their setters are called.
 */
package com.miriro.hexio.components;

public class ThemeState {


    public enum State {
        LOCKED,
        UNLOCKED,
    }

    private String themeId;
    private State state;

    public ThemeState() { }

    public State getState() { return this.state; }
    public String getThemeId() { return themeId; }

    public void setState(State state) { this.state = state; }
    public void setThemeId(String colorThemeId) { this.themeId = colorThemeId; }

    public ThemeState(String themeId, State state) {
        this.themeId = themeId;
        this.state = state;
    }
}
