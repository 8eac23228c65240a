/*
 * Pairs a colour theme with its price and an id; the numeric id is stored as text, so 7 becomes
 * "7", the form ThemeButton uses as a key into the theme state cache.
 */
package com.miriro.hexio.components;

import com.miriro.hexio.Theme.ColorTheme;

public class ThemeInfo {

    private String id;
    private ColorTheme colorTheme;
    private int cost;

    public ThemeInfo(int themeId, int cost, ColorTheme colorTheme) {
        this.id = String.valueOf(themeId);
        this.colorTheme = colorTheme;
        this.cost = cost;
    }

    public ColorTheme getColorTheme() { return colorTheme; }
    public int getCost() { return cost; }
    public String getId() { return id; }

    public void setColorTheme(ColorTheme colorTheme) { this.colorTheme = colorTheme; }
    public void setCost(int cost) { this.cost = cost; }
}
