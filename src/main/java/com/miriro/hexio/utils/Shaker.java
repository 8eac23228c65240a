/*
 * Plain data holder for shake settings and samples, with no logic of its own.
 */
package com.miriro.hexio.utils;

import java.util.Random;

public final class Shaker {

    public int sampleCount;
    public float min;
    public float max;
    public Random rand;
    public float[] samples;

}
