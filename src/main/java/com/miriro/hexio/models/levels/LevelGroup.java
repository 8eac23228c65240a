/*
 * Builds one cluster of seven level buttons: six triangles arranged as a hexagon ring around a
 * round centre button, plus an outline image and an optional connector image. The constructor lays
 * out the images and buttons inside an inner group, gives each button a hit shape in this group's
 * own coordinates, and attaches one listener that hit-tests touches against those shapes itself.
 * The animateIn and animateOut methods stagger the appearance of the outline, connector and
 * buttons, while the refresh methods pull colours, text and lock, star, highlight and gift state
 * from the game's theme and preferences. The order of levelButtons ties layout, hit-testing and
 * refreshing together.
 */
package com.miriro.hexio.models.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.Assets;

/**
 * A hexagonal cluster of 7 level buttons that routes touches to the button under the pointer.
 */
public class LevelGroup extends Group {

    /**
     * Holds the outline and all seven buttons and is centred inside this group, so its x/y offset
     * must be added to anything expressed in this group's coordinates.
     */
    private Group buttonsGroup;

    /**
     * Indices 0 to 5 are the ring, clockwise from top right, and index 6 is the centre, which
     * peek() returns throughout.
     */
    private Array<LevelButton> levelButtons;

    private Image outlineImage;
    private Image levelGroupConnectorImage;
    private MyGame myGame;
    /**
     * Group index, used both to number the seven levels and as the key looked up in the
     * claimed-gift states.
     */
    private int id;

    public LevelGroup(MyGame myGame, int id, boolean drawLeftConnector) {
        levelButtons = new Array<>();

        this.myGame = myGame;
        // Without a transform, children are drawn with plain position offsets, and this group's
        // own scale and rotation are not applied.
        setTransform(false);

        this.id = id;

        TextureAtlas.AtlasRegion connectorTexture = myGame.assets.getRegion(Assets.RegionName.LEVEL_GROUP_CONNECTOR);
        TextureRegionDrawable connectorTextureRegionDrawable = new TextureRegionDrawable(connectorTexture);
        levelGroupConnectorImage = new Image(connectorTextureRegionDrawable, Scaling.fit);
        levelGroupConnectorImage.setAlign(Align.center);
        levelGroupConnectorImage.setOrigin(Align.center);
        levelGroupConnectorImage.setTouchable(Touchable.disabled);
        if (drawLeftConnector) {
            addActor(levelGroupConnectorImage);
        }

        TextureAtlas.AtlasRegion background = myGame.assets.getRegion(Assets.RegionName.LEVEL_GROUP_OUTLINE);
        TextureRegionDrawable textureRegionDrawableBg = new TextureRegionDrawable(background);
        outlineImage = new Image(textureRegionDrawableBg, Scaling.fit);
        outlineImage.setAlign(Align.center);
        outlineImage.setOrigin(Align.center);
        outlineImage.setTouchable(Touchable.disabled);

        // The 6 surrounding buttons
        levelButtons.add(new LevelButton(myGame, LevelButton.Position.TOP_RIGHT, String.valueOf(id * 7 + 1)));
        // Levels are numbered id * 7 + k, so group 2 holds levels 15 to 21.
        levelButtons.add(new LevelButton(myGame, LevelButton.Position.RIGHT, String.valueOf(id * 7 + 2)));
        levelButtons.add(new LevelButton(myGame, LevelButton.Position.BOTTOM_RIGHT, String.valueOf(id * 7 + 3)));
        levelButtons.add(new LevelButton(myGame, LevelButton.Position.BOTTOM_LEFT, String.valueOf(id * 7 + 4)));
        levelButtons.add(new LevelButton(myGame, LevelButton.Position.LEFT, String.valueOf(id * 7 + 5)));
        levelButtons.add(new LevelButton(myGame, LevelButton.Position.TOP_LEFT, String.valueOf(id * 7 + 6)));

        // Center button (always the last one in the array)
        levelButtons.add(new LevelButton(myGame, LevelButton.Position.CENTER, String.valueOf(id * 7 + 7)));

        // ADD EVERYTHING ----------------
        buttonsGroup = new Group();
        buttonsGroup.setTransform(false);
        buttonsGroup.addActor(outlineImage);
        buttonsGroup.setSize(outlineImage.getPrefWidth(), outlineImage.getPrefHeight());

        // Add buttons to this group
        for (LevelButton levelButton : levelButtons) {
            buttonsGroup.addActor(levelButton);
        }

        // Room for a connector is reserved on both sides, each overlapping the outline by 5 units:
        // an outline 300 wide with a connector 40 wide gives 300 + 35 * 2 = 370.
        setSize(buttonsGroup.getWidth() + (levelGroupConnectorImage.getPrefWidth() - 5) * 2, buttonsGroup.getHeight());

        // Position everything
        buttonsGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // The connector's left edge starts 5 units inside the right edge of the buttons group,
        // which gives the overlap that the width above allows for.
        levelGroupConnectorImage.setPosition(buttonsGroup.getX(Align.right) - 5, buttonsGroup.getHeight() / 2, Align.left);

        addActor(buttonsGroup);

        // TOUCHABLE SHAPE 2D RANGES
        // 1) For the center button, We create a bigger than normal circle so that it
        // can take out the most available space
        LevelButton centerButton = levelButtons.peek();

        // Slightly larger than the centre button's drawn background, so touches just outside its
        // art still reach it before the triangles are tested.
        float radius = (levelButtons.peek().getBackground().getPrefWidth() / 2) * 1.05f;
        Circle touchableShapeCenter = new Circle(
                0,
                0,
                radius);
        // Touch coordinates arrive in this group's space, so the circle is centred on the buttons
        // group's centre plus that group's offset.
        touchableShapeCenter.setX(buttonsGroup.getWidth() / 2 + buttonsGroup.getX());
        touchableShapeCenter.setY(buttonsGroup.getHeight() / 2 + buttonsGroup.getY());
        centerButton.setShape2D(touchableShapeCenter);
        centerButton.setPosition(buttonsGroup.getWidth() / 2, buttonsGroup.getHeight() / 2, Align.center);

        // 2) For the other buttons, we create triangular polygons around the center
        Vector2 vector = new Vector2();
        // Runs only over the six ring buttons, since the last entry is the centre.
        for (int i = 0; i < levelButtons.size - 1; i++) {
            // Triangles reach 95% of half the outline height from the centre, which keeps them
            // just inside the hexagon outline.
            float radiusTouchable = buttonsGroup.getHeight() / 2 * 0.95f;

            float startX = buttonsGroup.getWidth() / 2 + buttonsGroup.getX() + 0;
            float startY = buttonsGroup.getHeight() / 2 + buttonsGroup.getY() + 0;

            // Create a Top Triangle
            float angle1 = -60 * i;
            float angleRad1 = angle1 * 0.017453292f;  // Convert degrees to radians
            float cos1 = (float) Math.cos(angleRad1);
            float sin1 = (float) Math.sin(angleRad1);

            // Rotating the upward vector (0, r) by angle a gives (-r sin a, r cos a); for i = 0
            // this is the top point, and for angle -60 it is (0.866r, 0.5r), so triangle 0 covers
            // the upper-right sector.
            float point1x = buttonsGroup.getWidth() / 2 + buttonsGroup.getX() + 0 * cos1 - radiusTouchable * sin1;
            float point1y = buttonsGroup.getHeight() / 2 + buttonsGroup.getY() + radiusTouchable * cos1 + 0 * sin1;

            float angle2 = -60 * (i + 1);
            float angleRad2 = angle2 * 0.017453292f; // Convert degrees to radians
            float cos2 = (float) Math.cos(angleRad2);
            float sin2 = (float) Math.sin(angleRad2);

            float point2x = buttonsGroup.getWidth() / 2 + buttonsGroup.getX() + 0 * cos2 - radiusTouchable * sin2;
            float point2y = buttonsGroup.getHeight() / 2 + buttonsGroup.getY() + radiusTouchable * cos2 + 0 * sin2;

            float vertices[] = {
                    startX, startY,
                    point1x, point1y,
                    point2x, point2y
            };
            // Each triangle shares the centre as a vertex, so the ring sectors meet the centre
            // circle with no gaps.
            Polygon polygon = new Polygon(vertices);
            levelButtons.get(i).setShape2D(polygon);

            // 3) Position the button in the correct rotation around the centre
            vector.x = buttonsGroup.getWidth() / 2;
            vector.y = 0;
            // The button sits on its triangle's bisector: for i = 0 the vector (w/2, 0) is turned
            // by +60°, pointing up-right, and for i = 1 it points straight right.
            int directionDegs = -60 * (i - 1);
            vector.rotateRad(directionDegs * 0.017453292f);
            // Places each button at 65% of half the group width from the centre.
            vector.x *= 0.65f;
            vector.y *= 0.65f;
            // Unlike the hit shapes, button positions are set in the buttons group's own space, so
            // no offset is added here.
            vector.add(buttonsGroup.getWidth() / 2, buttonsGroup.getHeight() / 2);

            levelButtons.get(i).setPosition(vector.x, vector.y, Align.center);
            // The button art is turned by the same angle so that each triangle faces outward.
            levelButtons.get(i).updateVisualRotation(directionDegs);
        }

        // INPUT LISTENER --------------------
        addListener(new ClickListener() {
            // Remembers the button hit on touch down so that touch up can confirm a click on the
            // same button.
            private LevelButton touchedDownButton = null;
            private LevelButton touchedUpButton = null;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The ClickListener touch methods are overridden without calling super, so its
                // built-in click tracking is not used.
                touchedDownButton = null;

                // First reset all buttons to unpressed
                for (LevelButton levelButton : levelButtons) {
                    levelButton.setButtonState(LevelButton.ButtonState.UP);
                }

                // Check against center button first
                if (levelButtons.peek().isTouchable() && levelButtons.peek().getShape2D().contains(x, y)) {
                    touchedDownButton = levelButtons.peek();
                    touchedDownButton.setButtonState(LevelButton.ButtonState.DOWN);
                    return true;
                }

                // Check all the rest
                for (LevelButton levelButton : levelButtons) {
                    if (levelButton.isTouchable() && levelButton.getShape2D().contains(x, y)) {
                        touchedDownButton = levelButton;
                        touchedDownButton.setButtonState(LevelButton.ButtonState.DOWN);
                        return true;
                    }
                }

                // Returning false means no button takes the touch, so this listener gets no touch
                // up for this pointer.
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                touchedUpButton = null;

                // Check against center button first
                if (levelButtons.peek().getShape2D().contains(x, y)) {
                    touchedUpButton = levelButtons.peek();
                } else {
                    // Check all the rest
                    for (LevelButton levelButton : levelButtons) {
                        if (levelButton.getShape2D().contains(x, y)) {
                            touchedUpButton = levelButton;
                            break;
                        }
                    }
                }

                // Manually reset all buttons back to normal
                for (LevelButton levelButton : levelButtons) {
                    levelButton.setButtonState(LevelButton.ButtonState.UP);
                }

                // Check if this is the same button as the one that was touched down at first
                if (touchedDownButton == touchedUpButton && touchedUpButton.isTouchable()) {
                    System.out.println("Button Clicked: " + touchedUpButton.getFilename());

                    // Make a click sound
                    myGame.assets.playSound(Assets.SOUND_CLICK);

                    // Launch into new level by matching the name (which is just the filename)
                    if (!touchedUpButton.isLocked()) {
                        myGame.animatedSplashScreen.exitSequence(touchedUpButton.getFilename());
                    }
                }
            }
        });

        // Lock, highlight, star and gift state are applied as soon as the group is built.
        refreshLevelButtonsState();
    }

    public void animateGiftIcon() {
        // Only the centre button carries the gift icon.
        levelButtons.peek().animateGift();
    }

    public void animateIn(boolean shouldSkip) {
        // Running actions are cleared first so a new animation never competes with one still
        // playing.
        outlineImage.clearActions();
        levelGroupConnectorImage.clearActions();
        for (LevelButton levelButton : levelButtons) {
            levelButton.clearActions();
        }

        float DURATION_OUTLINE = 1.5f;
        float DURATION_GIFT = 0.7f;
        float DURATION_CONNECTOR = 0.7f;
        float DURATION_DELAY = 0.6f;

        if (shouldSkip) {
            // Set everything immediately to their show state
            outlineImage.setScale(1.0f);
            outlineImage.getColor().a = 1.0f;
            levelGroupConnectorImage.setScaleY(1.0f);
            for (LevelButton levelButton : levelButtons) {
                levelButton.getColor().a = 1.0f;
                levelButton.setTouchable(Touchable.enabled);
            }
        } else {
            // Set everything immediately to their hide state
            outlineImage.setScale(0.0f);
            // The outline's origin is centred, so it grows from the middle while it fades in; it
            // scales over 1.0 s but fades over 1.5 s.
            outlineImage.getColor().a = 0.0f;
            // Outline animation
            outlineImage.addAction(
                Actions.parallel(
                    Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.pow3Out),
                    Actions.fadeIn(DURATION_OUTLINE, Interpolation.fade)
                ));
            // Connector animation
            levelGroupConnectorImage.setScaleY(0.0f);
            // The connector unrolls vertically from 1.0 s to 1.7 s, after the outline is nearly
            // full size.
            levelGroupConnectorImage.addAction(
                Actions.sequence(
                    Actions.delay(1.0f),
                    Actions.scaleTo(1.0f, 1.0f, DURATION_CONNECTOR, Interpolation.pow3Out)
                ));

            // Level buttons animations
            float delay = DURATION_DELAY;
            // Buttons start at 0.6 s, 0.7 s and so on, up to 1.2 s for the centre, and stay
            // untouchable until their delay ends.
            for (LevelButton levelButton : levelButtons) {
                levelButton.getColor().a = 0.0f;
                levelButton.addAction(
                    Actions.sequence(
                        Actions.touchable(Touchable.disabled),
                        Actions.delay(delay),
                        Actions.touchable(Touchable.enabled),
                        Actions.fadeIn(DURATION_GIFT, Interpolation.fade)
                    ));
                delay += 0.1f; // Increment delay
            }
        }
    }

    public void animateOut(boolean shouldSkip) {
        outlineImage.clearActions();
        levelGroupConnectorImage.clearActions();
        for (LevelButton levelButton : levelButtons) {
            levelButton.clearActions();
        }

        float DURATION_OUTLINE = 0.4f;
        float DURATION_CONNECTOR = 0.5f;
        float DURATION_BUTTONS = 0.4f;
        float DURATION_DELAY_BUTTONS = 0.1f;

        if (shouldSkip) {
            // Set everything immediately to their hide state
            outlineImage.setScale(0.0f);
            outlineImage.getColor().a = 0.0f;
            levelGroupConnectorImage.setScaleY(0.0f);
            for (LevelButton levelButton : levelButtons) {
                levelButton.getColor().a = 0.0f;
                levelButton.setTouchable(Touchable.disabled);
            }
        } else {
            // Level buttons animations
            float delay = 0.0f;
            // Touch is disabled at once, then buttons fade in array order 0.1 s apart, so the last
            // fade ends at 0.6 + 0.4 = 1.0 s.
            for (LevelButton levelButton : levelButtons) {
                levelButton.addAction(
                    Actions.sequence(
                        Actions.touchable(Touchable.disabled),
                        Actions.delay(delay),
                        Actions.fadeOut(DURATION_BUTTONS, Interpolation.fade)
                    ));
                delay += DURATION_DELAY_BUTTONS; // Increment delay
            }

            // Connector animation
            levelGroupConnectorImage.addAction(
                Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.scaleTo(1.0f, 0.0f, DURATION_CONNECTOR, Interpolation.pow3Out)
                ));

            // Outline animation
            outlineImage.addAction(
                Actions.sequence(
                    Actions.delay(1.0f),
                    Actions.parallel(
                        Actions.sequence(
                            Actions.scaleTo(0.8f, 0.8f, 0.5f, Interpolation.pow3Out)
                        ),
                        Actions.fadeOut(DURATION_OUTLINE, Interpolation.fade)
                    )
                ));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public float getConnectionWidth() {
        // Returns the connector's current width whether or not the connector was added to this
        // group.
        return levelGroupConnectorImage.getWidth();
    }

    public void refreshColors() {
        for (LevelButton levelButton : levelButtons) {
            levelButton.refreshColors();
        }
        // The current alpha is kept so that a recolour during a fade does not jump the outline to
        // fully visible or hidden.
        outlineImage.setColor(
            myGame.colorTheme.GAMEPLAY_UI_COLOR.r,
            myGame.colorTheme.GAMEPLAY_UI_COLOR.g,
            myGame.colorTheme.GAMEPLAY_UI_COLOR.b,
            outlineImage.getColor().a);
        levelGroupConnectorImage.setColor(
            myGame.colorTheme.GAMEPLAY_UI_COLOR.r,
            myGame.colorTheme.GAMEPLAY_UI_COLOR.g,
            myGame.colorTheme.GAMEPLAY_UI_COLOR.b,
            levelGroupConnectorImage.getColor().a);
    }

    public void refreshLevelButtonsState() {
        // First always refresh the card's internal state
        for (LevelButton levelButton : levelButtons) {
            // Each button's level state is fetched again first, because the star and highlight
            // steps below read it.
            levelButton.refetchState();
        }

        // Controlled lock/unlock logic
        for (LevelButton levelButton : levelButtons) {
            // Locking must come before the highlight step, which checks isLocked().
            levelButton.setLocked(!AppSpecificUtils.isLevelUnLocked(levelButton.getFilename(),
                myGame.preferences.playerLevelStateArrayMapCache));
        }

        // Controlled highlight/stop highlight logic
        for (LevelButton levelButton : levelButtons) {
            // Only unlocked levels that are not yet solved are highlighted.
            if ((levelButton.getPlayerLevelState().getState() == PlayerLevelState.State.UNSOLVED)
                && !levelButton.isLocked()) {
                levelButton.highlight();
            } else {
                levelButton.stopHighlight();
            }
        }

        // Controlled fill/unfill star logic
        for (LevelButton levelButton : levelButtons) {
            // The star is filled only for a completely solved level; partly solved levels stay
            // unfilled.
            if (levelButton.getPlayerLevelState().getState() == PlayerLevelState.State.COMPLETELY_SOLVED) {
                levelButton.fillStar();
            } else {
                levelButton.unfillStar();
            }
        }

        // Gift icon state
        if (AppSpecificUtils.giftStatesFromString(myGame.preferences.getClaimedGiftsStates()).contains(id)) {
            // The centre button's gift is hidden once this group's id is among the claimed gifts;
            // otherwise its visibility is left as it was.
            levelButtons.peek().setGiftVisible(
                !AppSpecificUtils.giftStatesFromString(myGame.preferences.getClaimedGiftsStates()).contains(id));
        }
    }

    public void refreshLocalization() {
        // Each button updates its own text; the outline and connector have none.
        for (LevelButton levelButton : levelButtons) {
            levelButton.refreshLocalization();
        }
    }
}
