/*
 * Draws a horizontal divider: two thin lines flanking a centred square image, with an optional
 * stream of pooled particle squares that fall from the bottom edge. setDividerWidth lays out the
 * three children; setLineThickness and setColor style them. open and close animate the lines
 * growing out from or shrinking into the centre while the square and particle layer fade. When
 * constructed with the waterfall enabled, a forever-repeating action spawns one particle every
 * half second; enableWaterfall and disableWaterfall only gate that spawn callback. Particles are
 * recycled through a shared pool and tracked in a list so that colour changes and close can reach
 * every live particle.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets;

public class Divider extends Group {
    private MyGame myGame;
    // This group
    // | -> leftLine
    private Image leftLine;
    // | -> rightLine
    private Image rightLine;
    // | -> middleSquare
    private Image middleSquare;
    // | -> waterfallSquares Container
    private Group waterfallSquaresContainer;

    //  ----- Waterfall -----

    private boolean isWaterfallEnabled;
    /**
     * Created only by initWaterfall, so it stays null when the divider is built with the waterfall
     * off.
     */
    private Pool<WaterfallSquare> waterfallSquarePool;
    private final float particleSpawnDelay = 0.5f;
    /**
     * Particles currently on screen; close and each particle's own end-of-life callback remove
     * them, and setColor recolours them.
     */
    private final Array<WaterfallSquare> activeWaterfall = new Array<>();

    public Divider(MyGame myGame, boolean isWaterfallEnabled, boolean centerSquarePartOne) {
        this.myGame = myGame;
        this.isWaterfallEnabled = isWaterfallEnabled;
        // The divider is decoration only and never takes input. Without transforms, children are
        // drawn directly in parent coordinates, which is cheaper.
        setTouchable(Touchable.disabled);
        setTransform(false);

        TextureRegionDrawable lineDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.UNIT_PIXEL));
        TextureRegionDrawable middleSquareDrawable = new TextureRegionDrawable(
                myGame.assets.getRegion(centerSquarePartOne ?
                        Assets.RegionName.DIVIDER_CENTER_5 : Assets.RegionName.DIVIDER_CENTER_4));

        leftLine = new Image(lineDrawable, Scaling.stretch);
        rightLine = new Image(lineDrawable, Scaling.stretch);
        middleSquare = new Image(middleSquareDrawable, Scaling.fit);

        addActor(leftLine);
        addActor(rightLine);
        addActor(middleSquare);

        // -- Particle Effects

        waterfallSquaresContainer = new Group();
        // Added last so particles draw above the lines and square.
        waterfallSquaresContainer.setTransform(false);
        addActor(waterfallSquaresContainer);

        // The spawn callback checks the field, which enableWaterfall and disableWaterfall change.
        if(isWaterfallEnabled)
            initWaterfall();
    }  private void initWaterfall() {
        // Pool that builds WaterfallSquare instances on demand.
        waterfallSquarePool = new Pool<WaterfallSquare>() {
            @Override
            public WaterfallSquare newObject() {
                return new WaterfallSquare(myGame);
            }
        };

        // With a 0.5 s spawn interval and lifetimes of at most 15 s, about 30 particles are alive
        // at once, so 50 pre-built objects normally avoid allocation while running.
        waterfallSquarePool.fill(50);

        SequenceAction sA = Actions.sequence(
                Actions.run(() -> {
                    // Disabling only skips spawning; the repeat action keeps ticking, so
                    // re-enabling resumes at the next tick. If the waterfall was off at
                    // construction, this loop was never added and enabling has no effect.
                    if(!isWaterfallEnabled) return;

                    WaterfallSquare waterfallSquare = waterfallSquarePool.obtain();
                    activeWaterfall.add(waterfallSquare);
                    waterfallSquaresContainer.addActor(waterfallSquare);

                    // Spawn within the middle 90% of the width
                    float x = MathUtils.random(0.05f, 0.95f);
                    // y of -10 starts the particle just below the divider; actRandomAction then
                    // moves it further down.
                    waterfallSquare.setPosition(getWidth() * x, -10);

                    waterfallSquare.actRandomAction();
                }),
                Actions.delay(particleSpawnDelay)
        );
        // Obtained through Actions so the repeat action itself comes from libGDX's action pools.
        RepeatAction rA = Actions.action(RepeatAction.class);
        rA.setCount(RepeatAction.FOREVER);
        rA.setAction(sA);

        addAction(rA);
    }

    public void close(boolean instant) {
        // Clearing first stops any running open animation, so a close issued mid-open starts from
        // the current scale and alpha.
        leftLine.clearActions();
        rightLine.clearActions();
        middleSquare.clearActions();
        waterfallSquaresContainer.clearActions();

        // Scaling each line about its inner end makes it shrink toward the centre square rather
        // than toward the screen edge.
        leftLine.setOrigin(Align.right);
        rightLine.setOrigin(Align.left);

        if(instant) {
            // Fading the whole container hides every particle at once without touching their own
            // alpha animations.
            waterfallSquaresContainer.getColor().a = 0f;
            middleSquare.getColor().a = 0f;

            leftLine.setScaleX(0f);
            rightLine.setScaleX(0f);
            return;
        }

        // Lines take 0.7 s to retract; the square and particles start fading at 0.55 s, near the
        // end of the retraction.
        float duration = 0.7f;
        float delay = 0.55f;

        leftLine.addAction(Actions.scaleTo(0f, 1f, duration, Interpolation.pow3Out));
        rightLine.addAction(Actions.scaleTo(0f, 1f, duration, Interpolation.pow3Out));

        middleSquare.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.fadeOut(0.2f, Interpolation.fade))
        );

        waterfallSquaresContainer.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.fadeOut(0.2f, Interpolation.fade),
                Actions.run(() -> {
                    // Clearing each particle's actions also drops its end-of-life callback, so a
                    // particle cannot be freed to the pool twice.
                    for (WaterfallSquare waterfallSquare : activeWaterfall) {
                        waterfallSquare.clearActions();
                        waterfallSquare.remove();
                        waterfallSquarePool.free(waterfallSquare);
                    }
                    activeWaterfall.clear();
                })
        ));
    }

    public void disableWaterfall() {
        isWaterfallEnabled = false;
    }

    public void enableWaterfall() {
        isWaterfallEnabled = true;
    }

    /**
     * Mirrors close: the square fades in first, the lines grow outward after 0.4 s, and the
     * particle layer fades in after 0.2 s. Particles freed by a previous close are not respawned
     * here; new ones arrive from the spawn loop.
     */
    public void open(boolean instant) {
        leftLine.clearActions();
        rightLine.clearActions();
        middleSquare.clearActions();
        waterfallSquaresContainer.clearActions();

        leftLine.setOrigin(Align.right);
        rightLine.setOrigin(Align.left);

        if(instant) {
            middleSquare.getColor().a = 1f;
            waterfallSquaresContainer.getColor().a = 1f;

            leftLine.setScaleX(1f);
            rightLine.setScaleX(1f);
            return;
        }

        float duration = 1f;

        float delay = 0.4f;
        middleSquare.addAction(Actions.fadeIn(0.5f, Interpolation.fade));
        leftLine.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(1f, 1f, duration, Interpolation.pow3Out)
        ));
        rightLine.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(1f, 1f, duration, Interpolation.pow3Out)
        ));

        waterfallSquaresContainer.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.fadeIn(0.3f, Interpolation.fade)
        ));
    }

    // Setters

    @Override
    public void setColor(Color color) {
        // Routes through the float overload so both forms share the same per-child alpha handling.
        setColor(color.r, color.g, color.b, color.a);
    }

    /**
     * Example: with a centre image whose preferred size is 100x50, its height becomes 75 and its
     * width 75*100/50 = 150. For w = 600 each line is (600-150)/2 = 225 wide.
     */
    public void setDividerWidth(float w) {
        float baseH = 75f;
        middleSquare.setHeight(baseH);
        float baseW = middleSquare.getPrefWidth();
        // Keeps the centre image's aspect ratio at the fixed height.
        middleSquare.setWidth(middleSquare.getHeight() * baseW / middleSquare.getPrefHeight());


        // Divider height follows the centre square, so lines and particles are laid out inside a
        // 75-high box.
        setSize(w, middleSquare.getHeight());

        float lineWidth = (w - middleSquare.getWidth()) / 2f;

        leftLine.setWidth(lineWidth);
        rightLine.setWidth(lineWidth);

        middleSquare.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        // The 2-unit offsets push each line slightly under the square so no gap shows at the
        // joins.
        leftLine.setPosition(middleSquare.getX(Align.left) + 2, middleSquare.getY(Align.center), Align.right);
        rightLine.setPosition(middleSquare.getX(Align.right) - 2, middleSquare.getY(Align.center), Align.left);
    }

    public void setLineThickness(float w) {
        leftLine.setHeight(w);
        rightLine.setHeight(w);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // Only the group's alpha changes; each child keeps its own alpha, which the open, close
        // and particle animations control.
        getColor().a = a;

        leftLine.setColor(r, g, b, leftLine.getColor().a);
        rightLine.setColor(r, g, b, rightLine.getColor().a);
        middleSquare.setColor(r, g, b, middleSquare.getColor().a);

        for (Image image : activeWaterfall) {
            image.setColor(r, g, b, image.getColor().a);
        }

        // Applied on every colour change, so any thickness set earlier through setLineThickness is
        // replaced by 5.
        setLineThickness(5);
    }  public class WaterfallSquare extends Image implements Pool.Poolable {
         /**
          * Upper bounds; actRandomAction scales each by a random factor per spawn.
          */
         private final float PARTICLE_MAX_LIFETIME = 15f;
         private final float PARTICLE_MAX_SCALE = 1.3f;
         private final float PARTICLE_MIN_ROTATION = 0;
         private final float PARTICLE_MAX_ROTATION = 360;
         private final float PARTICLE_MAX_ALPHA = 0.8f;
         private final float PARTICLE_MAX_MOVE_BY = 300f;

        private Color[] colors = new Color[]{new Color(-820540417), new Color(1695261183), new Color(-259363073),
                new Color(746640639), new Color(1038337535)};
        private MyGame myGame;
        public WaterfallSquare(MyGame myGame) {
            // Each particle is a fixed 30x30 square, stretched from the filled particle region.
            super(new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.BACKGROUND_PARTICLE_FILLED)), Scaling.stretch);
            this.myGame = myGame;

            setSize(30, 30);
        }

        /**
         * Starts the randomized actions for the particle's lifetime.
         *
         */
        public void actRandomAction() {
            // Example ranges: lifetime 7.5-15 s, alpha 0.08-0.8, scale 0.65-1.3, fall distance
            // 150-300.
            float lifetime = MathUtils.random(0.5f, 1.0f) * PARTICLE_MAX_LIFETIME;
            float alpha = MathUtils.random(0.1f, 1.f) * PARTICLE_MAX_ALPHA;
            float scale = MathUtils.random(0.5f, 1.0f) * PARTICLE_MAX_SCALE;
            float rotation = MathUtils.random(PARTICLE_MIN_ROTATION, PARTICLE_MAX_ROTATION);
            float moveBy = MathUtils.random(0.5f, 1.f) * PARTICLE_MAX_MOVE_BY;

            // Fades take 30% of the lifetime each way; for a 10 s lifetime that is 3 s in, 4 s
            // hold, and 3 s out.
            float quarter = 0.3f * lifetime;
            // Set initial values

            setScale(scale);
            setRotation(rotation);
            // Starts invisible so the first alpha step is a fade-in.
            getColor().a = 0;

            addAction(Actions.parallel(
                    Actions.moveBy(0, -moveBy, lifetime),
                    Actions.sequence( // ALPHA lifetime 3:4:3
                            Actions.alpha(alpha, quarter),
                            Actions.delay(lifetime - (quarter * 2)),
                            Actions.fadeOut(quarter)
                    ),
                    Actions.sequence(
                            Actions.scaleTo(scale, scale, lifetime / 2f, Interpolation.pow2Out)
                    )
            ));

            // AfterAction waits until all of this particle's other actions have finished, then
            // returns it to the pool and drops it from the active list.
            AfterAction afA = Actions.action(AfterAction.class);
            afA.setAction(Actions.run(() -> {
                remove();
                waterfallSquarePool.free(this);
                activeWaterfall.removeValue(this, true);
            }));
            addAction(afA);
        }

        @Override
        public void reset() {

        }
    }
}
