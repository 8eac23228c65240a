/*
 * Builds a credits screen with three steps run in order from the constructor. The top menu group
 * gets a centered title and a back arrow. The game group gets a top-aligned table of credit
 * labels. The bottom group stays empty. A click on the arrow plays a sound and runs backAction,
 * which disables input, fades fadeImage in, then switches to a new MainMenuScreen and disposes
 * this screen. Most lifecycle hooks just call BaseScreen, while resize does nothing.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;

/**
 * Class for mustering the credits of the game.
 */
public class CreditsScreen extends BaseScreen {

    //Strings
    public final String TITLE = Nexi.myBundle.get(Nexi.MyBundle.CREDITS_LABEL.value);

    //Format
    public final float BUTTON_LEFT_OFFSET = 72;
    public final float TOP_OFFSET = 100;
    /**
     * Used for both the width and the height of the back button, so the button stays square.
     */
    public final float BACK_BUTTON_SIZE = 100;

    ImageButton backButton;
    Label title;

    public CreditsScreen(final Nexi GAME) {
        super(GAME);

        // These run after super(GAME) because they add actors to the inherited topMenuGroup and
        // gameGroup and read the inherited atlas and GAME fonts.
        initializeTopGroup();
        initializeMiddleGroup();
        initializeBottomGroup();
    }


    @Override
    public void initializeTopGroup() {

        //Title
        Label.LabelStyle titleStyle = new Label.LabelStyle();
        titleStyle.font = GAME.mediumFont;
        titleStyle.fontColor = Utils.DARK_GREY;
        title = new Label(TITLE, titleStyle);
        // Centers the title in the top group: a group 1080 wide and a title 300 wide give x = 390.
        title.setPosition((topMenuGroup.getWidth() - title.getWidth()) / 2, (topMenuGroup.getHeight() - title.getHeight()) / 2);

        //Back button
        TextureRegionDrawable buttonBackArrow = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_LEFT_ARROW.value));
        // The second drawable is the same arrow tinted with OPACITY_60, and it serves as the
        // pressed-state image.
        backButton = new ImageButton(buttonBackArrow, buttonBackArrow.tint(Utils.OPACITY_60));
        backButton.setSize(BACK_BUTTON_SIZE, BACK_BUTTON_SIZE);
        // Centers the button vertically on the title: a title 60 high at y 20 gives y = 20 + (60 -
        // 100) / 2 = 0.
        backButton.setPosition(BUTTON_LEFT_OFFSET, title.getY() + (title.getHeight() - backButton.getHeight()) / 2);
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sound plays before backAction, since backAction disables input right away.
                playSoundClick();
                backAction();
            }
        });



        topMenuGroup.addActor(title);
        topMenuGroup.addActor(backButton);
    }

    @Override
    public void initializeBottomGroup() {

    }

    private void initializeMiddleGroup() {

        Label.LabelStyle largeFont = new Label.LabelStyle();
        largeFont.font = GAME.mediumFont;
        largeFont.fontColor = Utils.DARK_GREY;

        Label.LabelStyle smallFont = new Label.LabelStyle();
        smallFont.font = GAME.smallFont;
        smallFont.fontColor = Utils.DARK_GREY;



        Label gameTitleLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.GAME_TITLE.value), largeFont);
        Label designedByLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.DESIGNED_BY_LABEL.value), smallFont);
        Label companyNameLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.COMPANY_NAME_LABEL.value), largeFont);

        Label soundTrackLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.SOUND_TRACK_LABEL.value), smallFont);
        Label soundTrackNameLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.SOUND_TRACK_NAME.value), largeFont);
        Label soundTrackAuthorLabel = new Label(Nexi.myBundle.get(Nexi.MyBundle.SOUND_TRACK_AUTHOR_PREPOSITION.value) +
                Nexi.myBundle.get(Nexi.MyBundle.SOUND_TRACK_AUTHOR.value), smallFont);



        // Shrinks the two medium-font names so they sit smaller than the game title, which uses
        // the same font.
        companyNameLabel.setFontScale(0.8f);
        soundTrackNameLabel.setFontScale(0.8f);

        Table tableLabels = new Table();
        Cell labelCell = tableLabels.add(gameTitleLabel);
        // Leaves 150 units above and below the game title before the remaining credits follow.
        labelCell.padTop(150f);
        labelCell.padBottom(150f);
        tableLabels.row();
        tableLabels.add(designedByLabel).padBottom(20f);;
        tableLabels.row();
        tableLabels.add(companyNameLabel).padBottom(100f);
        tableLabels.row();
        tableLabels.add(soundTrackLabel).padBottom(20f);
        tableLabels.row();
        tableLabels.add(soundTrackNameLabel).padBottom(20f);
        tableLabels.row();
        tableLabels.add(soundTrackAuthorLabel);
        tableLabels.align(Align.top);
        // Anchors the table at the top-center point of gameGroup, and its top alignment lays the
        // rows out from there.
        tableLabels.setPosition(gameGroup.getWidth()/2, gameGroup.getHeight());
        gameGroup.addActor(tableLabels);


    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void backAction() {
        // Blocks further clicks during the fade so the transition cannot be queued twice.
        disableInputs();
        Action backToMenuAction = new Action() {
            @Override
            public boolean act(float delta) {
                // The screen switch happens first, and only then is this screen disposed;
                // returning true ends the action.
                GAME.setScreen(new MainMenuScreen(GAME));
                dispose();
                return true;
            }
        };

        SequenceAction sequenceAction = new SequenceAction();
        // fadeImage fades in over SCREEN_FADE_TIMER, and the switch action runs only after this
        // fade completes.
        sequenceAction.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
        sequenceAction.addAction(backToMenuAction);
        fadeImage.addAction(sequenceAction);
    }

    /**
     * Ignores new dimensions, so the layout stays as built in the constructor.
     */
    @Override
    public void resize(int width, int height) {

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
