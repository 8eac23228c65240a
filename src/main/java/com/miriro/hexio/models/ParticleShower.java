/*
 * Runs a falling-particle effect over the stage. The constructor creates two hidden pools of
 * images, and each startShower call re-reads the viewport size and launches one pool, alternating
 * between them. Every particle in the chosen pool gets a random color, a start point above the top
 * edge, a rotation, a scale and a downward move, and is hidden when the move ends. The group must
 * already be on a stage before startShower, since all bounds come from getStage().getViewport().
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.miriro.hexio.utils.ColorUtils;

import java.util.Random;

public class ParticleShower extends Group {
    private final int PARTICLE_COUNT = 80;

    /**
     * Alternating pools let the previous shower keep falling while the next one starts; a pool is
     * only reset when its turn comes again.
     */
    private Image[] particlesBatch1 = new Image[PARTICLE_COUNT];
    private Image[] particlesBatch2 = new Image[PARTICLE_COUNT];
    private boolean addedBatch2ToActors = false;

    private int MIN_X_START;
    private int MAX_X_START;

    private int MIN_Y_START;
    private int MAX_Y_START;

    private float MIN_TIME;
    private float MAX_TIME;

    private float MIN_SCALE;
    private float MAX_SCALE;

    private float MIN_ROTATION;
    private float MAX_ROTATION;

    private float MIN_DIRECTION;
    private float MAX_DIRECTION;

    private float DISTANCE;

    private int lastUsedBatch = 2;//So the first shower uses batch 1.

    private Random rand = new Random();

    public ParticleShower(TextureRegion textureRegion){
        this.setTouchable(Touchable.disabled);
        // Children are drawn without the group's own rotation or scale applied.
        this.setTransform(false);

        for(int i = 0; i < PARTICLE_COUNT -1; i++){
            Image particle = new Image(textureRegion);
            particle.setTouchable(Touchable.disabled);
            // Parked off screen and hidden until a shower uses them.
            particle.setPosition(-200, -200);
            particle.setVisible(false);
            particlesBatch1[i] = particle;
            addActor(particle);
        }

        for(int i = 0; i < PARTICLE_COUNT -1; i++){
            Image particle = new Image(textureRegion);
            particle.setTouchable(Touchable.disabled);
            particle.setPosition(-200, -200);
            particle.setVisible(false);
            particlesBatch2[i] = particle;
            addActor(particle);
        }
    }

    /**
     * Uniform value in [min, max), since nextFloat returns a value in [0, 1).
     */
    private float getRandom(float minValue, float maxValue){
        return (minValue + (maxValue - minValue) * rand.nextFloat());
    }

    private void initConstants(){
        // On viewports wider than tall, narrows the start band to the centered area, e.g. 1600×900
        // gives bonusX 350 and x from 430 to 1170.
        int bonusX = (int) Math.max(0, (getStage().getViewport().getWorldWidth() - getStage().getViewport().getWorldHeight())/2);
        MIN_X_START = (int) (getStage().getViewport().getWorldWidth() * 0.05f) + bonusX;
        MAX_X_START = (int) (getStage().getViewport().getWorldWidth() * 0.95f) - bonusX;

        // Particles start 10 to 100 units above the top edge, so they fall in from off screen.
        MIN_Y_START = (int) (getStage().getViewport().getWorldHeight() + 10);
        MAX_Y_START = (int) (getStage().getViewport().getWorldHeight() + 100);

        MIN_SCALE = 0.3f;
        MAX_SCALE = 1.3f;

        MIN_ROTATION = 0;
        MAX_ROTATION = 360;

        // Every angle from 225° to 315° has a negative sine, so every move goes downward.
        MIN_DIRECTION = 225f;
        MAX_DIRECTION = 315f;

        DISTANCE = getStage().getViewport().getWorldHeight() + getStage().getViewport().getWorldWidth();

        MIN_TIME = 5;
        MAX_TIME = 9;
    }

    private void showerUsingBatch(Image[] batch, boolean monochrome){
        for(int i = 0; i < PARTICLE_COUNT -1; i++){
            // Clears leftover actions so a particle still falling from this pool's previous shower
            // restarts cleanly.
            batch[i].clearActions();

            if(!monochrome){
                // A random factor from 0.8 to 1.0 varies the shade of each particle's gold tint.
                float shadowSource = getRandom(0.8f, 1.0f);
                float maxWhiteShift = 0;
                float whiteValue = getRandom(0, maxWhiteShift);

                float red = whiteValue + ColorUtils.GOLD.r > 255 ? 255 * shadowSource : (whiteValue + ColorUtils.GOLD.r)*shadowSource;
                float green = whiteValue + ColorUtils.GOLD.g > 255 ? 255 * shadowSource : (whiteValue + ColorUtils.GOLD.g)*shadowSource;
                float blue = whiteValue * shadowSource;

                batch[i].setColor(red, green, blue, 1);
            }
            else{
                //Not grey scale but grey all on equal.
                float greyColorValue = getRandom(0.3f, 0.8f);
                batch[i].setColor(greyColorValue, greyColorValue, greyColorValue, 1);
            }


            batch[i].setPosition(getRandom(MIN_X_START, MAX_X_START), getRandom(MIN_Y_START, MAX_Y_START));
            batch[i].setVisible(true);
            batch[i].setRotation(getRandom(MIN_ROTATION, MAX_ROTATION));
            batch[i].setScale(getRandom(MIN_SCALE, MAX_SCALE), getRandom(MIN_SCALE, MAX_SCALE));


            // Each particle falls for 5 to 9 seconds, then is hidden until its pool is used again.
            batch[i].addAction(Actions.sequence(
                    Actions.moveBy(DISTANCE * MathUtils.cosDeg(getRandom(MIN_DIRECTION, MAX_DIRECTION)),
                            DISTANCE * MathUtils.sinDeg(getRandom(MIN_DIRECTION, MAX_DIRECTION)),
                            getRandom(MIN_TIME, MAX_TIME), null),
                    Actions.visible(false)));
        }
    }

    public void startShower(Boolean monochrome){
        // Re-read on every call, so a resized viewport changes where the next shower starts.
        initConstants();

        if(lastUsedBatch == 2){
            showerUsingBatch(particlesBatch1, monochrome);
            lastUsedBatch = 1;
        }
        else{
            showerUsingBatch(particlesBatch2, monochrome);
            lastUsedBatch = 2;
        }
    }
}
