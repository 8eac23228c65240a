/*
 * Holds three points by reference: an origin plus a previous and a current one. Only the origin
 * can be replaced afterwards, though callers can still change any returned vector in place.
 */
package com.miriro.hexio.components;

import com.badlogic.gdx.math.Vector2;

public class Triangle {

    private Vector2 pointOrigin;
    private Vector2 previousPoint;
    private Vector2 currentPoint;

    public Triangle(Vector2 source, Vector2 previous, Vector2 current) {
        this.pointOrigin = source;
        this.previousPoint = previous;
        this.currentPoint = current;
    }

    public void draw(){

    }


    public Vector2 getCurrentPoint() { return this.currentPoint; }
    public Vector2 getPointOrigin() { return this.pointOrigin; }
    public Vector2 getPreviousPoint() { return previousPoint; }

    public void setPointOrigin(Vector2 newPointOrigin) { this.pointOrigin = newPointOrigin; }

}
