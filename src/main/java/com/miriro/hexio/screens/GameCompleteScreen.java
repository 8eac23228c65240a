/*
 * Shows the end-of-game screen: a column of scaled, centered congratulation labels in the center
 * group and a menu button in the bottom group. The whole stage fades in from transparent, and
 * input stays off until that fade ends. Pressing the menu button turns input off again, fades the
 * stage out, switches to the animated splash screen, restarts its entrance sequence and disposes
 * this screen. The fourth line of text appears only while the secret level is still not completed.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.enums.MyBundle;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;

public class GameCompleteScreen extends BaseScreen {


    /**
     * The five labels hold the text lines of the middle group, from top to bottom in the order
     * they are added to the table.
     */
    Label t1;
    Label t21;
    Label t22;
    Label t3;
    Label t4;
    ImageButton menuButton;

    float offset = 150;

    public GameCompleteScreen(MyGame game) {
        super(game, createScreenProperties());

        // Input is turned off from the start, so nothing can be clicked during the fade-in.
        Gdx.input.setInputProcessor(null);

        initializeTopGroup();
        initializeMiddleGroup();
        initializeBottomGroup();

        // The stage is set to alpha 0, then faded in over 2 seconds; the final one-shot action
        // turns input back on and returns true, so it runs once and is removed.
        mainStage.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.fadeIn(2f, Interpolation.pow3Out),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        enableInputs();

                        return true;
                    }
                }
        ));
    }

    /**
     * Top, center and bottom take 0.132779, 0.722222 and 0.145 of the height, summing to 1.
     */
    private static ScreenProperties createScreenProperties() {
        ScreenProperties props = new ScreenProperties();
        // The plain and the extra-height ratio of each group get the same value.
        props.TOP_GROUP_RATIO = props.TOP_GROUP_EXTRA_HEIGHT_RATIO = 0.132779f;
        props.CENTER_GROUP_RATIO = props.CENTER_GROUP_EXTRA_HEIGHT_RATIO = 0.722222f;
        props.BOTTOM_GROUP_RATIO = props.BOTTOM_GROUP_EXTRA_HEIGHT_RATIO = 0.145f;
        return props;
    }

    /**
     * The empty body means whatever the parent does on resize is not run for this screen.
     */
    @Override
    public void resize(int width, int height) {

    }

    public void initializeTopGroup() {

    }

    public void initializeBottomGroup() {
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = myGame.localizationManager.smallFont;
        textStyle.fontColor = Utils.DARK_GREY;

        TextureRegionDrawable menuDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.BUTTON_MENU));
        // The same region serves as the up image and, tinted, as the pressed image; a third tint
        // is set as the hover image just below.
        menuButton = new ImageButton(menuDrawable, menuDrawable.tint(Utils.OPACITY_DOWN));


        menuButton.getStyle().imageOver = menuDrawable.tint(Utils.OPACITY_HOVER);
        menuButton.getImage().setTouchable(Touchable.disabled);

        // A click plays the click sound before `backAction` starts the fade and switch; hover
        // sounds play only for desktop mouse movement (pointer -1).
        ClickListener givenUpListeners = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                myGame.assets.playSound(Assets.SOUND_CLICK);
                backAction();
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (pointer == -1) {
                        myGame.assets.playSound(Assets.SOUND_HOVER);
                    }
                }
            }
        };
        menuButton.addListener(givenUpListeners);

        Table menuTable = new Table();
        // The cell is 75 wider and 15 taller than the button, which enlarges the area the button
        // is laid out in.
        float buttonWidth = menuButton.getWidth() + 75;
        float buttonHeight = menuButton.getHeight() + 15;
        menuTable.add(menuButton).pad(0, 60, 0, 60).size(buttonWidth, buttonHeight);
        menuTable.pack();

        // On desktop, the table's bottom-center is placed at half the center group's width and 15%
        // of its height; on other platforms, the table is centered in the bottom group.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop){
            menuTable.setPosition(centerUiGroup.getWidth() / 2f, centerUiGroup.getHeight() * 0.15f, Align.bottom);
            bottomUiGroup.addActor(menuTable);
        }
        else{
            menuTable.setPosition(bottomUiGroup.getWidth() / 2f, bottomUiGroup.getHeight() / 2f, Align.center);
            bottomUiGroup.addActor(menuTable);
        }

    }
    private void initializeMiddleGroup() {
        Label.LabelStyle smallTextStyle = new Label.LabelStyle();
        smallTextStyle.font = myGame.localizationManager.mediumFont;
        smallTextStyle.fontColor = Utils.DARK_GREY;


        Label.LabelStyle bigTextStyle = new Label.LabelStyle();
        bigTextStyle.font = myGame.localizationManager.largeFont;
        bigTextStyle.fontColor = Utils.DARK_GREY;

        Table labelsTable = new Table();

        // Scaling a table only affects how its children are drawn when transform is on; without it
        // the `setScale` calls below would have no visible effect.
        labelsTable.setTransform(true);

        t1 = new Label(myGame.localizationManager.myBundle.get(MyBundle.CONGRATULATIONS.value), smallTextStyle);
        t21 = new Label(myGame.localizationManager.myBundle.get("youHave"), smallTextStyle);
        t22 = new Label(myGame.localizationManager.myBundle.get("completed"), smallTextStyle);
        t3 = new Label(myGame.localizationManager.myBundle.get(MyBundle.GAME_TITLE.value), bigTextStyle);
        t4 = new Label(myGame.localizationManager.myBundle.get("orHaveYou"), smallTextStyle);

        t1.setAlignment(Align.center);
        t21.setAlignment(Align.center);
        t22.setAlignment(Align.center);
        t3.setAlignment(Align.center);
        t4.setAlignment(Align.center);

        float fixedLabelWidth = centerUiGroup.getWidth();

        // Desktop draws the text at 0.8 scale and places the table at half width and 60% height of
        // the center group; other platforms use 0.65 scale.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            labelsTable.setScale(0.8f);

            labelsTable.setPosition(centerUiGroup.getWidth() / 2f, centerUiGroup.getHeight() * .6f);
        }
        else {
            labelsTable.setScale(0.65f);

            labelsTable.setPosition((centerUiGroup.getWidth() - labelsTable.getWidth()) / 2f, (centerUiGroup.getHeight() - labelsTable.getHeight()) / 2f);
        }

        // Every row is as wide as the center group, so the centered text in each label lines up on
        // the group's middle.
        labelsTable.add(t1).pad(0, 0, 50, 0).width(fixedLabelWidth);
        labelsTable.row();
        labelsTable.add(t21).pad(50, 0, 0, 0).width(fixedLabelWidth);
        labelsTable.row();
        labelsTable.add(t22).pad(0, 0, 50, 0).width(fixedLabelWidth);
        labelsTable.row();
        labelsTable.add(t3).pad(75, 0, 75, 0).width(fixedLabelWidth);
        labelsTable.row();
        // The closing line is added only while the secret level is not completed, and the bottom
        // padding after it comes with it.
        if(!myGame.preferences.isSecretLevelCompleted()) {
            labelsTable.add(t4).pad(50, 0, 100, 0).width(fixedLabelWidth);
            labelsTable.row();
        }

        centerUiGroup.addActor(labelsTable);
    }

    @Override
    public void backAction() {
        // Input is turned off at once, so a second click during the fade cannot queue another
        // screen switch.
        Gdx.input.setInputProcessor(null);

        // The switch runs as the last step of the stage's actions: it sets the splash screen,
        // resets it, starts its entrance and then disposes this screen; returning true ends the
        // action.
        Action switchToMenuAction = new Action() {
            @Override
            public boolean act(float delta) {
                     myGame.setScreen(myGame.animatedSplashScreen);
                     myGame.animatedSplashScreen.resetToDefault();
                     myGame.animatedSplashScreen.startEntranceSequence();
                     dispose();

                return true;
            }
        };

        // A SequenceAction, so the fade-out finishes before the screen switch runs.
        ParallelAction fadeSequence = new SequenceAction();
        // The fade-out lasts 0.15 seconds.
        fadeSequence.addAction(Actions.fadeOut(0.15f, Interpolation.fade));
        fadeSequence.addAction(switchToMenuAction);

        mainStage.addAction(fadeSequence);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
