/*
 * Represents a board node that holds a flow count and a list of colors, with an extra image layer
 * for the second and third color and the count in a centered label. refreshLayout places the node
 * and its layers and builds the hexagon shape returned by getHexagon, so it must run before that
 * shape exists. Color matching between sources goes through hasColor, which both isCompatible and
 * getCommonColor use. pump and createAura play a squeeze-and-bounce on every layer and an
 * expanding aura taken from a shared pool and handed back when its animation ends.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.Hexagon;
import com.miriro.hexio.components.MyRectangle;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;

public class Source extends AbstractNode {

    /**
     * Built only in refreshLayout and null until then.
     */
    private Hexagon hexagon;
    private int flow;
    /**
     * Colors as ints, kept in constructor order; index 0 tints the base image and indexes 1 and 2
     * tint the extra layers.
     */
    private Array<Integer> activeColors;
    /**
     * Created only when there are at least two or three colors, and null otherwise, which is why
     * every use checks for null.
     */
    private Image halfSource, thirdSource;
    private Label flowLabel;
    private Pool<SourceAura> sourceAuraPool;

    public Source(final MyGame myGame, LevelController levelController, int flow, float width, float height, final TextureRegionDrawable image, TextureRegionDrawable imageHalf, TextureRegionDrawable imageThird, Pool<SourceAura> sourceAuraPool, BitmapFont font, int[] activeColors) {
        super(myGame, levelController, width, height, image);
        this.flow = flow;
        this.activeColors = new Array<Integer>();
        for (int i = 0; i < activeColors.length; i++) {
            this.activeColors.add(activeColors[i]);
        }
        if (this.activeColors.size >= 2) {
            halfSource = new Image(imageHalf, Scaling.fit);
            addActor(halfSource);
        }
        if (this.activeColors.size >= 3) {
            thirdSource = new Image(imageThird, Scaling.fit);
            addActor(thirdSource);
        }


        // The initial text is replaced by flow on the first act call.
        flowLabel = new Label(String.valueOf(5), new Label.LabelStyle(myGame.localizationManager.smallFont, new Color(ColorUtils.DEFAULT_FOREGROUND_COLOR)));
        flowLabel.setAlignment(Align.center);
        flowLabel.setFontScale(0.95f);
        addActor(flowLabel);
        this.sourceAuraPool = sourceAuraPool;
        addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                }
            }
        });
    }

    /**
     * Array.contains with identity false compares by equals, so boxed Integers match by value, not
     * by reference.
     */
    private boolean hasColor(int color) {
        return activeColors.contains(color, false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Rewriting the label each frame keeps it in step with flow, so incrementFlow and
        // decrementFlow need not touch the label.
        flowLabel.setText(flow);
    }

    /**
     * After delay seconds the pooled aura plays the optional sound, grows from scale 0.5 to 1.5
     * over 1 s while fading out over 0.9 s, then hides and returns itself to the pool.
     */
    public void createAura(final Color color, final boolean playSoundEffect, float delay) {
        final SourceAura sourceAura = sourceAuraPool.obtain();
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(Actions.delay(delay));
        sequenceAction.addAction(Actions.parallel(
                Actions.run(() -> {
                    if (playSoundEffect) {
                        myGame.assets.playSound(Assets.LINE_CREATION);
                    }
                }),
                Actions.scaleTo(1.5f, 1.5f, 1f, Interpolation.exp5Out),
                Actions.fadeOut(0.9f))
        );
        sequenceAction.addAction(Actions.visible(false));
        // Returning true ends this action at once; freeing it last means the aura goes back to the
        // pool only after it is hidden.
        sequenceAction.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                sourceAuraPool.free(sourceAura);
                return true;
            }
        });

        // SourceAura.reset does nothing, and a finished run leaves the aura hidden at alpha 0, so
        // every property is set again here before the run starts.
        sourceAura.setColor(color);
        // The aura is 1.44 times the node, so at start scale 0.5 it covers 0.72 of the node and at
        // scale 1.5 it covers 2.16.
        sourceAura.setSize(getWidth() * 1.44f, getHeight() * 1.44f);
        sourceAura.setOrigin(Align.center);
        sourceAura.setPosition(getCenterWorldPos().x, getCenterWorldPos().y, Align.center);
        sourceAura.setVisible(true);
        sourceAura.getColor().a = 1f;
        sourceAura.setScale(0.5f);
        sourceAura.addAction(sequenceAction);
    }

    public void decrementFlow() {
        flow--;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Scans this source's colors in order and returns the first one the other source also has, or
     * -1 if none; for example, this [2, 5] against [5, 2] gives 2.
     */
    public int getCommonColor(Source source) {
        for (int sourceColor : activeColors) {
            if (source.hasColor(sourceColor)) {
                return sourceColor;
            }
        }
        return -1;
    }

    public int getFlow() {
        return flow;
    }

    public Hexagon getHexagon() {
        return hexagon;
    }

    public Color getLineColor() {
        // Exactly one color gives that color's theme color; any other count, two or more or even
        // zero, gives the shared multi-team color.
        if (activeColors.size == 1) {
            return myGame.colorTheme.intToHexColor(activeColors.get(0));
        } else {
            return myGame.colorTheme.MULTI_TEAM_COLOR;
        }
    }

    public void incrementFlow() {
        flow++;
    }

    /**
     * Same scan as getCommonColor but answers only yes or no, and a null source counts as
     * incompatible.
     */
    public boolean isCompatible(Source source) {
        if (source != null) {
            for (int sourceColor : activeColors) {
                if (source.hasColor(sourceColor)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void pump(Color lineColor, boolean createAura, boolean playSoundEffect) {
        // Clearing first restarts the pulse rather than stacking it on a running one; the three
        // steps dip to 0.85, overshoot to 1.15 and settle at 1, taking 0.75 s in total.
        image.clearActions();
        image.setOrigin(Align.center);
        image.addAction(
                Actions.sequence(
                        Actions.scaleTo(0.85f, 0.85f, 0.15f, Interpolation.smooth),
                        Actions.scaleTo(1.15f, 1.15f, 0.2f, Interpolation.pow3Out),
                        Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)
                )
        );
        if (halfSource != null) {
            halfSource.clearActions();
            halfSource.setOrigin(Align.center);
            halfSource.addAction(
                    Actions.sequence(
                            Actions.scaleTo(0.85f, 0.85f, 0.15f, Interpolation.smooth),
                            Actions.scaleTo(1.15f, 1.15f, 0.2f, Interpolation.pow3Out),
                            Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)
                    )
            );
        }
        if (thirdSource != null) {
            thirdSource.clearActions();
            thirdSource.setOrigin(Align.center);
            thirdSource.addAction(
                    Actions.sequence(
                            Actions.scaleTo(0.85f, 0.85f, 0.15f, Interpolation.smooth),
                            Actions.scaleTo(1.15f, 1.15f, 0.2f, Interpolation.pow3Out),
                            Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)
                    )
            );
        }
        if (createAura) {
            // The 0.15 s delay starts the aura just as the first squeeze step ends.
            createAura(lineColor, playSoundEffect, 0.15f);
        }
    }

    public void refreshColors() {
        // Needs at least one color; the extra layers exist only when their index is present, so
        // get(1) and get(2) stay in range.
        image.setColor(myGame.colorTheme.intToHexColor(activeColors.get(0)));
        if (halfSource != null) {
            halfSource.setColor(myGame.colorTheme.intToHexColor(activeColors.get(1)));
        }
        if (thirdSource != null) {
            thirdSource.setColor(myGame.colorTheme.intToHexColor(activeColors.get(2)));
        }
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        // Places the actor so that its center sits on CENTER_WORLD_POS.
        setPosition(CENTER_WORLD_POS.x - getWidth()/2f, CENTER_WORLD_POS.y - getHeight()/2f);
        image.setSize(getWidth(), getHeight());
        image.setOrigin(Align.center);
        image.setPosition(getWidth()/2f, getHeight()/2f, Align.center);
        if (halfSource != null) {
            halfSource.setSize(getWidth(), getHeight());
            halfSource.setOrigin(Align.center);
            halfSource.setPosition(getWidth()/2f, getHeight()/2f, Align.center);
        }
        if (thirdSource != null) {
            thirdSource.setSize(getWidth(), getHeight());
            thirdSource.setOrigin(Align.center);
            thirdSource.setPosition(getWidth()/2f, getHeight()/2f, Align.center);
        }
        // The label sits 2 units above the center.
        flowLabel.setPosition(getWidth()/2f, getHeight()/2f + 2f, Align.center);

        myRectangle = new MyRectangle(WORLD_POS.x, WORLD_POS.y, LevelController.SQUARE_SIZE, LevelController.SQUARE_SIZE);
        // Half the image width, read after the image has been resized to the node.
        radius = image.getWidth() / 2;
        // Half the height is the distance from the center to each corner.
        float rectangleHeight = getHeight() / 2;
        float[] vertices = new float[12];
        // Six corners at 30, 90, 150, 210, 270 and 330 degrees give a hexagon with a corner at the
        // top and bottom; for example, height 40 centered at (100, 100) puts the first corner at
        // about (117.3, 110) and the top corner at (100, 120).
        vertices[0] = getCenterWorldPos().x + rectangleHeight * MathUtils.cosDeg(30);
        vertices[1] = getCenterWorldPos().y + rectangleHeight * MathUtils.sinDeg(30);
        vertices[2] = getCenterWorldPos().x + rectangleHeight * MathUtils.cosDeg(90);
        vertices[3] = getCenterWorldPos().y + rectangleHeight * MathUtils.sinDeg(90);
        vertices[4] = getCenterWorldPos().x + rectangleHeight * MathUtils.cosDeg(150);
        vertices[5] = getCenterWorldPos().y + rectangleHeight * MathUtils.sinDeg(150);
        vertices[6] = getCenterWorldPos().x + rectangleHeight * MathUtils.cosDeg(210);
        vertices[7] = getCenterWorldPos().y + rectangleHeight * MathUtils.sinDeg(210);
        vertices[8] = getCenterWorldPos().x + rectangleHeight * MathUtils.cosDeg(270);
        vertices[9] = getCenterWorldPos().y + rectangleHeight * MathUtils.sinDeg(270);
        vertices[10] = getCenterWorldPos().x + rectangleHeight * MathUtils.cosDeg(330);
        vertices[11] = getCenterWorldPos().y + rectangleHeight * MathUtils.sinDeg(330);
        hexagon = new Hexagon(vertices);
    }

    public void refreshLocalization() {
        // The style object is edited in place, so setStyle is called again to make the label
        // rebuild its font cache from the new font.
        flowLabel.getStyle().font = myGame.localizationManager.smallFont;
        flowLabel.setStyle(flowLabel.getStyle());
    }
}
