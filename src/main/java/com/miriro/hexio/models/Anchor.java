/*
 * An anchor node that ignores touch and counts its connections; while that count is zero it shows
 * a pulsing aura around its image. refreshLayout centers the actor on its grid cell, sizes the
 * image and aura, and stores the hit rectangle and radius, so it must run before those are read.
 * Colors come from the game's theme through refreshColors.
 */
package com.miriro.hexio.models;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.MyRectangle;
import com.miriro.hexio.controllers.LevelController;

public class Anchor extends AbstractNode {
    private Image aura;
    /**
     * addConnection and removeConnection change this count; any value above zero means connected.
     */
    private int connections;

    public Anchor(MyGame myGame, LevelController levelController, float gridX, float gridY, TextureRegionDrawable drawable, TextureRegionDrawable auraDrawable) {
        super(myGame, levelController, gridX, gridY, drawable);
        connections = 0;
        setTouchable(Touchable.disabled);
        aura = new Image(auraDrawable, Scaling.fit);
        addActor(aura);
        // Starts the first pulse. Each pulse queues the next, so the aura keeps animating for the
        // anchor's lifetime.
        aura.addAction(getAuraAction());
    }

    // One aura pulse after a random delay; schedules the next pulse when done
    private SequenceAction getAuraAction() {
        SequenceAction singleAuraSequenceAction = new SequenceAction();
        singleAuraSequenceAction.addAction(delay(MathUtils.random(2f, 5f)));
        singleAuraSequenceAction.addAction(scaleTo(.5f, .5f));
        singleAuraSequenceAction.addAction(alpha(1f, 0f));
        // The fade lasts 0.5 s and the growth 0.8 s, so the aura is fully transparent before it
        // reaches double size. The parallel step ends after 0.8 s.
        singleAuraSequenceAction.addAction(parallel(fadeOut(.5f, Interpolation.sineIn), scaleTo(2f, 2f, .8f, Interpolation.pow3Out)));
        singleAuraSequenceAction.addAction(run(()->aura.addAction(getAuraAction())));
        return singleAuraSequenceAction;
    }

    public void addConnection() {
        connections++;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Visibility is checked every frame, so the aura hides as soon as a connection is added,
        // while its actions keep running.
        if (isConnected()) aura.setVisible(false);
        else aura.setVisible(true);
    }

    public boolean isConnected() {
        return connections > 0;
    }

    public void refreshColors() {
        image.setColor(myGame.colorTheme.ANCHOR_COLOR);
        // Keeps the aura's current alpha, so recoloring mid-pulse does not reset the fade.
        aura.setColor(myGame.colorTheme.ANCHOR_COLOR.r, myGame.colorTheme.ANCHOR_COLOR.g, myGame.colorTheme.ANCHOR_COLOR.b, aura.getColor().a);
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        // Centers the enlarged actor on its cell. With a cell size of 100 the actor is 110 wide
        // and sits 55 left of the cell center.
        setPosition(CENTER_WORLD_POS.x - getWidth() / 2f, CENTER_WORLD_POS.y - getHeight() / 2f);
        image.setSize(getWidth() / 4f, getHeight() / 4f);
        image.setOrigin(Align.center);
        image.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
        aura.setTouchable(Touchable.disabled);
        aura.setSize(image.getWidth() * 1.5f, image.getHeight() * 1.5f);
        aura.setOrigin(Align.center);
        aura.setPosition((getWidth() - aura.getWidth()) / 2f, (getHeight() - aura.getHeight()) / 2f);
        // Scale zero hides the aura until the next pulse sets it to 0.5.
        aura.setScale(0f);
        setOrigin(Align.center);
        // Captures the image bounds at this moment; if the anchor moves later, this rectangle does
        // not follow.
        myRectangle = new MyRectangle(getX() + image.getX(), getY() + image.getY(), image.getWidth(), image.getHeight());
        radius = image.getWidth()/2f;
    }

    public void removeConnection() {
        connections--;
    }

}
