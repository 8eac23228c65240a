/*
 * Accumulates frame time while running. start zeroes and runs it, pause stops adding, and reset
 * zeroes and pauses; e.g. updates of 0.5 and 0.25 while running give 0.75.
 */
package com.miriro.hexio.components;

public class Stopwatch {
    private boolean running;
    private float time;

    public Stopwatch(){
        reset();
    }

    public float getTime() { return time; }

    public void pause() { running = false; }

    public void reset() {
        time = 0.0f;
        pause();
    }

    public void resume() { running = true; }

    public void start(){
        reset();
        resume();
    }

    public void update(final float deltaTime) {
        if (running) {
            time += deltaTime;
        }
    }
}
