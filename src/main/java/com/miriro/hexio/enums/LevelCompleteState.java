package com.miriro.hexio.enums;

/**
 * Where a completed level stands between its completion and the next level.
 */
public enum LevelCompleteState {
    IDLE,
    WAITING_FOR_TAP,
    IS_TAPPED,
    GOING_TO_NEXT_LEVEL
}
