/*
 * Draws a star as an outline image with a filling image on top, shown or hidden either instantly
 * or with a grow or overshoot animation. An invisible helper actor carries the filling's fade as
 * its alpha, and setColor multiplies the filling's alpha by it, so the fade reaches the filling
 * only when setColor is called. Because the group's own transform is off, setScale and setSize are
 * passed on to both images, which scale around their centers.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public class Star extends Group {

    private MyGame myGame;
    private Image outline, filling;
    /**
     * Never drawn; only its color alpha is animated, between 0 and 1, as the filling's fade
     * amount.
     */
    private Actor fillingFadeEffectController;

    public Star(MyGame myGame) {
        super();

        setTouchable(Touchable.disabled);
        // With transform off, the group's own scale is not applied when drawing, hence the
        // setScale override below.
        setTransform(false);
        setOrigin(Align.center);

        this.myGame = myGame;

        // init star images
        outline = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.STAR_OUTLINE)), Scaling.fit);
        filling = new Image(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.STAR)), Scaling.fit);
        fillingFadeEffectController = new Actor();

        addActor(outline);
        addActor(filling);
        addActor(fillingFadeEffectController);
        // Starts empty, with no animation.
        setFilled(false, false, true);
        setSize(outline.getWidth(), outline.getHeight());
    }

    @Override
    public void setColor(Color color) {
        outline.setColor(color.r, color.g, color.b, color.a);
        filling.setColor(color.r, color.g, color.b, color.a * fillingFadeEffectController.getColor().a);
    }

    /**
     * Clears running animations first so an older one does not fight the new state. Instant mode
     * sets fade and scale directly. An animated fill starts from scale 0: with dissolve it
     * overshoots to 2 in 0.6 s and then settles to 1 over 1 s, otherwise it grows to 1 in 0.6 s;
     * both fade in over 0.6 s. An animated emptying only fades out and leaves the scale as it is.
     */
    public void setFilled(boolean filled, boolean dissolve, boolean isInstant) {
        outline.clearActions();
        filling.clearActions();
        fillingFadeEffectController.clearActions();
        if (isInstant) {
            fillingFadeEffectController.getColor().a = filled ? 1f : 0f;
            outline.setScale(1f);
            filling.setScale(filled ? 1f : 0f);
        } else {
            if (filled) {
                filling.setScale(0f);
                if (dissolve) {
                    filling.addAction(Actions.sequence(Actions.scaleTo(2f, 2f, 0.6f, Interpolation.exp10Out), Actions.scaleTo(1f, 1f, 1f, Interpolation.pow3Out)));
                    fillingFadeEffectController.addAction(Actions.fadeIn(0.6f, Interpolation.fade));
                } else {
                    filling.addAction(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.pow3Out));
                    fillingFadeEffectController.addAction(Actions.fadeIn(0.6f, Interpolation.fade));
                }
            } else {
                fillingFadeEffectController.addAction(Actions.fadeOut(0.6f, Interpolation.fade));
            }
        }
    }

    @Override
    public void setScale(float scale) {
        outline.setScale(scale);
        filling.setScale(scale);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        filling.setSize(width, height);
        outline.setSize(width, height);

        // Centered origins make each image grow and shrink about the star's middle.
        outline.setOrigin(Align.center);
        filling.setOrigin(Align.center);
    }

}
