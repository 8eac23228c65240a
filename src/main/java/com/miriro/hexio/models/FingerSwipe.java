/*
 * Represents a swipe as an image stretched from a start point to an end point. The image is
 * anchored at its left edge and rotated about that edge toward the end point. Callers set start
 * and end and then call update to apply them; reset collapses the image to zero length at the
 * origin.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.utils.AppSpecificUtils;

public class FingerSwipe extends Image {
    private Vector2 start, end;
    boolean enabled = true;

    public FingerSwipe(TextureRegion region) {
        super(region);
        // Pivots rotation at the left edge, vertically centred, so the image turns about the start
        // point.
        setOrigin(Align.left);

        this.start = new Vector2();
        this.end = new Vector2();

        reset();
    }

    public void disable() {
        this.enabled = false;
    }
    public void enable() {
        this.enabled = true;
    }
    public Vector2 getEnd() {
        return end;
    }
    public Vector2 getStart() {
        return start;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void reset() {
        start.setZero();
        end.setZero();
        update();
    }
    public void setEnd(Vector2 end) {
        // Stores the caller's vector itself, so later changes to that vector take effect on the
        // next update.
        this.end = end;
    }
    public void setStart(float x, float y) {
        start.x = x;
        start.y = y;
    }

    public void update() {
        // Centres the image vertically on start and makes its width the start-to-end distance;
        // when start equals end, the width is zero.
        this.setBounds(start.x, start.y - (getHeight() / 2f), start.dst(end), getHeight());
        // The angle is converted from radians to the degrees that Actor rotation expects.
        setRotation(AppSpecificUtils.computeAngle(start, end) * MathUtils.radiansToDegrees);
    }
}
