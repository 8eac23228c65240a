/*
 * Holds a level's id, file name and version, filled in through setters after the no-argument
 * constructor.
 */
package com.miriro.hexio.components;

public class LevelInfo {

    private String levelId;
    private String levelFilename;
    private int levelVersion;

    public LevelInfo() {}

    public String getId() { return levelId; }

    public String getLevelFilename() { return levelFilename; }

    /**
     * Parses the file name as the level number, e.g. "12" gives 12; a non-numeric name throws
     * NumberFormatException.
     */
    public int getLevelNumber() { return Integer.parseInt(levelFilename); }

    public int getLevelVersion() { return levelVersion; }

    public void setId(String id) { this.levelId = id; }

    public void setLevelFilename(String levelFilename) { this.levelFilename = levelFilename; }

    public void setLevelVersion(int levelVersion) { this.levelVersion = levelVersion; }
}
