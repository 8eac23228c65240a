package com.miriro.hexio.enums;

/**
 * Answer given in the legacy rate-me window, stored by name under "legacyRateMeStatus".
 */
public enum LegacyRateMeStatus {
    NONE,
    LATER,
    RATED,
    NEVER
}
