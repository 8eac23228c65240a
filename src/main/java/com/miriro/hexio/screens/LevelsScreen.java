/*
 * Shows a paged grid of level buttons, four rows by four columns across eight pages, with a back
 * button, a perfect-solve count and a row of page indicators. The constructor builds the top,
 * middle and bottom groups in that order, because the middle group places its arrows from the
 * title and back button. The sixteen buttons are built once and reused: changing page through the
 * desktop arrows, touch flings or indicator clicks moves currentPage and refreshes every button
 * with the level numbers of that page. Picking a level or going back fades the screen out and then
 * switches screens.
 */
package com.miriro.hexio.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.Nexi;
import com.miriro.hexio.buttons.LevelButton;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.Utils;

public class LevelsScreen extends BaseScreen {

	// TOP MENU
	public final String TITLE = Nexi.myBundle.get(Nexi.MyBundle.LEVELS_LABEL.value);
	public final float BUTTON_LEFT_OFFSET = 72f;
	public final float TOP_OFFSET = 100f;
	public final float BACK_BUTTON_SIZE = 100f;
	Label title;
	ImageButton backButton;

	// MIDDLE
	public final int NUM_ROWS = 4;
	public final int NUM_COLUMNS = 4;
	public final int NUM_PAGES = 8;
	public final float LEVELS_PADDING_TOP_BOTTOM = 20f;
	public final float LEVELS_PADDING_LEFT_RIGHT = 20f;
	public final float PAGE_INDICATORS_PADDING = 16f;
	LevelButton[][] levelButtons;
	ImageButton[] pageIndicators;
	Label ribbonCountLabel;
	Image ribbonIcon;

	// Other variables
	public int currentPage = 0;

	public LevelsScreen(Nexi background) {
		super(background);

		// Both arrays must exist before the initialize calls below, which fill them and read them.
		levelButtons = new LevelButton[NUM_ROWS][NUM_COLUMNS];
		pageIndicators = new ImageButton[NUM_PAGES];

		// Initialize stage
		initializeTopGroup();
		initializeMiddleGroup();
		initializeBottomGroup();
		initializeGestureListener();
	}

	@Override
	public void initializeTopGroup() {
		// Title
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = GAME.mediumFont;
		labelStyle.fontColor = Utils.DARK_GREY;
		title = new Label(TITLE, labelStyle);
		// Centres the title inside topMenuGroup from the label's own measured size.
		title.setPosition((topMenuGroup.getWidth() - title.getWidth()) / 2, (topMenuGroup.getHeight() - title.getHeight()) / 2);

		// Back Button
		TextureRegionDrawable backButtonDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_LEFT_ARROW.value));
		backButton = new ImageButton(backButtonDrawable, backButtonDrawable.tint(Utils.OPACITY_DOWN));
		backButton.getStyle().imageOver = backButtonDrawable.tint(Utils.OPACITY_HOVER);
		backButton.setSize(BACK_BUTTON_SIZE, BACK_BUTTON_SIZE);
		// Vertically centres the back button on the title's midline.
		backButton.setPosition(BUTTON_LEFT_OFFSET, title.getY() + (title.getHeight() - backButton.getHeight()) / 2);
		// With the image child untouchable, touches on the arrow land on the button itself.
		backButton.getImage().setTouchable(Touchable.disabled);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playSoundClick();
				backAction();
			}

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				// Only desktop mouse movement gives pointer -1, so the hover sound plays on a
				// mouse hover and never on a touch.
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
					playSoundHover();
				}
			}
		});

		// Add actors to topMenuGroup
		topMenuGroup.addActor(title);
		topMenuGroup.addActor(backButton);
	}

	private void initializeMiddleGroup() {
		final TextureRegion ribbon = new TextureRegion(atlas.findRegion(Assets.RegionName.BUTTON_RIBBON.value));
		final TextureRegionDrawable levelButtonBackgroundDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_BACKGROUND.value));
		final TextButton.TextButtonStyle levelButtonStyle = new TextButton.TextButtonStyle();
		levelButtonStyle.font = GAME.mediumFont;
		levelButtonStyle.up = levelButtonBackgroundDrawable;
		levelButtonStyle.down = levelButtonBackgroundDrawable.tint(Utils.DARKEN_DOWN);
		levelButtonStyle.over = levelButtonBackgroundDrawable.tint(Utils.DARKEN_HOVER);
		levelButtonStyle.fontColor = Utils.OFF_WHITE;
		levelButtonStyle.downFontColor = Utils.DARKEN_DOWN;
		levelButtonStyle.overFontColor = Utils.DARKEN_HOVER;

		// Define Table for buttons
		Table levelButtonTable = new Table();

		// Declare Buttons
		for (int row = 0; row < NUM_ROWS; row++) {
			for (int column = 0; column < NUM_COLUMNS; column++) {
				// Numbers page 0 from 1 to 16 in reading order; for example row 2, column 3 gives
				// 2*4+3+1 = 12.
				final int currentLevel = (row * NUM_ROWS + column + 1);
				// The level number is turned into a level id through filenameToLevelIdMapping, and
				// that id selects the saved state the button shows.
				levelButtons[row][column] = new LevelButton(String.valueOf(currentLevel), GAME.preferences.getPlayerLevelStatesMap().get(Nexi.filenameToLevelIdMapping.get(String.valueOf(currentLevel))), levelButtonStyle, ribbon);

				// Define ClickListener
				levelButtons[row][column].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						playSoundClick();

						disableInputs();

						// Reads the level from the button's current text at click time, not from
						// the loop's currentLevel. This text must parse as an integer.
						String level = ((LevelButton) event.getListenerActor()).getText().toString();
						Action action = new Action() {
							@Override
							public boolean act(float delta) {
								GAME.setScreen(new GameScreen(GAME, Integer.parseInt(level)));
								return true;
							}
						};
						// A SequenceAction, so the fade finishes before the screen-switching
						// action runs.
						ParallelAction actions = new SequenceAction();
						actions.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
						actions.addAction(action);
						// The action returns true, so it completes after its first act call and
						// switches screens only once.
						fadeImage.addAction(actions);
					}

					@Override
					public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
						if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
							playSoundHover();
						}
					}
				});

				// Add it to the Table
				levelButtonTable.add(levelButtons[row][column]).pad(LEVELS_PADDING_TOP_BOTTOM, LEVELS_PADDING_LEFT_RIGHT, LEVELS_PADDING_TOP_BOTTOM, LEVELS_PADDING_LEFT_RIGHT);
			}

			// Finish this row and go to the next
			levelButtonTable.row();
		}

		Table ribbonTable = new Table();
		ribbonTable.setTouchable(Touchable.disabled);
		Image icon = new Image(new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.RIBBON_ICON.value)), Scaling.none);
		ribbonIcon = icon;
		Label.LabelStyle ribbonCountLabelStyle = new Label.LabelStyle();
		ribbonCountLabelStyle.font = GAME.smallFont;
		ribbonCountLabelStyle.fontColor = Utils.DARK_GREY;
		// The divisor 128 equals 8 pages times 16 buttons.
		ribbonCountLabel = new Label(Utils.getPerfectSolvedLevelsCount(GAME.preferences.getPlayerLevelStatesMap()) + "/128", ribbonCountLabelStyle);
		ribbonTable.add(ribbonCountLabel).padRight(30f);
		ribbonTable.add(ribbonIcon);

		// Finish Buttons configuration
		levelButtonTable.pack();
		// Raised by half the ribbon icon height, so the grid and the ribbon row under it sit
		// centred together.
		levelButtonTable.setPosition(gameGroup.getWidth() / 2, gameGroup.getHeight() / 2 + ribbonIcon.getHeight() / 2, Align.center);
		// Hangs the ribbon row 60 units below the bottom edge of the grid.
		ribbonTable.setPosition(gameGroup.getWidth() / 2, levelButtonTable.getY() - 60f, Align.top);

		gameGroup.addActor(levelButtonTable);
		gameGroup.addActor(ribbonTable);

		// Setup page swipe buttons
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			TextureRegionDrawable pageSwipeButtonDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_BIG_ARROW.value));

			ImageButton pageSwipeLeftButton = new ImageButton(pageSwipeButtonDrawable, pageSwipeButtonDrawable.tint(Utils.OPACITY_DOWN));
			pageSwipeLeftButton.getStyle().imageOver = pageSwipeButtonDrawable.tint(Utils.OPACITY_HOVER);
			// This position is replaced further down, once the grid's bounds are known.
			pageSwipeLeftButton.setPosition(BUTTON_LEFT_OFFSET, title.getY() + (title.getHeight() - backButton.getHeight()) / 2);
			pageSwipeLeftButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					playSoundClick();
					// The left arrow goes to the previous page, the same result as a finger swipe
					// to the right.
					swipeRight();
				}

				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
						playSoundHover();
					}
				}
			});
			ImageButton pageSwipeRightButton = new ImageButton(pageSwipeButtonDrawable, pageSwipeButtonDrawable.tint(Utils.OPACITY_DOWN));
			// Rotating 180 degrees about the centre mirrors the same arrow texture so it points
			// right.
			pageSwipeRightButton.setOrigin(Align.center);
			pageSwipeRightButton.setTransform(true);
			pageSwipeRightButton.rotateBy(180f);
			pageSwipeRightButton.getStyle().imageOver = pageSwipeButtonDrawable.tint(Utils.OPACITY_HOVER);
			pageSwipeRightButton.setPosition(BUTTON_LEFT_OFFSET, title.getY() + (title.getHeight() - backButton.getHeight()) / 2);
			pageSwipeRightButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					playSoundClick();
					// The right arrow goes to the next page, like a swipe to the left.
					swipeLeft();
				}

				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					if (Gdx.app.getType() == Application.ApplicationType.Desktop && pointer == -1) {
						playSoundHover();
					}
				}
			});
			// Each arrow is centred 400 units outside its side of the grid, level with the grid's
			// vertical centre.
			pageSwipeLeftButton.setPosition(levelButtonTable.getX(Align.left) - 400f, levelButtonTable.getY(Align.center), Align.center);
			pageSwipeRightButton.setPosition(levelButtonTable.getX(Align.right) + 400f, levelButtonTable.getY(Align.center), Align.center);
			gameGroup.addActor(pageSwipeLeftButton);
			gameGroup.addActor(pageSwipeRightButton);
		}
	}

	@Override
	public void initializeBottomGroup() {
		// PAGE INDICATORS
		TextureRegionDrawable pageIndicatorSelectedDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_PAGE_INDICATOR_SELECTED.value));
		TextureRegionDrawable pageIndicatorDeselectedDrawable = new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_PAGE_INDICATOR_DESELECTED.value));
		Drawable pageIndicatorHoverDrawable = (new TextureRegionDrawable(atlas.findRegion(Assets.RegionName.BUTTON_PAGE_INDICATOR_SELECTED.value))).tint(Utils.OPACITY_80);

		Table pageIndicatorTable = new Table();
		pageIndicatorTable.setPosition(bottomMenuGroup.getWidth() / 2, bottomMenuGroup.getHeight() / 2);
		for (int i = 0; i < NUM_PAGES; i++) {
			// The deselected image is the up state and the selected image is the checked state, so
			// an indicator's checked flag decides how it looks.
			pageIndicators[i] = new ImageButton(pageIndicatorDeselectedDrawable, null, pageIndicatorSelectedDrawable);
			pageIndicators[i].getStyle().imageOver = pageIndicatorHoverDrawable;

			// Page 0 starts checked, matching the initial currentPage.
			if (i == 0) { pageIndicators[i].setChecked(true); }

			pageIndicatorTable.add(pageIndicators[i]).pad(PAGE_INDICATORS_PADDING).width(100f).height(100f);
			// A disabled button does not flip its own checked state on click. The listener's
			// goToPage sets the checked state of every indicator instead.
			pageIndicators[i].setDisabled(true);

			final int finalI = i;
			pageIndicators[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					goToPage(finalI);
				}
			});
		}
		bottomMenuGroup.addActor(pageIndicatorTable);

		// Initialize page indicators state
		goToPage(currentPage);
	}

	private void initializeGestureListener() {
		// Flings are handled only off desktop, where the arrow buttons are not created.
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			stage.addListener(new ActorGestureListener() {
				@Override
				public void fling(InputEvent event, float velocityX, float velocityY, int button) {
					// Only a horizontal fling faster than 1000 in either direction changes page;
					// for example a velocityX of 1500 goes to the previous page, and 800 does
					// nothing.
					if (velocityX > 1000f) {
						swipeRight();
					} else if (velocityX < -1000f) {
						swipeLeft();
					}
				}
			});
		}
	}

	/**
	 * Does the operations for a right swipe
	 */
	private void swipeRight() {
		// Stops at page 0. Toggling the current and previous indicators keeps exactly one checked,
		// provided only currentPage's indicator was checked before.
		if (currentPage > 0) {
			pageIndicators[currentPage].toggle();
			pageIndicators[currentPage - 1].toggle();
			currentPage--;

			updateLevelButtons();
		}
	}

	/**
	 * Does the operations for a left swipe
	 */
	private void swipeLeft() {
		// Stops at the last page, index NUM_PAGES - 1 = 7.
		if (currentPage < NUM_PAGES - 1) {
			pageIndicators[currentPage].toggle();
			pageIndicators[currentPage + 1].toggle();
			currentPage++;

			updateLevelButtons();
		}
	}

	/**
	 * Changes page to a specific page
	 * @param pageID - ID of the page to switch to
	 */
	private void goToPage(int pageID) {
		// Sets every indicator explicitly, so the result does not depend on the earlier checked
		// states.
		for (int i = 0; i < pageIndicators.length; i++) {
			if (i == pageID) {
				pageIndicators[i].setChecked(true);
			} else {
				pageIndicators[i].setChecked(false);
			}
		}

		// Buttons are refreshed only when the page actually changes, so clicking the current
		// page's indicator does no refresh.
		if (currentPage != pageID) {
			currentPage = pageID;

			updateLevelButtons();
		}
	}

	/**
	 * Update level buttons info depending on the current page.
	 */
	private void updateLevelButtons() {
		for (int row = 0; row < NUM_ROWS; row++) {
			for (int column = 0; column < NUM_COLUMNS; column++) {
				// Adds 16 levels per page to the page-0 numbering; for example page 1, row 0,
				// column 0 gives 0+0+1+1*4*4 = 17, and the last page ends at 7*16+16 = 128.
				final int currentLevel = (row * NUM_ROWS + column + 1 + currentPage * NUM_COLUMNS * NUM_ROWS);
				levelButtons[row][column].refreshState(String.valueOf(currentLevel), GAME.preferences.getPlayerLevelStatesMap().get(Nexi.filenameToLevelIdMapping.get(String.valueOf(currentLevel))));
			}
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	@Override
	public void backAction() {
		disableInputs();

		// Same fade-then-switch sequence as a level click, but this one also disposes this screen
		// after handing control to the main menu.
		Action action = new Action() {
			@Override
			public boolean act(float delta) {
				GAME.setScreen(new MainMenuScreen(GAME));
				dispose();
				return true;
			}
		};
		ParallelAction actions = new SequenceAction();
		actions.addAction(Actions.fadeIn(Nexi.SCREEN_FADE_TIMER, Interpolation.fade));
		actions.addAction(action);
		fadeImage.addAction(actions);
	}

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
