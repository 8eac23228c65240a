/*
 * Plays a short burst of ten particles in the colour given to setColor. explode puts each particle
 * at a random point in a 20 by 20 square and turns it to the angle computed from the square's
 * center to that point. Each particle then moves 200 units along that heading while it shrinks,
 * and the whole group fades out over EXPLOSION_DURATION with an exp10In curve.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.utils.AppSpecificUtils;

import java.util.Random;

public class LineExplosion extends Group {
    Image[] particles = new Image[10];
    Random rand = new Random();
    private final float RANDOM_SPAWN_SQUARE_LENGTH = 20f;
    public final float EXPLOSION_DURATION = 1f;

    public LineExplosion(TextureRegion textureRegion) {
        setTouchable(Touchable.disabled);
        setTransform(false);
        // The square's size lets callers center the burst by subtracting half of it, as
        // Line.destroy does.
        setWidth(RANDOM_SPAWN_SQUARE_LENGTH);
        setHeight(RANDOM_SPAWN_SQUARE_LENGTH);

        for (int i = 0; i < particles.length; i ++ ) {
            particles[i] = new Image(textureRegion);
            particles[i].setTouchable(Touchable.disabled);
            // Rotation and scaling pivot at each particle's left-middle point.
            particles[i].setOrigin(Align.left);
            addActor(particles[i]);
        }
    }

    private float getRandomFloat(float min, float max) {
        return (rand.nextFloat() * (max - min)) + min;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Uses only its own alpha and ignores parentAlpha, so the burst stays visible and fades on
        // its own schedule even when the owning group is drawn at zero alpha.
        drawChildren(batch, getColor().a);
    }

    public void explode() {
        addAction(Actions.fadeOut(EXPLOSION_DURATION, Interpolation.exp10In));

        for (Actor p: particles) {
            p.setPosition(getRandomFloat(0,RANDOM_SPAWN_SQUARE_LENGTH),
                    getRandomFloat(0,RANDOM_SPAWN_SQUARE_LENGTH));
            // The computed angle is converted from radians to degrees and also serves as the
            // particle's direction of travel.
            p.setRotation(AppSpecificUtils.computeAngle(
                    RANDOM_SPAWN_SQUARE_LENGTH/2,
                    RANDOM_SPAWN_SQUARE_LENGTH/2,
                    p.getX(), p.getY()) * MathUtils.radiansToDegrees);
            p.setScale(getRandomFloat(.3f, 1));
            // The heading in degrees sets the travel direction; 20 + 180 gives a 200-unit move
            // over one second.
            p.addAction(Actions.moveBy(MathUtils.cosDeg(p.getRotation()) *
                            (RANDOM_SPAWN_SQUARE_LENGTH+180),
                    MathUtils.sinDeg(p.getRotation()) *
                            (RANDOM_SPAWN_SQUARE_LENGTH+180),
                    1f, Interpolation.exp10Out));

            // Over the same second, width shrinks to zero while height settles at 0.7 of its
            // original size.
            p.addAction(Actions.scaleTo(0, .7f,
                    1f, Interpolation.pow3Out));
        }
    }

    @Override
    public void setColor(Color color) {
        // Tints only the particles; the group's own colour, whose alpha draw uses, is left to the
        // fade action.
        for (int i = 0; i < particles.length; i++) {
            particles[i].setColor(color);
        }
    }
}
