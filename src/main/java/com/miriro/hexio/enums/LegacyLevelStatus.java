package com.miriro.hexio.enums;

/**
 * Level status of the legacy "levelsUnlocked" preference ("0", "1", "2"). Declaration order is
 * load-bearing: merges compare by it.
 */
public enum LegacyLevelStatus {
    UNSOLVED,
    PARTIALLY_SOLVED,
    COMPLETELY_SOLVED
}
