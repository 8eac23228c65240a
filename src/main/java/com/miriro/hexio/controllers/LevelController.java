/*
 * Runs one puzzle level as a scene2d group. It reads a level's JSON into sources, anchors,
 * obstacles and solution lines, turns touches into lines drawn from source to source, and plays
 * the completion sequence. A touch on a source with flow arms creationState. Drags then create and
 * extend the active line, which is always the last entry of lines: constructLine stops it at
 * obstacles, sources and the UI bars and bends it round anchors, and on touch-up
 * finishLineConstruction keeps or discards it. A drag that starts anywhere else is a finger swipe
 * that targets solid lines, and touch-up cuts them. The touch vectors, the intersection scratch
 * vector and the two source fields are shared by all these steps, so the touch-down, drag,
 * touch-up order matters; displayHint and the level-four tutorial reuse the same construction path
 * with calledFromGetHint set.
 */
package com.miriro.hexio.controllers;

import android.os.Bundle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.FirebaseManager;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.LevelInfo;
import com.miriro.hexio.components.PlayerLevelState;
import com.miriro.hexio.components.Triangle;
import com.miriro.hexio.enums.LevelCompleteState;
import com.miriro.hexio.enums.MyBundle;
import com.miriro.hexio.models.AbstractNode;
import com.miriro.hexio.models.Anchor;
import com.miriro.hexio.models.FingerSwipe;
import com.miriro.hexio.models.Line;
import com.miriro.hexio.models.LineSegment;
import com.miriro.hexio.models.Obstacle;
import com.miriro.hexio.models.ParticleShower;
import com.miriro.hexio.models.Source;
import com.miriro.hexio.models.SourceAura;
import com.miriro.hexio.models.levelComplete.CurrencyDisplay;
import com.miriro.hexio.models.levelComplete.TapToContinue;
import com.miriro.hexio.models.tutorial.TutorialLabel;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.GlobalConstants;
import com.miriro.hexio.utils.StoreObserverRunnable5;
import com.miriro.hexio.utils.StoreObserverRunnable6;
import com.miriro.hexio.utils.Utils;

import java.util.Comparator;

/**
 * Its children are the level's actors, its lines, the pooled auras, the tutorial actors and the
 * level-complete coins, all placed in this group's local coordinates.
 */
public class LevelController extends Group {

    /**
     * Both flags are reset at every level start; the level-complete sequence raises the source
     * flag as it begins and the line flag two seconds later.
     */
    public static boolean levelCompleteLineEffectTriggered = false;
    public static boolean levelCompleteSourceEffectTriggered = false;
    /**
     * World units of one grid cell: the 12 columns of a level span the 1800 units (90% of the
     * 2000-wide world) that GameScreen gives the controller.
     */
    public static final float SQUARE_SIZE = 150f;
    /**
     * The pop-out of the level's actors is spread over LEVEL_POP_OUT_TIME, and each actor takes
     * ACTOR_POP_OUT_DURATION to shrink away.
     */
    public static final float LEVEL_POP_OUT_TIME = 0.6f;
    public static final float ACTOR_POP_OUT_DURATION = 0.3f;
    public MyGame myGame;
    /**
     * Receives the level-info, loaded, complete and next-level callbacks; every call site checks
     * it for null, so it may stay unset.
     */
    public LevelControllerEventListener eventListener;
    /**
     * Passed to the particle shower on completion; updateTutorialLevel4 clears it again in level
     * four.
     */
    public boolean erasedLineOnce = false; // at least one line erasing during game
    /**
     * Drawing state for one touch: READY_TO_START after the touch lands on a source with flow,
     * STARTED once the first drag has created the line, and IDLE otherwise, which lets drags act
     * as cutting swipes.
     */
    private enum CreationState {
        READY_TO_START,
        STARTED,
        IDLE
    }
    /**
     * Scratch vector for the level-two curve angles.
     */
    private Vector2 tempVec = new Vector2();
    /**
     * Reset to IDLE at level start, after each touch-up and at the end of finishLineConstruction.
     */
    private CreationState creationState = CreationState.IDLE;

    /**
     * Set by a source touch, by displayHint or by the level-four tutorial, and cleared on
     * touch-up.
     */
    private Source lineStartingSource;
    /**
     * Recomputed from the active segment's end on every drag; null while that end lies outside
     * every source.
     */
    private Source lineEndingSource;

    /**
     * Last and current drag points in local coordinates; their direction gives the bend angle when
     * a segment snaps to an anchor inside the swept triangle.
     */
    private Vector2 previousTouchPos;
    private Vector2 touchPos;
    /**
     * Shared output of the Intersector and AppSpecificUtils calls. Each check overwrites it, so
     * its value holds only right after the call that filled it.
     */
    private Vector2 intersection;
    /**
     * Candidate hit for one obstacle or source; it is copied into intersection only when nearer
     * than the best hit so far.
     */
    private Vector2 tempIntersection;
    /**
     * Filled by Utils.intersectSegmentCircleDisplace; its angle sets the bend when a segment
     * crosses an anchor circle.
     */
    private Vector2 displacement;
    /**
     * End point of the active segment before the latest drag, which is the previous corner of the
     * swept triangle.
     */
    private Vector2 activeLinePreviousPointBPos;

    /**
     * Results of the last constructLine pass. At most one of the obstacle and source flags is
     * true, because a nearer source hit clears the obstacle flag.
     */
    private boolean obstacleCollisionDetected = false;
    private boolean sourceCollisionDetected = false;
    private boolean menuGroupsCollisionDetected = false;

    /**
     * Squared distance from the segment start to the nearest hit found by constructLine; it starts
     * at Float.MAX_VALUE so that any hit counts as nearer.
     */
    private float closestObstacle;

    public LevelInfo levelInfo;

    public Array<Source> sources;
    public Array<Anchor> anchors;
    public Array<Obstacle> obstacles;
    /**
     * Each entry lists a source, the anchors in order, then a source, as read from the level's
     * lines; sorted shortest first, so the hint offers the simplest missing line.
     */
    private Array<Array<AbstractNode>> solutionLines;
    /**
     * While a line is being drawn, the last entry is that active line.
     */
    public Array<Line> lines;

    /**
     * End point of the active segment: it follows the touch, or stops at the nearest hit or at a
     * UI bar edge.
     */
    private Vector2 activeLinePointBPos;
    /**
     * Swept triangle whose corners are the segment start and the previous and current end points;
     * an anchor inside it was passed by the drag even when the segment jumped past it in one step.
     */
    private Triangle triangle;
    /**
     * Cuts lines when a drag starts anywhere other than a source with flow.
     */
    public FingerSwipe fingerSwipe;

    /**
     * The tutorial actors are built once and placed again for each level by
     * applyTutorialCurvesBehavior.
     */
    public TutorialLabel tutorialLabel;
    public Image tutorialHand;
    public Image curveLine1;
    public Image curveLine2;
    public Image curveAnchor;
    public Image curveDoubleAnchor;

    /**
     * IDLE while a level is played. The level-complete sequence ends in WAITING_FOR_TAP; a tap on
     * the prompt (or the back key) makes it IS_TAPPED, and act() then moves on to
     * GOING_TO_NEXT_LEVEL.
     */
    public LevelCompleteState levelCompleteState = LevelCompleteState.IDLE;
    /**
     * Prompt shown after a level; its button sets IS_TAPPED.
     */
    public TapToContinue tapToContinueLevelComplete;
    public CurrencyDisplay currencyDisplay;
    /**
     * Pending callbacks started by initializeLevel; loadLevel's clear() drops them if another
     * level loads before they fire.
     */
    public Action levelLoadedAction;
    public Action analyticsAction;

    /**
     * Told when the level-complete prompt shows, so the screen can swap its bars.
     */
    public interface LevelControllerListener {
        void levelCompleteShown();
    }
    /**
     * Listeners stay registered across levels, and the level-complete sequence notifies each of
     * them.
     */
    public final Array<LevelControllerListener> listeners = new Array<>();

    private ParticleShower particleShower;

    /**
     * These drawables are shared by every source, anchor, obstacle and pooled aura of every level.
     */
    private TextureRegionDrawable sourceDrawable;
    private TextureRegionDrawable halfSourceDrawable;
    private TextureRegionDrawable thirdSourceDrawable;
    private TextureRegionDrawable sourceAuraDrawable;
    private TextureRegionDrawable anchorAuraDrawable;
    private TextureRegionDrawable anchorDrawable;
    private TextureRegionDrawable obstacleDrawable;

    //SourceAura stuff
    private Pool<SourceAura> sourceAuraPool;

    /**
     * Builds everything that outlives a single level: the scratch vectors, tutorial images,
     * drawables, aura pool, completion prompt and currency display. The levels themselves are
     * built by loadLevel.
     */
    public LevelController(MyGame myGame) {

        this.myGame = myGame;

        // Created before the triangle, which is given two of them.
        previousTouchPos = new Vector2();
        touchPos = new Vector2();
        intersection = new Vector2();
        tempIntersection = new Vector2();
        displacement = new Vector2();
        activeLinePreviousPointBPos = new Vector2();
        activeLinePointBPos = new Vector2();

        triangle = new Triangle(null, activeLinePreviousPointBPos, activeLinePointBPos);
        fingerSwipe = new FingerSwipe(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.FINGER_SWIPE)));

        tutorialLabel = new TutorialLabel(myGame);

        tutorialHand = new Image(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.TUTORIAL_HAND)));
        curveLine1 = new Image(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.CURVE_1)));
        curveLine2 = new Image(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.CURVE_1)));
        curveAnchor = new Image(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.CURVE_2)));
        curveDoubleAnchor = new Image(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.CURVE_3)));

        particleShower = new ParticleShower(new TextureRegion(myGame.assets.getRegion(Assets.RegionName.PARTICLE)));
        // Added to the stage, not gameGroup, so the shower survives gameGroup.clear() between
        // levels. The level-complete sequence adds it, since the controller has no stage yet.

        sourceDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.SOURCE));
        halfSourceDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.HALF_SOURCE));
        thirdSourceDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.THIRD_SOURCE));
        sourceAuraDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.SOURCE_AURA));
        anchorAuraDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.ANCHOR_AURA));
        anchorDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.ANCHOR));
        obstacleDrawable = new TextureRegionDrawable(myGame.assets.getRegion(Assets.RegionName.OBSTACLE));

        //SourceAura pool, so we don't have to allocate/deallocate
        sourceAuraPool = new Pool<SourceAura>() {
            @Override
            protected SourceAura newObject() {
                // A new aura joins this group hidden and untouchable, so it never catches touches
                // meant for lines and sources.
                SourceAura sourceAura = new SourceAura(sourceAuraDrawable, Scaling.none);
                sourceAura.setOrigin(Align.center);
                sourceAura.setTouchable(Touchable.disabled);
                sourceAura.setVisible(false);
                addActor(sourceAura);

                return sourceAura;
            }
        };

        // GameScreen reads the level info and the arrays before any level is loaded.
        levelInfo = new LevelInfo();
        sources = new Array<>();
        anchors = new Array<>();
        obstacles = new Array<>();
        lines = new Array<>();
        solutionLines = new Array<>();

        tapToContinueLevelComplete = new TapToContinue(myGame);
        // A tap on the prompt counts like the back key: act() then goes on to the next level.
        tapToContinueLevelComplete.getTextButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (levelCompleteState == LevelCompleteState.WAITING_FOR_TAP) {
                    levelCompleteState = LevelCompleteState.IS_TAPPED;
                }
            }
        });
        // Starts hidden; the level-complete sequence adds it to the group and shows it.
        currencyDisplay = new CurrencyDisplay(myGame);
        currencyDisplay.hide(true);
    }

    @Override
    public void act(float delta) {
        // The tap flag is checked every frame after the actions have run. tapToSkipLevelComplete
        // moves the state on at once, so each tap is handled only once.
        super.act(delta);
        // A tap on the prompt, or the back key in GameScreen, marks the completed level as tapped.
        if (levelCompleteState == LevelCompleteState.IS_TAPPED) {
            tapToSkipLevelComplete();
        }
    }

    /**
     * Leaves the level-complete prompt: the prompt fades, the coins fly into the balance, and once
     * the currency display is gone the listener goes on to the next level.
     */
    public void tapToSkipLevelComplete() {
        // Set first, so act() and the click listener ignore further taps while the currency
        // display empties.
        levelCompleteState = LevelCompleteState.GOING_TO_NEXT_LEVEL;
        tapToContinueLevelComplete.hide(false);
        currencyDisplay.fillAndHide();
        // Waits exactly the display's pop-out time before asking for the next level.
        addAction(Actions.sequence(Actions.delay(CurrencyDisplay.ANIMATION_POP_OUT_DURATION), Actions.run(() -> {
            if (eventListener != null) {
                eventListener.onGoToNextLevel();
            }
        })));
    }

    /**
     * Fades out the tutorial text, the hand and the curves.
     */
    public void hideTutorial(boolean instant) {
        // Only the label honours instant; the hand and the curves always fade.
        tutorialLabel.hide(instant);
        // The hand is also hidden once its fade ends, while the curves only turn transparent.
        tutorialHand.addAction(Actions.sequence(Actions.fadeOut(1),
                Actions.visible(false)));
        curveLine1.addAction(Actions.sequence(Actions.fadeOut(0.8f)));
        curveLine2.addAction(Actions.sequence(Actions.fadeOut(0.8f)));
        curveAnchor.addAction(Actions.sequence(Actions.fadeOut(0.8f)));
        curveDoubleAnchor.addAction(Actions.sequence(Actions.fadeOut(0.8f)));
    }

    /**
     * Texts follow the current language: a level with a TUTORIAL_<filename> key shows that text,
     * any other level none.
     */
    public void refreshLocalization() {
        // Stays empty when no bundle name matches; for level file 3, for example, the name looked
        // for is TUTORIAL_3.
        String tutorialMessage = "";
        for (MyBundle bundle : MyBundle.values()) {
            if (bundle.name().equals("TUTORIAL_" + levelInfo.getLevelFilename())) {
                tutorialMessage = myGame.localizationManager.myBundle.get(bundle.value);
            }
        }
        tutorialLabel.refreshLocalization(tutorialMessage);
        tapToContinueLevelComplete.refreshLocalization();
        currencyDisplay.refreshLocalization();
        // Reads the current sources, so it must run after a level has been built.
        for (Source source : sources) {
            source.refreshLocalization();
        }
    }

    /**
     * Rebuilds a level from levelsInfo/levels/<levelNumber>.json once loadLevel has cleared the
     * group. Flags and states are reset first. Then sources, anchors and obstacles are added with
     * staggered pop-ins, the solution lines are resolved to nodes, the tutorial is placed, and the
     * listeners and timed callbacks are attached.
     */
    private void initializeLevel(int levelNumber, boolean firstTimeInit) {

        levelCompleteLineEffectTriggered = false;
        levelCompleteSourceEffectTriggered = false;
        erasedLineOnce = false;
        levelCompleteState = LevelCompleteState.IDLE;

        // Fresh arrays for each level; the old actors were already removed from the group by
        // clear() in loadLevel.
        sources = new Array<>();
        anchors = new Array<>();
        obstacles = new Array<>();
        lines = new Array<>();
        solutionLines = new Array<>();

        creationState = CreationState.IDLE;

        obstacleCollisionDetected = false;
        sourceCollisionDetected = false;
        menuGroupsCollisionDetected = false;

        // clear() in loadLevel took the pooled auras out of this group, so the free ones are
        // discarded and newObject builds new auras attached here.
        sourceAuraPool.clear();

        JsonReader reader = new JsonReader();

        // Gdx.files.internal reads the packaged assets; parsing fails with an exception if the
        // file is missing.
        JsonValue root = reader.parse(Gdx.files.internal("levelsInfo/levels/"+String.valueOf(levelNumber) +".json"));

        JsonValue sourcesJson = root.get("sources");
        JsonValue anchorsJson = root.get("anchors");
        JsonValue obstaclesJson = root.get("obstacles");
        JsonValue linesJson = root.get("lines");

        // Loading the level already shown is a restart; a level opened as the screen shows is not.
        boolean isRestart = !firstTimeInit && String.valueOf(levelNumber).equals(levelInfo.getLevelFilename());
        // Replaced only after isRestart has been compared against the previous level's filename.
        levelInfo = new LevelInfo();
        levelInfo.setLevelFilename(String.valueOf(levelNumber));
        // levelVersion defaults to 0, but levelId has no default, so getString throws when it is
        // absent.
        levelInfo.setLevelVersion(root.getInt("levelVersion", 0));
        levelInfo.setId(root.getString("levelId"));

        // Pop-in stagger: a 0.15 s lead on the first load, then 0.06 s per actor. For example, 3
        // sources, 2 anchors and 1 obstacle start at 0.15, 0.21, 0.27, 0.33, 0.39 and 0.45 s, and
        // delay ends at 0.51.
        float delay = 0f;
        if (firstTimeInit) {
            delay = 0.15f;
        }
        for(JsonValue aux = sourcesJson.child; aux != null; aux = aux.next) {

            // Each JSON entry supplies the flow, gridX, gridY and a colors int array.
            sources.add(new Source(myGame, this, aux.getInt("flow"), aux.getFloat("gridX"), aux.getFloat("gridY"),
                                    sourceDrawable, halfSourceDrawable, thirdSourceDrawable, sourceAuraPool, myGame.localizationManager.smallFont, aux.get("colors").asIntArray()));

            // peek() is the source just added; it joins the group before its layout is refreshed.
            addActor(sources.peek());
            sources.peek().refreshLayout();

            // Used to pop in the actors
            sources.peek().addAction(getPopInAction(delay));
            delay += 0.06f;
        }

        for(JsonValue aux = anchorsJson.child; aux != null; aux = aux.next){

            anchors.add(new Anchor(myGame, this, aux.getFloat("gridX"), aux.getFloat("gridY"), anchorDrawable, anchorAuraDrawable));
            addActor(anchors.peek());
            anchors.peek().refreshLayout();
            anchors.peek().addAction(getPopInAction(delay));
            delay += 0.06f;
        }

        for(JsonValue aux = obstaclesJson.child; aux != null; aux = aux.next){

            obstacles.add(new Obstacle(myGame, this, aux.getFloat("gridX"), aux.getFloat("gridY"), obstacleDrawable));
            addActor(obstacles.peek());
            obstacles.peek().refreshLayout();
            obstacles.peek().addAction(getPopInAction(delay));
            delay += 0.06f;
        }

        for(JsonValue aux = linesJson.child; aux != null; aux = aux.next){

            // points is a flat list of grid pairs: the first and last pairs name sources and the
            // inner pairs name anchors. For example, 8 floats give a source, anchors at indices 2
            // and 4, and a source at indices 6 and 7.
            float[] coords = aux.get("points").asFloatArray();

            Array<AbstractNode> solutionLine = new Array<>();


            // Grid positions are compared exactly, so the JSON coordinates must match the node
            // positions; a pair with no match adds nothing to the solution line.
            for (Source source: sources) {
                if (source.getGridPos().x == coords[0] && source.getGridPos().y == coords[1]) {
                    solutionLine.add(source);
                    break;
                }
            }

            // Steps over each inner pair and stops before the last two floats.
            for (int i = 2; i < coords.length - 2; i += 2) {
                for (Anchor anchor : anchors) {
                    if (anchor.getGridPos().x == coords[i] && anchor.getGridPos().y == coords[i + 1]) {
                        solutionLine.add(anchor);
                        break;
                    }
                }
            }

            for (Source source: sources) {
                if (source.getGridPos().x == coords[coords.length - 2] &&
                source.getGridPos().y == coords[coords.length - 1]) {
                    solutionLine.add(source);
                    break;
                }
            }

            solutionLines.add(solutionLine);
        }

        // Sorted by node count, so direct two-node lines come before lines through anchors.
        solutionLines.sort(new Comparator<Array<AbstractNode>>() {
            @Override
            public int compare (Array<AbstractNode> lhs, Array<AbstractNode> rhs){
                return Integer.valueOf(lhs.size).compareTo(rhs.size);
            }
        });

        // The label spans 80% of the width, is centred, and sits at 90% of the height.
        tutorialLabel.setWidth(getWidth() * 0.8f);
        tutorialLabel.setPosition((getWidth() - tutorialLabel.getWidth()) / 2f,
                    getHeight() * 0.9f);
        refreshLocalization();
        addActor(tutorialLabel);
        tutorialLabel.show();

        applyTutorialCurvesBehavior(levelNumber);

        // Added after the level actors, so the swipe is drawn above them.
        addActor(fingerSwipe);

        // Ads and rating prompts for a new level are the listener's, which skips them on a
        // restart. Loaded is told once every actor has popped in.
        if (eventListener != null) {
            eventListener.onLevelInfoSet(isRestart);
        }
        // Fires 0.3 s after the last pop-in starts, which matches the pop-in's 0.3 s growth; with
        // the 0.51 from the example above, it fires at 0.81 s.
        levelLoadedAction = Actions.sequence(Actions.delay(delay + 0.3f), Actions.run(() -> {
            if (eventListener != null) {
                eventListener.onLevelLoaded();
            }
        }));
        addAction(levelLoadedAction);

        // Logs level_start, with the level number as level_name, two seconds after the build.
        analyticsAction = Actions.sequence(Actions.delay(2.0f),
                Actions.run(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("level_name", String.valueOf(levelNumber));
                    ((FirebaseManager) myGame.firebaseServices).mFirebaseAnalytics.logEvent("level_start", bundle);
                })
        );
        addAction(analyticsAction);
        // Both listener sets are added here, because Group.clear() in loadLevel removed this
        // group's listeners and the sources are new.
        addGroupListeners();
        addSourceListeners();
    }

    /**
     * Resets the five reused tutorial actors, then places curves for levels 1 to 5 and a looping
     * hand for levels 1 and 4. Any other level number leaves every tutorial actor hidden.
     */
    private void applyTutorialCurvesBehavior(int levelNumber) {
        // Actions from the previous level are cleared first, or a looping hand would keep moving.
        tutorialHand.clearActions();
        curveLine1.clearActions();
        curveLine2.clearActions();
        curveAnchor.clearActions();
        curveDoubleAnchor.clearActions();

        tutorialHand.setVisible(false);
        tutorialHand.setRotation(0f);
        curveLine1.setVisible(false);
        curveLine2.setVisible(false);
        curveAnchor.setVisible(false);
        curveDoubleAnchor.setVisible(false);

        curveLine1.setScale(1f);
        curveLine2.setScale(1f);
        curveAnchor.setScale(1f);
        curveDoubleAnchor.setScale(1f);

        curveLine1.setRotation(0f);
        curveLine2.setRotation(0f);
        curveAnchor.setRotation(0f);
        curveDoubleAnchor.setRotation(0f);

        // In level 1, source1 becomes the source with the smaller gridX, so the hand always moves
        // from left to right.
        if (levelNumber == 1) {
            //Curve Line 1
            Source source1 = sources.first();
            Source source2 = sources.peek();
            if (source1.getGridPos().x > source2.getGridPos().x) {
                Source aux = source1;
                source1 = source2;
                source2 = aux;
            }
            float distance = source2.getCenterWorldPos().x - source1.getCenterWorldPos().x;

            curveLine1.setVisible(true);
            curveLine1.setColor(Utils.DARK_GREY);
            curveLine1.getColor().a = 0;
            // Centred halfway between the sources horizontally, at the first source's height, and
            // squeezed to 80% width.
            curveLine1.setPosition(source1.getCenterWorldPos().x + distance / 2f,
                    sources.first().getCenterWorldPos().y, Align.center);
            curveLine1.addAction(Actions.sequence(Actions.delay(0.5f),
                    Actions.fadeIn(0.5f)));
            curveLine1.setOrigin(Align.center);
            curveLine1.setScaleX(0.8f);

            addActor(curveLine1);

            //Tutorial Hand
            addActor(tutorialHand);
            tutorialHand.getColor().a = 0f;
            tutorialHand.setVisible(true);
            // Loops forever: jump to 25 units right of and 70 below the left source, fade in,
            // glide to the same offset at the right source over 1 s, fade out, then pause 0.2 s.
            tutorialHand.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveToAligned(source1.getCenterWorldPos().x + 25,
                                    source1.getCenterWorldPos().y - 70, Align.top),
                            Actions.fadeIn(0.5f, Interpolation.fade),
                            Actions.moveToAligned(source2.getCenterWorldPos().x + 25,
                                    source2.getCenterWorldPos().y - 70, Align.top, 1,
                                    Interpolation.pow3Out),
                            Actions.fadeOut(0.5f, Interpolation.fade),
                            Actions.delay(0.2f)
                    )
            ));
        } else if (levelNumber == 2) {
            // In level 2, one curve links the leftmost source to the topmost, and another links
            // the rightmost source to the topmost.
            Source sourceTopMost = sources.first();
            Source sourceLeftMost = sources.first();
            Source sourceRightMost = sources.first();

            //find the topmost, rightmost and leftmost sources
            for (Source source : sources) {
                if (source.getCenterWorldPos().y > sourceTopMost.getCenterWorldPos().y)
                    sourceTopMost = source;
                if (source.getCenterWorldPos().x > sourceRightMost.getCenterWorldPos().x)
                    sourceRightMost = source;
                if (source.getCenterWorldPos().x < sourceLeftMost.getCenterWorldPos().x)
                    sourceLeftMost = source;
            }

            curveLine1.setVisible(true);
            curveLine1.setColor(Utils.DARK_GREY);
            curveLine1.getColor().a = 0;
            // Placed at the midpoint and turned by the angle of the vector from the left source to
            // the top one; rotateBy adds to the 0 set during the reset, so a vector of (300, 300)
            // turns the curve 45 degrees.
            curveLine1.setPosition((sourceLeftMost.getCenterWorldPos().x + sourceTopMost.getCenterWorldPos().x) / 2f,
                    (sourceLeftMost.getCenterWorldPos().y + sourceTopMost.getCenterWorldPos().y) / 2f,
                    Align.center);
            curveLine1.setOrigin(Align.center);
            curveLine1.setScaleX(0.7f);
            tempVec.set(sourceTopMost.getCenterWorldPos());
            tempVec.sub(sourceLeftMost.getCenterWorldPos());
            curveLine1.rotateBy(tempVec.angleDeg());
            curveLine1.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.5f)));
            addActor(curveLine1);


            curveLine2.setVisible(true);
            curveLine2.setColor(Utils.DARK_GREY);
            curveLine2.getColor().a = 0;
            curveLine2.setPosition((sourceRightMost.getCenterWorldPos().x + sourceTopMost.getCenterWorldPos().x) / 2f,
                    (sourceRightMost.getCenterWorldPos().y + sourceTopMost.getCenterWorldPos().y) / 2f,
                    Align.center);
            curveLine2.setOrigin(Align.center);
            curveLine2.setScaleX(0.7f);
            tempVec.set(sourceTopMost.getCenterWorldPos());
            tempVec.sub(sourceRightMost.getCenterWorldPos());
            curveLine2.rotateBy(tempVec.angleDeg());
            curveLine2.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.5f)));
            addActor(curveLine2);
        } else if (levelNumber == 3) {
            //Curve Anchor
            Source source1 = sources.first();
            Source source2 = sources.peek();
            if (source1.getGridPos().x > source2.getGridPos().x) {
                Source aux = source1;
                source1 = source2;
                source2 = aux;
            }
            float distance = source2.getCenterWorldPos().x - source1.getCenterWorldPos().x;

            curveAnchor.setVisible(true);
            curveAnchor.setColor(Utils.DARK_GREY);
            curveAnchor.getColor().a = 0;
            curveAnchor.setPosition(source1.getCenterWorldPos().x + distance / 2f - 10,
                    source1.getCenterWorldPos().y + 45,
                    Align.bottom);
            curveAnchor.setOrigin(Align.center);
            curveAnchor.setScale(0.9f);
            curveAnchor.addAction(Actions.sequence(Actions.delay(0.5f),
                    Actions.fadeIn(0.5f)));
            addActor(curveAnchor);


            //Curve Line 1
            curveLine1.setVisible(true);
            curveLine1.setColor(Utils.DARK_GREY);
            curveLine1.getColor().a = 0;
            curveLine1.setPosition(source1.getCenterWorldPos().x + distance / 2f,
                    sources.first().getCenterWorldPos().y, Align.center);
            curveLine1.setOrigin(Align.center);
            curveLine1.setRotation(0f);
            curveLine1.setScaleX(0.8f);
            curveLine1.addAction(Actions.sequence(Actions.delay(0.5f),
                    Actions.fadeIn(0.5f)));
            addActor(curveLine1);
        } else if (levelNumber == 4) {

            //Curve Line 1
            Source source1 = sources.first();
            Source source2 = sources.first();

            for(Source source : sources) {
                if (source.getCenterWorldPos().x > source2.getCenterWorldPos().x) {
                    source2 = source;
                }

                if (source.getCenterWorldPos().x < source1.getCenterWorldPos().x) {
                    source1 = source;
                }
            }

            float distance = source2.getCenterWorldPos().x - source1.getCenterWorldPos().x;

            curveLine1.setVisible(true);
            curveLine1.setColor(Utils.DARK_GREY);
            curveLine1.getColor().a = 0;
            curveLine1.setPosition(source1.getCenterWorldPos().x + distance / 2f,
                    source1.getCenterWorldPos().y, Align.center);
            curveLine1.setOrigin(Align.center);
            // Turned 90 degrees, the curve stands across the line at its midpoint.
            curveLine1.setRotation(90f);
            // Draws a ready-made line between the two sources through the normal path:
            // calledFromGetHint skips the flow checks, and onInitialize silences the sound and
            // auras.
            lineStartingSource = source1;
            lineEndingSource = source2;
            prepareConstructionOfLine();
            finishLineConstruction(true, true);
            // The new line starts transparent and fades in over 0.2 s after a 0.2 s wait.
            getActiveLine().getColor().a = 0;
            getActiveLine().addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.2f,
                    Interpolation.fade)));
            curveLine1.addAction(Actions.sequence(Actions.delay(0.6f),
                    Actions.fadeIn(0.5f)));
            addActor(curveLine1);

            //Tutorial Hand
            addActor(tutorialHand);
            tutorialHand.getColor().a = 0f;
            tutorialHand.setVisible(true);
            tutorialHand.setOrigin(Align.topLeft);
            tutorialHand.setRotation(30);
            // The hand, tilted 30 degrees, swipes from above the line to below it by half the
            // curve's width each way, at an x equal to the distance between the sources.
            tutorialHand.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveToAligned(distance, source1.getCenterWorldPos().y + curveLine1.getWidth()/2f, Align.top),
                            Actions.fadeIn(0.5f, Interpolation.fade),
                            Actions.moveToAligned(distance, source1.getCenterWorldPos().y - curveLine1.getWidth()/2f, Align.top, 1,
                                    Interpolation.pow3Out),
                            Actions.fadeOut(0.5f, Interpolation.fade),
                            Actions.delay(0.2f)
                    )
            ));

        } else if (levelNumber == 5) {
            //Curve Double Anchor
            Source source1 = sources.first();
            Source source2 = sources.peek();
            if (source1.getGridPos().x > source2.getGridPos().x) {
                Source aux = source1;
                source1 = source2;
                source2 = aux;
            }
            float distance = source2.getCenterWorldPos().x - source1.getCenterWorldPos().x;

            curveDoubleAnchor.setVisible(true);
            curveDoubleAnchor.setColor(Utils.DARK_GREY);
            curveDoubleAnchor.getColor().a = 0;
            curveDoubleAnchor.setPosition(source1.getCenterWorldPos().x + distance / 2f,
                    source1.getCenterWorldPos().y, Align.center);
            curveDoubleAnchor.addAction(Actions.sequence(Actions.delay(0.5f),
                    Actions.fadeIn(0.5f)));
            addActor(curveDoubleAnchor);
        }

        // The curves go behind all other children, so sources and lines are drawn over them.
        tutorialLinesToBack();
    }

    private void tutorialLinesToBack() {
        curveLine1.toBack();
        curveLine2.toBack();
        curveAnchor.toBack();
        curveDoubleAnchor.toBack();
    }

    /**
     * Used to pop in objects after the given delay
     */
    private SequenceAction getPopInAction(float delay) {

        SequenceAction seq = new SequenceAction();
        // Scaled to 0 at once so the actor stays invisible during the delay, then grown to 1 over
        // 0.3 s with a swing-out overshoot.
        seq.addAction(Actions.scaleTo(0f, 0f));
        seq.addAction(Actions.delay(delay));
        seq.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut));

        return seq;
    }

    /**
     * Used to pop out objects after the given delay
     */
    private SequenceAction getPopOutAction(float delay) {

        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.delay(delay));
        seq.addAction(Actions.scaleTo(0f, 0f, ACTOR_POP_OUT_DURATION, Interpolation.swingIn));

        return seq;
    }

    /**
     * Used to visually show the player that line can potentially be cut
     * By just swiping through lines
     */
    private void notifyCrossedLines() {
        // For each solid line, only the first segment the swipe crosses outside a source hexagon
        // counts. The line is then targeted at that point; otherwise it is untargeted.
        for (Line line : lines) {
            if (line.isSolid()) {
                boolean targeted = false;
                for (LineSegment lineSegment : line.getLineSegments()) {

                    // Looks for intersection with the swipe
                    if (Intersector.intersectSegments(lineSegment.getPointA(), lineSegment.getPointB(),
                            fingerSwipe.getStart(), fingerSwipe.getEnd(), intersection)) {

                        boolean sourceCollision = false;

                        // The hexagon's vertices hold 12 floats, six corners. A crossing inside
                        // either end source is where lines meet, so it does not target the line.
                        if (lineSegment.getNodeA() instanceof Source &&
                                Intersector.isPointInPolygon(((Source) lineSegment.getNodeA()).getHexagon().getVertices(), 0, 12, intersection.x, intersection.y))
                            sourceCollision = true;
                        if (lineSegment.getNodeB() instanceof Source &&
                                Intersector.isPointInPolygon(((Source) lineSegment.getNodeB()).getHexagon().getVertices(), 0, 12, intersection.x, intersection.y))
                            sourceCollision = true;

                        // Intersection with source
                        if (sourceCollision) {
                            targeted = false;

                        } else { // Collision with line
                            targeted = true;
                            line.target(intersection);
                            break;
                        }
                    }
                }
                if (!targeted) {
                    line.untarget();
                }
            }
        }
    }

    /**
     * Actually cuts targeted lines
     */
    private void killTargetedLines() {
        // Runs backwards because removeValue shifts the later entries. Each cut plays the sound,
        // sets erasedLineOnce and updates the level-four tutorial.
        for (int i = lines.size - 1; i >= 0; i--) {
            if (lines.get(i).isTargeted()) {
                myGame.assets.playSound(Assets.LINE_CUT);
                erasedLineOnce = true;
                lines.get(i).destroy();
                lines.removeValue(lines.get(i), true);

                updateTutorialLevel4();
            }
        }
    }

    /**
     * Destroys a line
     * @param line line to be destroyed
     */
    private void killLine(Line line) {
        erasedLineOnce = true;
        line.destroy();
        lines.removeValue(line, true);

        updateTutorialLevel4();
    }

    /**
     * Fades out the tutorial hand and curve line in the fourth level
     */
    private void updateTutorialLevel4() {
        // In level four, any cut fades the hand and the curve and clears erasedLineOnce, so cuts
        // in that level do not reach the shower's flag.
        if (levelInfo.getLevelNumber() == 4) {
            tutorialHand.addAction(Actions.sequence(Actions.fadeOut(1), Actions.visible(false)));
            curveLine1.addAction(Actions.sequence(Actions.fadeOut(0.8f)));
            erasedLineOnce = false;
        }
    }

    /**
     * Launched once we understand the player wants to start as new line
     */
    private void prepareConstructionOfLine() {
        // The new line goes one z step above the current last line, so it is drawn over older
        // lines; with no lines it takes 0.
        int zIndex = 0;
        if(lines.size > 0) {
            zIndex = getActiveLine().getZIndex() + 1;
        }
        // Starts at the chosen source with its free end at activeLinePointBPos, and becomes the
        // active line as the last entry.
        lines.add(new Line(myGame, lineStartingSource, activeLinePointBPos));
        addActor(lines.peek());
        getActiveLine().setZIndex(zIndex);
        // STARTED makes later drags call constructLine and makes touch-up call
        // finishLineConstruction.
        creationState = CreationState.STARTED;

        tutorialLinesToBack();
    }

    /**
     * Actually constructs the line
     */
    private void constructLine() {
        // Runs on each drag while STARTED. It finds the end source, and stops the segment end at
        // the nearest obstacle, other source or UI bar edge on the way to the touch. It then snaps
        // the segment to an anchor the drag passed, drops a segment that leaves an anchor outside
        // its allowed range, and retargets the lines it crosses.
        updateEndingSource();

        // The triangle's origin is the start of the segment being drawn, which moves forward each
        // time the line snaps to an anchor.
        triangle.setPointOrigin(getActiveLineSegment().getPointA());

        // Updates line
        getActiveLine().updateLine();

        obstacleCollisionDetected = false;
        // Hits are ranked by squared distance from the segment start. Obstacles are checked first,
        // then sources, and a source replaces an obstacle hit only when it is nearer.
        closestObstacle = Float.MAX_VALUE;
        float tempDistance = Float.MAX_VALUE;

        // checks collision with obstacles
        for (Obstacle obstacle : obstacles) {

            // Tests the path from the segment start to the raw touch point, not to the clamped
            // end.
            if (AppSpecificUtils.intersectSegmentRectangle(getActiveLineSegment().getPointA(), touchPos, obstacle.getRectangle(), tempIntersection)) {
                //found one obstacle
                if (getActiveLineSegment().getPointA().dst2(tempIntersection) < closestObstacle) {
                    closestObstacle = getActiveLineSegment().getPointA().dst2(tempIntersection);
                    intersection.set(tempIntersection.x, tempIntersection.y);
                    obstacleCollisionDetected = true;
                }
            }
        }

        sourceCollisionDetected = false;

        // checks collision with sources other than starting source
        for (Source source : sources) {
            // The source the segment starts from is skipped, or every segment would hit it at
            // once.
            if (!getActiveLineSegment().getNodeA().equals(source) &&
                    AppSpecificUtils.intersectSegmentHexagon(getActiveLineSegment().getPointA(), touchPos, source.getHexagon(), tempIntersection)) {
                //found one source
                if (getActiveLineSegment().getPointA().dst2(tempIntersection) < closestObstacle) {
                    closestObstacle = getActiveLineSegment().getPointA().dst2(tempIntersection);
                    intersection.set(tempIntersection.x, tempIntersection.y);
                    sourceCollisionDetected = true;
                    obstacleCollisionDetected = false;
                }
            }
        }

        // finishLineConstruction later checks isObstacleCollisionFree on this line.
        getActiveLine().setObstacleCollisionDetected(obstacleCollisionDetected);
        //checks for collisions with obstacles and sources
        if (obstacleCollisionDetected || sourceCollisionDetected) {
                activeLinePointBPos.set(intersection);
        } else {
            activeLinePointBPos.set(touchPos);
        }

        // without obstacle or source collisions, the line stops at the menu groups
        if(!obstacleCollisionDetected && !sourceCollisionDetected) {

            // The top bar's edge is a horizontal segment at the bar's y, brought into this group's
            // frame by subtracting the centre group's y and this group's y; a crossing stops the
            // end there.
            menuGroupsCollisionDetected = Intersector.intersectSegments(getActiveLineSegment().getPointA().x, getActiveLineSegment().getPointA().y,
                    getActiveLineSegment().getPointB().x, getActiveLineSegment().getPointB().y,
                    myGame.gameScreen.topUiGroup.getX() - getX(),
                    myGame.gameScreen.topUiGroup.getY() - myGame.gameScreen.centerUiGroup.getY() - getY(),
                    myGame.gameScreen.topUiGroup.getX() + myGame.gameScreen.topUiGroup.getWidth() + getX(),
                    myGame.gameScreen.topUiGroup.getY() - myGame.gameScreen.centerUiGroup.getY() - getY(),
                    intersection);

            if(!menuGroupsCollisionDetected) {
                // The bottom bar's edge lies at local y equal to -getY(), the parent's zero line
                // as seen from this group.
                menuGroupsCollisionDetected = Intersector.intersectSegments(getActiveLineSegment().getPointA().x, getActiveLineSegment().getPointA().y,
                        getActiveLineSegment().getPointB().x, getActiveLineSegment().getPointB().y,
                        myGame.gameScreen.bottomUiGroup.getX() - getX(), -1 * getY(),
                        myGame.gameScreen.bottomUiGroup.getX() + myGame.gameScreen.bottomUiGroup.getWidth() + getX(),
                        -1 * getY(),
                        intersection);
            }

            if(menuGroupsCollisionDetected) {
                activeLinePointBPos.set(intersection);
            }
        }

        // Snapping to anchors happens only while the line has no cycle.
        getActiveLine().updateCyclesByLineSegmentsCrossingsStatus();
        if (getActiveLine().isCycleFree()) {

            //Find closest obj
            tempDistance = Float.MAX_VALUE;
            int closestAnchor = -1;
            boolean pointTriangle = false;
            boolean lineCircle = false;

            // An anchor qualifies when it lies in the swept triangle or when the segment crosses
            // its circle. The segment's own start anchor is skipped, as are anchors within 10
            // units of the end point (squared distance under 100).
            for (int i = 0; i < anchors.size; i++) {
                if (anchors.get(i).equals(getActiveLineSegment().getNodeA()) ||
                        getActiveLineSegment().getPointB().dst2(anchors.get(i).getCenterWorldPos()) < 100f) {
                    // skips the anchor the segment starts from and anchors too close to the end point
                    continue;
                }
                boolean insideTriangle = false;
                boolean crossesCircle = false;
                if (Intersector.isPointInTriangle(anchors.get(i).getCenterWorldPos(), triangle.getPointOrigin(),
                        triangle.getPreviousPoint(), triangle.getCurrentPoint())) {
                    insideTriangle = true;
                } else if (Float.POSITIVE_INFINITY != Utils.intersectSegmentCircleDisplace(
                        getActiveLineSegment().getPointA(),
                        getActiveLineSegment().getPointB(),
                        anchors.get(i).getCenterWorldPos(),
                        anchors.get(i).getRadius(), displacement)) {
                    crossesCircle = true;
                }

                if ((insideTriangle || crossesCircle)) {
                    // Among the candidates, the anchor nearest the segment from the origin to the
                    // previous end wins; anchors 20 and 35 units from that segment, for example,
                    // give the 20-unit one.
                    float tempDst = Intersector.distanceSegmentPoint(triangle.getPointOrigin(), triangle.getPreviousPoint(), anchors.get(i).getCenterWorldPos());
                    if (Float.compare(tempDst, tempDistance) < 0) {
                        closestAnchor = i;
                        pointTriangle = insideTriangle;
                        lineCircle = crossesCircle;
                        tempDistance = tempDst;
                    }
                }
            }

            if (pointTriangle || lineCircle) {

                // A snap that checkForCyclesByAnchors reports as forming a cycle is skipped.
                if (!getActiveLine().checkForCyclesByAnchors(anchors.get(closestAnchor))) {

                    if (pointTriangle) {
                        // Inside the triangle, the bend angle is the drag direction from the
                        // previous touch to the current one.
                        float angle = AppSpecificUtils.computeAngle(previousTouchPos, touchPos);
                        getActiveLine().solidifyActiveLineSegment(anchors.get(closestAnchor), angle);

                    } else if (lineCircle) {
                        float angle;
                        // angleRad lies in (-π, π]; adding 2π to a negative value maps it into [0,
                        // 2π), so -π/2 becomes 3π/2.
                        if (displacement.angleRad() < 0f)
                            angle = 2f * (float)Math.PI + displacement.angleRad();
                        else
                            angle = displacement.angleRad();

                        getActiveLine().solidifyActiveLineSegment(anchors.get(closestAnchor), angle);
                    }

                }
                // Updates Line Drawing
                checkIfCrossOtherLines(getActiveLine().getLineSegments().get(getActiveLine().getLineSegments().size - 2));

            }
        }

        // trying to do a cone for hinge connections
        if (getActiveLineSegment().getNodeA() instanceof Anchor) {
            // A segment leaving an anchor outside its allowed angle range is removed, after the
            // targeting it caused on other lines is cleared.
            if (!getActiveLineSegment().isWithinAllowedRange()) {
                for (Line line : lines) {
                    line.untargetBy(getActiveLineSegment());
                }
                getActiveLine().removeActiveLineSegment();
            }
        }
        // The live segment's crossings are checked on every drag, so lines it no longer crosses
        // lose the targeting it set.
        checkIfCrossOtherLines(getActiveLineSegment());
    }

    /**
     * Targets each solid line that lineSegment crosses, at the first crossing found, and otherwise
     * untargets it for this segment. Two segments leaving the same anchor count as crossing at
     * that anchor's centre, while crossings inside a source hexagon do not count.
     */
    private void checkIfCrossOtherLines(LineSegment lineSegment) {
        for (Line line : lines) {
            if (line.isSolid()) {
                boolean targeted = false;
                for (LineSegment lineElem : line.getLineSegments()) {

                    intersection.setZero();
                    boolean crossed = false;
                    boolean sourceCollision = false;
                    // Looks for intersections
                    if(lineElem.getNodeA().equals(lineSegment.getNodeA()) &&
                            lineSegment.getNodeA() instanceof Anchor) {
                        crossed = true;
                        intersection.set(lineSegment.getNodeA().getCenterWorldPos());
                    } else if (Intersector.intersectSegments(lineElem.getPointA(), lineElem.getPointB(),
                            lineSegment.getPointA(), lineSegment.getPointB(), intersection)) {
                        crossed = true;

                        if (lineElem.getNodeA() instanceof Source &&
                                Intersector.isPointInPolygon(((Source) lineElem.getNodeA()).getHexagon().getVertices(), 0, 12, intersection.x, intersection.y))
                            sourceCollision = true;
                        if (lineElem.getNodeB() instanceof Source &&
                                Intersector.isPointInPolygon(((Source) lineElem.getNodeB()).getHexagon().getVertices(), 0, 12, intersection.x, intersection.y))
                            sourceCollision = true;
                    }

                    // Collision with line, intersections inside a source don't count
                    if (crossed && !sourceCollision) {
                        targeted = true;
                        line.targetedBy(lineSegment, intersection);
                        break;
                    }
                }
                if (!targeted) {
                    line.untargetBy(lineSegment);
                }
            }
        }
    }

    /**
     * Same test, but the segment is stretched from its start straight to the ending source's
     * centre, as it will run once the line closes; with no ending source nothing changes.
     */
    private void checkIfCrossOtherLinesFinal(LineSegment lineSegment) {
        if (lineEndingSource == null)
            return;

        for (Line line : lines) {
            if (line.isSolid()) {
                boolean targeted = false;
                for (LineSegment lineElem : line.getLineSegments()) {

                    intersection.setZero();
                    boolean crossed = false;
                    boolean sourceCollision = false;
                    // Looks for intersections
                    if(lineElem.getNodeA().equals(lineSegment.getNodeA()) &&
                            lineSegment.getNodeA() instanceof Anchor) {
                        crossed = true;
                        intersection.set(lineSegment.getNodeA().getCenterWorldPos());
                    } else if (Intersector.intersectSegments(lineElem.getPointA(), lineElem.getPointB(),
                            lineSegment.getPointA(), lineEndingSource.getCenterWorldPos(), intersection)) {
                        crossed = true;

                        if (lineElem.getNodeA() instanceof Source &&
                                Intersector.isPointInPolygon(((Source) lineElem.getNodeA()).getHexagon().getVertices(), 0, 12, intersection.x, intersection.y))
                            sourceCollision = true;
                        if (lineElem.getNodeB() instanceof Source &&
                                Intersector.isPointInPolygon(((Source) lineElem.getNodeB()).getHexagon().getVertices(), 0, 12, intersection.x, intersection.y))
                            sourceCollision = true;
                    }

                    // Collision with line, intersections inside a source don't count
                    if (crossed && !sourceCollision) {
                        targeted = true;
                        line.targetedBy(lineSegment, intersection);
                        break;
                    }
                }
                if (!targeted) {
                    line.untargetBy(lineSegment);
                }
            }
        }
    }

    /**
     * Ends a line drawn by touch, by a hint or by the level-four tutorial. The line closes only if
     * it ends on another compatible source and both sources have flow, touch a line about to be
     * cut, or serve a hint. It must also have no cycle or obstacle hit, must not repeat a direct
     * link, and its last straight stretch to the end source must be clear.
     */
    private void finishLineConstruction(boolean calledFromGetHint, boolean onInitialize) {

        // Crossings are checked again against the final straight stretch before the conditions
        // read any line's targets.
        checkIfCrossOtherLinesFinal(getActiveLineSegment());

        // close line
        if (lineEndingSource != null && lineEndingSource.isCompatible(lineStartingSource) && !lineEndingSource.equals(lineStartingSource) &&
                (lineStartingSource.getFlow() > 0 || startingSourceAttachedToATargetedLine() || calledFromGetHint) &&
                (lineEndingSource.getFlow() > 0 || endingSourceAttachedToATargetedLine(calledFromGetHint) || calledFromGetHint) &&
                lines.peek().isCycleFree() && lines.peek().isObstacleCollisionFree() && !checkLinesOverlap(calledFromGetHint)
                && lineToBeDoesNotOverlapAnyOtherObject()) {

            // A hint may first need flow freed by removing lines that belong to no solution.
            if (calledFromGetHint) {
                removeLinesToMakeRoomForHintLine();
            }

            getActiveLine().updateLine();

            getActiveLine().setSourceB(lineEndingSource);

            // After setSourceB the active segment reaches the source, so crossings are checked
            // once more.
            checkIfCrossOtherLines(getActiveLineSegment());

            getActiveLine().solidify();

            if(!onInitialize) {
                myGame.assets.playSound(Assets.LINE_CREATION);
                displaySourceAuras();
            }

            //has just created line, cuts the lines it crosses
            killTargetedLines();

            if (isLevelComplete()) {
                levelCompleteSequence();
            }
        } else {

            // The failure sound plays unless the touch ended off every source, or ended back on
            // the source it started from with a single segment.
            if (lineEndingSource != null && getActiveLineSegment() != null &&
                    (lineEndingSource != lineStartingSource || getActiveLine().getLineSegments().size != 1)) {
                myGame.assets.playSound(Assets.SCREEN_SHAKE);
            }

            // Only a line this touch created is popped; if STARTED was never reached, no line was
            // added.
            if (creationState == CreationState.STARTED) {
                lines.pop().destroy();
            }
        }

        // Targeting left over from the drag is cleared whether or not the line closed.
        for (Line line : lines) {
            line.untarget();
        }
        creationState = CreationState.IDLE;
    }

    /**
     * If a source lacks flow and touches no targeted line, removes the first non-solution line
     * joining the same two sources and stops. Failing that, removes one non-solution line at each
     * source lacking flow. Lines matching a solution are never removed here.
     */
    private void removeLinesToMakeRoomForHintLine() {
        boolean sourceAHasFlow = true;
        boolean sourceBHasFlow = true;

        if (lineStartingSource.getFlow() <= 0 && !startingSourceAttachedToATargetedLine()) {
            sourceAHasFlow = false;
        }
        if (lineEndingSource.getFlow() <= 0 && !endingSourceAttachedToATargetedLine(true)) {
            sourceBHasFlow = false;
        }

        if (!sourceAHasFlow || !sourceBHasFlow) {
            for (Line line : lines) {
                if (line != getActiveLine() && (line.getSourceA().equals(lineStartingSource) && line.getSourceB().equals(lineEndingSource)
                        || line.getSourceA().equals(lineEndingSource) && line.getSourceB().equals(lineStartingSource))) {
                    if (!checkIfLineBelongsToSolutions(line)) {
                        killLine(line);
                        return;
                    }
                }
            }

            if (!sourceAHasFlow) {
                for (Line line : lines) {
                    if (line != getActiveLine() && (line.getSourceA().equals(lineStartingSource) || line.getSourceB().equals(lineStartingSource))) {
                        if (!checkIfLineBelongsToSolutions(line)) {
                            killLine(line);
                            break;
                        }
                    }
                }
            }

            if (!sourceBHasFlow) {
                for (Line line : lines) {
                    if (line != getActiveLine() && (line.getSourceA().equals(lineEndingSource) || line.getSourceB().equals(lineEndingSource))) {
                        if (!checkIfLineBelongsToSolutions(line)) {
                            killLine(line);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts a pooled aura on each end of the new line, in the line's colour. Each aura grows to
     * scale 2 over 0.25 s while fading out over 0.35 s, then is reset to scale 1, hidden and freed
     * back to the pool.
     */
    private void displaySourceAuras() {
        SourceAura auraA = sourceAuraPool.obtain();
        SourceAura auraB = sourceAuraPool.obtain();

        // After animation make it invisible and free aura
        final SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.fadeOut(0.35f));
        seq.addAction(Actions.scaleTo(1f, 1f));
        seq.addAction(Actions.visible(false));
        // A custom action that frees the aura and returns true, so it finishes at once and runs
        // only after the fade and hide.
        seq.addAction(new Action() {
            @Override
            public boolean act(float delta) {

                sourceAuraPool.free(auraA);
                return true;

            }
        });

        final SequenceAction seq2 = new SequenceAction();
        seq2.addAction(Actions.fadeOut(0.35f));
        seq2.addAction(Actions.scaleTo(1f, 1f));
        seq2.addAction(Actions.visible(false));
        seq2.addAction(new Action() {
            @Override
            public boolean act(float delta) {

                sourceAuraPool.free(auraB);
                return true;

            }
        });

        final ParallelAction parallelAction = new ParallelAction();
        parallelAction.addAction(Actions.scaleTo(2f, 2f, 0.25f, Interpolation.pow3Out));
        parallelAction.addAction(seq);

        final ParallelAction parallelAction2 = new ParallelAction();
        parallelAction2.addAction(Actions.scaleTo(2f, 2f, 0.25f, Interpolation.pow3Out));
        parallelAction2.addAction(seq2);

        auraA.setColor(getActiveLine().getLineColor());
        auraA.setPosition(lineStartingSource.getCenterWorldPos().x, lineStartingSource.getCenterWorldPos().y, Align.center);
        auraA.setVisible(true);
        // alpha(1) restores full opacity at once, undoing the fade from the aura's last use.
        auraA.addAction(Actions.alpha(1f));
        auraA.addAction(parallelAction);

        auraB.setColor(getActiveLine().getLineColor());
        auraB.setPosition(lineEndingSource.getCenterWorldPos().x, lineEndingSource.getCenterWorldPos().y, Align.center);
        auraB.setVisible(true);
        auraB.addAction(Actions.alpha(1f));
        auraB.addAction(parallelAction2);

    }

    /**
     * First drops a segment that leaves an anchor at an angle outside its allowed range. Then
     * tests the straight stretch from the active segment's start to the ending source's centre
     * against the other sources' hexagons, the anchors' rectangles except the start anchor, and
     * the obstacles; any hit returns false.
     */
    private boolean lineToBeDoesNotOverlapAnyOtherObject() {

        //creating a cone for hinge connections
        if (getActiveLineSegment().getNodeA() instanceof Anchor) {
            if (!getActiveLineSegment().isWithinAllowedRange(AppSpecificUtils.computeAngle(getActiveLineSegment().getPointA(),
                    lineEndingSource.getCenterWorldPos()))) {
                for (Line line : lines) {
                    line.untargetBy(getActiveLineSegment());
                }
                getActiveLine().removeActiveLineSegment();
            }
        }

        //check for sources intersections
        for (Source source : sources) {
            if (source == lineEndingSource || source == getActiveLineSegment().getNodeA())
                continue;
            if (AppSpecificUtils.intersectSegmentHexagon(getActiveLineSegment().getPointA(),
                    lineEndingSource.getCenterWorldPos(),
                    source.getHexagon(),
                    intersection)) {
                //other is in the way
                return false;
            }
        }

        //check for anchors intersections
        for (Anchor anchor : anchors) {
            if (anchor == getActiveLineSegment().getNodeA())
                continue;
            if (AppSpecificUtils.intersectSegmentRectangle(getActiveLineSegment().getPointA(),
                    lineEndingSource.getCenterWorldPos(),
                    anchor.getRectangle(),
                    intersection)) {
                //other is in the way
                return false;
            }
        }

        //check for obstacles intersections
        for (Obstacle obstacle : obstacles) {
            if (AppSpecificUtils.intersectSegmentRectangle(getActiveLineSegment().getPointA(),
                    lineEndingSource.getCenterWorldPos(),
                    obstacle.getRectangle(),
                    intersection)) {
                //other is in the way
                return false;
            }
        }
        return true;
    }

    /**
     * True when another line touching the ending source is targeted. Targeted lines are cut once
     * the new line closes, so such a source counts as usable even without flow.
     */
    private boolean endingSourceAttachedToATargetedLine(boolean calledFromGetHint) {
        int iterator = 0;
        for (Line line : lines) {
            // Sends diagnostics to the crash log when a line other than the last one has no second
            // source.
            if (!line.equals(lines.peek()) && line.getSourceB() == null) {
                String log = "\nLevel: " + levelInfo.getLevelFilename()
                        + "\nLines size: " + lines.size
                        + "\nLines index: " + iterator
                        + "\nLine segment size: " + line.getLineSegments().size
                        + "\nSource A: " + line.getSourceA().getGridPos()
                        + "\nSource B: " + line.getSourceB()
                        + "\nforcedFromHint: " + calledFromGetHint;
                myGame.firebaseServices.crashLog(log);
            }
            if (!line.equals(getActiveLine()) &&
                    (line.getSourceB().equals(lineEndingSource) || line.getSourceA().equals(lineEndingSource)) &&
                    line.isTargeted()) {
                return true;
            }
            iterator += 1;
        }
        return false;
    }

    /**
     * Same test for the starting source, without the diagnostics.
     */
    private boolean startingSourceAttachedToATargetedLine() {
        for (Line line : lines) {
            if (!line.equals(getActiveLine()) &&
                    (line.getSourceB().equals(lineStartingSource) || line.getSourceA().equals(lineStartingSource)) &&
                    line.isTargeted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the new line and an existing line are both single segments joining the same two
     * sources, so a second direct link is refused. An existing A–B line, for example, blocks a
     * straight B–A line but not one bent round an anchor.
     */
    private boolean checkLinesOverlap(boolean calledFromGetHint) {
        int iterator = 0;
        for (Line line : lines) {
            if (!line.equals(lines.peek()) && line.getSourceB() == null) {
                String log = "\nLevel: " + levelInfo.getLevelFilename()
                        + "\nLines size: " + lines.size
                        + "\nLines index: " + iterator
                        + "\nLine segment size: " + line.getLineSegments().size
                        + "\nSource A: " + line.getSourceA().getGridPos()
                        + "\nSource B: " + line.getSourceB()
                        + "\nforcedFromHint: " + calledFromGetHint;
                myGame.firebaseServices.crashLog(log);
            }
            if (line.getLineSegments().size == 1 && getActiveLine().getLineSegments().size == 1 && !line.equals(lines.peek())) {
                if ((line.getSourceA().equals(lineStartingSource) || line.getSourceA().equals(lineEndingSource)) &&
                    (line.getSourceB().equals(lineStartingSource) || line.getSourceB().equals(lineEndingSource))) {
                    return true;
                }
            }
            iterator += 1;
        }
        return false;
    }

    /**
     * Holds only while lines is non-empty, because peek() on an empty Array throws.
     */
    private Line getActiveLine() {
        return lines.peek();
    }

    /**
     * Null-safe form for callers that may run with no lines.
     */
    private LineSegment getActiveLineSegment() {
        if (lines.size == 0)
            return null;

        return lines.peek().getActiveLineSegment();
    }

    /**
     * Method used to check if level is complete both by checking sources flows
     * and that every anchor is connected to at least one line
     * @return true only if level is complete.
     */
    private boolean isLevelComplete() {

        // With no sources and no anchors, the level counts as complete.
        for (Source source : sources) {
            if (source.getFlow() > 0) {
                return false;
            }
        }

        for (Anchor anchor : anchors) {
            if (!anchor.isConnected()) {
                return false;
            }
        }
        return true;
    }

    private void addGroupListeners() {
        // One listener on the whole group feeds touch-down, drag and touch-up to the notify
        // methods; touchDown returns true, so this group keeps receiving the drag and touch-up
        // events.
        addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                notifyGroupTouchUp();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                notifyGroupTouchDown(x, y);
                return true;
            }


            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                notifyGroupTouchDragged(x, y);
            }
        });
    }

    private void addSourceListeners() {
        for (final Source source : sources) {
            // The event bubbles up from the touched source, so this listener runs before the
            // group's, and the drawing state is set before notifyGroupTouchDown.
            source.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    notifySourceTouchDown(source);
                    return true;
                }

            });
        }
    }

    /**
     * Updates ending source based on ending line segment point B.
     */
    private void updateEndingSource() {
        // The first source whose actor bounds contain the segment end wins.
        for (Source source : sources) {
            if (source.isPointInActorBounds(getActiveLineSegment().getPointB())) {
                lineEndingSource = source;
                return;
            }
        }
        lineEndingSource = null;
    }

    /**
     * Is executed once we detect source in question has been tapped
     * @param lineStartingSource source used to start line construction if it still has flow
     */
    private void notifySourceTouchDown(Source lineStartingSource) {
        // A source with no flow cannot start a line, and touching it also disables the swipe, so
        // that drag cuts nothing.
        if (lineStartingSource.getFlow() > 0) {
            this.lineStartingSource = lineStartingSource;
            creationState = CreationState.READY_TO_START;
        } else {
            fingerSwipe.disable();
        }
    }

    /**
     * Notify group that a touchDown event has occurred
     *
     * @param x Ultimo punto toccato X
     * @param y Ultimo punto toccato Y
     */
    private void notifyGroupTouchDown(float x, float y) {
        // All four points start at the touch, so the triangle of the first drag starts flat.
        touchPos.set(x, y);
        previousTouchPos.set(x, y);
        activeLinePointBPos.set(x, y);
        activeLinePreviousPointBPos.set(x, y);

        if (fingerSwipe.isEnabled()) {
            fingerSwipe.setStart(x, y);
            fingerSwipe.setEnd(touchPos);
        }
    }

    /**
     * Notify group that a touchDragged event has occurred
     *
     * @param x Ultimo punto toccato X
     * @param y Ultimo punto toccato Y
     */
    private void notifyGroupTouchDragged(float x, float y) {
        // The previous values are saved before the new touch is stored, for the swept triangle and
        // the drag angle.
        previousTouchPos.set(touchPos.x, touchPos.y);
        activeLinePreviousPointBPos.set(activeLinePointBPos.x, activeLinePointBPos.y);
        touchPos.set(x, y);

        // With no line armed, the drag extends the swipe. With a line armed, the first drag
        // creates the line and later drags reshape it, so a line appears only after the finger
        // moves.
        if(creationState == CreationState.IDLE && fingerSwipe.isEnabled()) {
            fingerSwipe.update();
            notifyCrossedLines();
        } else {
            if (creationState == CreationState.READY_TO_START) {
                prepareConstructionOfLine();
            } else if (creationState == CreationState.STARTED) {
                constructLine();
            }
        }
    }

    /**
     * Notify group that a touchUp event has occurred
     *
     */
    private void notifyGroupTouchUp() {
        // A line being drawn is finished; otherwise the lines targeted by the swipe are cut.
        if (creationState == CreationState.STARTED) {
            finishLineConstruction(false, false);
        } else {
            killTargetedLines();
        }
        creationState = CreationState.IDLE;

        // Resets the touch state for the next touch.
        touchPos.setZero();
        previousTouchPos.setZero();
        activeLinePointBPos.setZero();
        activeLinePreviousPointBPos.setZero();

        triangle.setPointOrigin(null);

        lineStartingSource = null;

        fingerSwipe.reset();
        fingerSwipe.enable();
    }

    public void pause() {
        // Treats a pause as lifting the finger, so no half-drawn line or pending swipe survives
        // it.
        notifyGroupTouchUp();
    }

    private void levelCompleteSequence() {
        // Input stays off for the whole celebration; enableInputs turns it back on when the coins
        // show.
        Gdx.input.setInputProcessor(null);

        // A level pays its coins the first time it is completed. They go to the balance now, and
        // the currency display counts them in.
        PlayerLevelState playerLevelState =
                myGame.preferences.playerLevelStateArrayMapCache.get(levelInfo.getId());
        // Pays nothing when the level's state says the coin reward was received. The balance is
        // raised at once, while the display starts from the old balance: with a balance of 100 and
        // a reward of 20, the display counts 20 onto 100 and 120 is stored.
        int currencyReward = playerLevelState.isHasReceivedCoinReward() ? 0 : GlobalConstants.getInstance().playerConfig.currencyLevelCompleteReward;
        currencyDisplay.setData(myGame.preferences.getCurrencyBalance(), currencyReward, currencyReward > 0 && MyGame.isRewardsAdsEnabled(), true);
        myGame.preferences.setCurrencyBalance(myGame.preferences.getCurrencyBalance() + currencyReward);

        // The listener saves the level state, the last played level and the secret flag, updates
        // achievements, logs the level end and hides the tutorial.
        if (eventListener != null) {
            eventListener.onLevelComplete();
        }

        // Used to time animation sequence
        addAction(Actions.sequence(
                Actions.run(() -> {
                    //start level complete source effect
                    getStage().addActor(particleShower);
                    // The run actions fire at 0 s, 2 s, 2.5 s and 3.3 s, then after the display's
                    // pop-in time, followed straight away by StoreObserverRunnable5.
                    particleShower.startShower(erasedLineOnce);
                    myGame.assets.playSound(Assets.LEVEL_COMPLETE);
                    // Removing this group's listeners ends line drawing for the level; the next
                    // loadLevel adds them again.
                    clearListeners();
                    if (myGame.background != null) {
                        myGame.background.addAction(Actions.fadeOut(1f));
                    }

                    levelCompleteSourceEffectTriggered = true;
                }),
                Actions.delay(2f),
                Actions.run(() -> {
                    //Level complete line effect
                    levelCompleteLineEffectTriggered = true;
                }),
                Actions.delay(0.5f),
                Actions.run(new StoreObserverRunnable6(1, this)),
                Actions.delay(0.8f),
                Actions.run(() -> {
                    // The coins show, the screen swaps its bars, and input comes back.
                    addActor(currencyDisplay);
                    // Centred at half the width and 55% of the height; the prompt later goes to
                    // 20% of the height.
                    currencyDisplay.setPosition(getWidth() / 2f, getHeight() * 0.55f, Align.center);
                    currencyDisplay.show(false);
                    for (LevelControllerListener listener : listeners) {
                        listener.levelCompleteShown();
                    }
                    if (myGame.background != null) {
                        myGame.background.addAction(Actions.fadeIn(1f));
                    }
                    myGame.gameScreen.enableInputs();
                }),
                Actions.delay(CurrencyDisplay.ANIMATION_POP_IN_DURATION),
                Actions.run(() -> {
                    // Then the level waits for a tap on the prompt.
                    levelCompleteState = LevelCompleteState.WAITING_FOR_TAP;
                    tapToContinueLevelComplete.setPosition(getWidth() / 2f, getHeight() * 0.2f, Align.center);
                }),
                Actions.run(new StoreObserverRunnable5(this))
        ));
    }

    /**
     * Pops out the sources, anchors and obstacles one after another.
     */
    public void popOutLevel() {
                    // Spreads the starts over LEVEL_POP_OUT_TIME. For example, 6 actors give a 0.1
                    // s interval, so starts run from 0 to 0.5 s and the last actor is gone at 0.8
                    // s. With no actors the interval is infinite, but no loop uses it.
                    float delay = LEVEL_POP_OUT_TIME;

                    float interval = delay / (sources.size + anchors.size + obstacles.size);

                    //Start pop out animation
                    float i = 0f;
                    for (Actor actor : sources) {
                        // On desktop, sources lose their listeners and are set to full scale
                        // before they shrink.
                        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            actor.clearListeners();
                            actor.setScale(1f);
                        }
                        actor.addAction(getPopOutAction(i));
                        i += interval;
                    }
                    for (Anchor anchor : anchors) {
                        anchor.addAction(getPopOutAction(i));
                        i += interval;
                    }
                    for (Obstacle obstacle : obstacles) {
                        obstacle.addAction(getPopOutAction(i));
                        i += interval;
                    }
    }

    /**
     * Loads levelsInfo/levels/<levelFilename>.json. The first load after the screen shows waits
     * for its slide-in.
     */
    public void loadLevel(String levelFilename) {
        // clear() removes the old level's children, actions and listeners. The filename must parse
        // as an int, and animateOnShow selects the longer first-load lead.
        clear();
        initializeLevel(Integer.parseInt(levelFilename), myGame.gameScreen.animateOnShow);
    }

    /**
     * Returns whether a hint line was drawn.
     */
    public boolean displayHint() {
        // Picks the first solution line, in shortest-first order, that is not yet on the board; if
        // every one is present, the shortest is used again.
        if (solutionLines.size == 0) {
            return false;
        }
        Array<AbstractNode> currentSolutionLine = solutionLines.first();
        for(Array<AbstractNode> solutionLine : solutionLines) {
            if(!checkIfSolutionLineAlreadyExists(solutionLine)) {
                currentSolutionLine = solutionLine;
                break;
            }
        }
        // Solution lines start and end with sources, which the casts rely on.
        lineStartingSource = (Source)currentSolutionLine.first();
        lineEndingSource = (Source)currentSolutionLine.peek();
        prepareConstructionOfLine();
        Line hintLine = getActiveLine();

        // Bends the line at each inner anchor, using the angle computed from the previous, current
        // and next node centres, and retargets the lines crossed by each finished segment.
        for(int i = 1; i < currentSolutionLine.size - 1; ++i) {
            getActiveLine().solidifyActiveLineSegment((Anchor)currentSolutionLine.get(i),
                    Utils.computeAngleOfAttackForHintLine(currentSolutionLine.get(i - 1).getCenterWorldPos(),
                            currentSolutionLine.get(i).getCenterWorldPos(),
                            currentSolutionLine.get(i + 1).getCenterWorldPos()));

            checkIfCrossOtherLines((LineSegment) getActiveLine().getLineSegments().get(getActiveLine().getLineSegments().size - 2));
        }

        finishLineConstruction(true, false);

        // A line that could not close was removed again by finishLineConstruction.
        return hintLine.isSolid();
    }

    /**
     * Matches a line segment by segment against a solution. When the line starts at the solution's
     * last node, the solution is reversed in place first so both run the same way, and the
     * reversal stays in solutionLines. Matching every segment of the line returns true.
     */
    private boolean checkIfSolutionLineAlreadyExists(Array<AbstractNode> solutionLine) {
        for (Line line : lines) {
            if(line.getSourceA().equals(solutionLine.peek())) {
                solutionLine.reverse();
            }
            for(int i = 0; i < line.getLineSegments().size; ++i) {
                if(!line.getLineSegments().get(i).getNodeA().equals(solutionLine.get(i))) {
                    break;
                } else if(!line.getLineSegments().get(i).getNodeB().equals(solutionLine.get(i+1))) {
                    break;
                } else if (i == line.getLineSegments().size - 1){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same match against every solution line, with the same in-place reversal;
     * removeLinesToMakeRoomForHintLine uses it to spare lines that match a solution.
     */
    private boolean checkIfLineBelongsToSolutions(Line line) {
        for (Array<AbstractNode> solutionLine : solutionLines) {
            if(line.getSourceA().equals(solutionLine.peek())) {
                solutionLine.reverse();
            }
            for(int i = 0; i < line.getLineSegments().size; ++i) {
                if(!line.getLineSegments().get(i).getNodeA().equals(solutionLine.get(i))) {
                    break;
                } else if(!line.getLineSegments().get(i).getNodeB().equals(solutionLine.get(i+1))) {
                    break;
                } else if (i == line.getLineSegments().size - 1){
                    return true;
                }
            }
        }
        return false;
    }
}
