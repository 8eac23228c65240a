/*
 * Stores a rectangle both as four corner vectors and as position and size, with y growing upward
 * so the top corners sit at y plus height.
 */
package com.miriro.hexio.components;

import com.badlogic.gdx.math.Vector2;

public class MyRectangle {

    private Vector2 topLeft;
    private Vector2 topRight;
    private Vector2 bottomLeft;
    private Vector2 bottomRight;
    float x;
    float y;
    float width;
    float height;

    /**
     * Example: (10, 20, 30, 40) gives bottom-left (10, 20), bottom-right (40, 20), top-left (10,
     * 60) and top-right (40, 60).
     */
    public MyRectangle(float pointX, float pointY, float width, float height){
        this.topLeft = new Vector2(pointX, pointY + height);
        this.topRight = new Vector2(pointX + width, pointY + height);
        this.bottomLeft = new Vector2(pointX, pointY);
        this.bottomRight = new Vector2(pointX + width, pointY);
        this.x = pointX;
        this.y = pointY;
        this.width = width;
        this.height = height;
    }

    public MyRectangle(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {
        this.topLeft = new Vector2(topLeftX, topLeftY);
        this.topRight = new Vector2(topRightX, topRightY);
        this.bottomLeft = new Vector2(bottomLeftX, bottomLeftY);
        this.bottomRight = new Vector2(bottomRightX, bottomRightY);
        // x, y, width and height come from the bottom-left, bottom-right and top-left corners
        // alone; the top-right point is stored but plays no part in them.
        this.x = bottomLeftX;
        this.y = bottomLeftY;
        this.width = bottomRightX - bottomLeftX;
        this.height = topLeftY - bottomLeftY;
        //note, does not validate if this is a rectangle
    }

    /**
     * Getters return the stored vectors themselves, so changing one moves that corner without
     * updating x, y, width or height.
     */
    public Vector2 getBottomLeft() {
        return this.bottomLeft;
    }

    public Vector2 getBottomRight() {
        return this.bottomRight;
    }

    public float getHeight() {
        return this.height;
    }

    public Vector2 getTopLeft() {
        return this.topLeft;
    }

    public Vector2 getTopRight() {
        return this.topRight;
    }

    public float getWidth() {
        return this.width;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }
}
