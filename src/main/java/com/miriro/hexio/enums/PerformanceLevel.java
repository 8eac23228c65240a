package com.miriro.hexio.enums;

/**
 * Device strength bucket, from the device memory (AndroidLauncher.getDevicePerformanceLevel).
 */
public enum PerformanceLevel {
    WEAK,
    AVERAGE,
    STRONG
}
