/*
 * Builds a non-interactive animated backdrop: a full-size color fill, two clusters of hexagons
 * anchored at the top-left and bottom-right corners, and a stream of drifting particles. The
 * constructor adds the fill first, then the hexagon container, then starts a forever action that
 * adds a pooled Particle every half second. Children therefore draw in that order, with particles
 * on top. Each draw re-applies the current color theme to the fill and to every live particle.
 * Each setSize stretches the fill and re-anchors both hexagon clusters to the new corners.
 */
package com.miriro.hexio.models.background;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.utils.Assets.RegionName;

public class Background extends Group {
  private final MyGame myGame;

  private Group hexagonsContainer;
  private Image backgroundColor;
  private Pool<Image> backgroundFogsPool;

  // just saving these here, some values are needed for refreshing the
  // BackgroundHexagon positions after a resize
  private Array<BackgroundHexagon> topLeftHexagons = new Array<>();
  private Array<BackgroundHexagon> bottomRightHexagons = new Array<>();
  /**
   * Two drawables, filled and outlined, shared by every particle; each Particle picks one of them
   * at random whenever it respawns.
   */
  private TextureRegionDrawable[] particleTextureRegionDrawable;

  /**
   * Recycles Particle instances: a particle frees itself back here when its animation ends, and
   * newObject runs only when the pool is empty.
   */
  private Pool<Particle> particlesPool;

  /**
   * Seconds between spawns; with lifetimes of 4 to 8 seconds, about 8 to 16 particles are alive at
   * once.
   */
  private final float particleSpawnDelay = 0.5f;

  public Background(MyGame myGame) {
    this.myGame = myGame;

    this.setTouchable(Touchable.disabled);
    // setTransform(false) skips the matrix change and batch flush a transformed Group needs, which
    // holds only while this group is not rotated or scaled.
    this.setTransform(false);

    // Order matters: the fill must exist before setSize touches it, and adding it first keeps it
    // beneath the hexagons and the particles added later.
    initializeBackgroundColor();
    initializeBackgroundFogs();
    initializeBackgroundHexagons();
    initializeParticles();
  }

  private void createFog() {
    Image fog = backgroundFogsPool.obtain();
    fog.getColor().a = (MathUtils.random.nextFloat() * 0.25f + 0.15f);
    this.addActor(fog);

    if (MathUtils.random.nextBoolean()) {
      fog.setPosition(
          -fog.getWidth() / 2,
          MathUtils.random.nextFloat() * this.getHeight(),
          Align.center);

      fog.addAction(Actions.sequence(
          Actions.moveBy(fog.getWidth() + this.getWidth(), 0, 10f),
          Actions.run(() -> {
            this.removeActor(fog);
            backgroundFogsPool.free(fog);
          })));
    } else {
      fog.setPosition(
          this.getWidth() + fog.getWidth() / 2,
          MathUtils.random.nextFloat() * this.getHeight(),
          Align.center);

      fog.addAction(Actions.sequence(
          Actions.moveBy(-this.getWidth() - fog.getWidth(), 0, 10f),
          Actions.run(() -> {
            this.removeActor(fog);
            backgroundFogsPool.free(fog);
          })));
    }
  }

  private void initializeBackgroundColor() {
    // A one-pixel region that setSize stretches over the whole group and refreshColors tints on
    // every frame.
    backgroundColor = new Image(
        new TextureRegionDrawable(
            myGame.assets.getRegion(RegionName.UNIT_PIXEL)));
    backgroundColor.setOrigin(Align.center);
    backgroundColor.setTouchable(Touchable.disabled);
    this.addActor(backgroundColor);
    backgroundColor.toBack();
  }

  private void initializeBackgroundFogs() {
  }

  private void initializeBackgroundHexagons() {
    hexagonsContainer = new Group() {
      @Override
      public void draw(Batch batch, float parentAlpha) {
        // With source factor DST_COLOR and destination factor ONE, each color channel becomes
        // dst*(src+1), so a hexagon brightens what lies beneath by its gray level instead of
        // painting over it; a black hexagon leaves it unchanged.
        batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE);
        super.draw(batch, parentAlpha);
        // Restores the usual alpha blend so the particles drawn after this container blend
        // normally.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA,
            GL20.GL_ONE_MINUS_SRC_ALPHA);
      }
    };
    hexagonsContainer.setTouchable(Touchable.disabled);
    hexagonsContainer.setTransform(false);
    this.addActor(hexagonsContainer);

    TextureRegionDrawable hexagonDrawable = new TextureRegionDrawable(
        new TextureRegion(
            myGame.assets.getRegion(
                RegionName.MAIN_MENU_HEXAGON)));

    // Offsets from the top-left anchor: x counts hexagons rightward, and negative y counts rows
    // downward.
    topLeftHexagons.add(new BackgroundHexagon(myGame, 0, 0, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 1, 0, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 0, -1, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 1, -1, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 0, -2, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 1, -2, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 2, -2, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 0, -3, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 1, -3, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 2, -3, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 3, -3, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 0, -4, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 1, -4, hexagonDrawable));
    topLeftHexagons.add(new BackgroundHexagon(myGame, 0, -5, hexagonDrawable));

    // Offsets from the bottom-right anchor: negative x counts hexagons leftward, and positive y
    // counts rows upward.
    bottomRightHexagons.add(new BackgroundHexagon(myGame, 0, 0, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, -1, 0, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, -2, 0, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, 1, 1, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, 0, 1, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, -1, 1, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, 0, 2, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, -1, 2, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, 0, 3, hexagonDrawable));
    bottomRightHexagons.add(new BackgroundHexagon(myGame, -1, 3, hexagonDrawable));

    for (BackgroundHexagon topLeftHexagon : topLeftHexagons) {
      hexagonsContainer.addActor(topLeftHexagon);
    }

    for (BackgroundHexagon bottomRightHexagon : bottomRightHexagons) {
      hexagonsContainer.addActor(bottomRightHexagon);
    }

    // The group's width and height are still zero here, so these first placements only become
    // correct when setSize runs this again.
    refreshBackgroundHexagonsPositions();
  }

  private void initializeParticles() {
    // Spawn weights over a 16 by 10 grid; in Particle.setRandomPosition the row index maps to x
    // and the column to y. The weights sum to 1144, so an outer cell of 9 is picked nine times as
    // often as a central cell of 1, keeping most particles away from the middle.
    final int[][] spawnSectorsGridProbabilityDensity = new int[][] {
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 4, 4, 9, 9, 9, 9 },
        { 9, 9, 9, 4, 2, 2, 4, 9, 9, 9 },
        { 9, 2, 4, 1, 1, 1, 1, 4, 2, 9 },
        { 9, 4, 1, 1, 1, 1, 1, 1, 4, 9 },
        { 9, 4, 1, 1, 1, 1, 1, 1, 4, 9 },
        { 9, 2, 4, 1, 1, 1, 1, 4, 2, 9 },
        { 9, 9, 9, 4, 2, 2, 4, 9, 9, 9 },
        { 9, 9, 9, 9, 4, 4, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 },
        { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 } };

    // calculate density total
    int gridDensityTotal = 0;
    // Sums all 16 rows to 1144; Particle draws a number in 1..total, so this total has to match
    // the grid's full sum.
    for (int j = 0; j < 16; j++) {
      for (int k = 0; k < spawnSectorsGridProbabilityDensity[0].length; k++) {
        gridDensityTotal += spawnSectorsGridProbabilityDensity[j][k];
      }
    }

    particleTextureRegionDrawable = new TextureRegionDrawable[] {
        new TextureRegionDrawable(new TextureRegion(myGame.assets.getRegion(RegionName.BACKGROUND_PARTICLE_FILLED))),
        new TextureRegionDrawable(new TextureRegion(myGame.assets.getRegion(RegionName.BACKGROUND_PARTICLE_STROKE))) };

    final int finalGridDensityTotal = gridDensityTotal;
    particlesPool = new Pool<Particle>() {
      @Override
      public Particle newObject() {
        // newObject reads the particlesPool field, which is already assigned when obtain first
        // calls it, so every Particle frees itself into this same pool.
        return new Particle(particlesPool, particleTextureRegionDrawable, spawnSectorsGridProbabilityDensity,
            finalGridDensityTotal);
      };
    };

    SequenceAction particleSpawnerAction = Actions.sequence(
        Actions.run(() -> {
          Particle particle = particlesPool.obtain();
          // Added before actRandomAction because the spawn position is computed from the parent's
          // width and height.
          this.addActor(particle);
          particle.actRandomAction();
        }),
        Actions.delay(particleSpawnDelay));

    RepeatAction repAction = Actions.action(RepeatAction.class);
    repAction.setAction(particleSpawnerAction);
    // Repeats spawn-then-wait endlessly: one particle appears at once, then one every
    // particleSpawnDelay seconds while this group acts.
    repAction.setCount(RepeatAction.FOREVER);
    this.addAction(repAction);
  }

  private void refreshBackgroundHexagonsPositions() {
    for (BackgroundHexagon topLeftHexagon : topLeftHexagons) {
      // worldPos.x plus half a hexagon width puts grid (0,0) flush with the left edge, and adding
      // the group height centers it on the top edge; height 800 and hexagon width 100 center (0,0)
      // at (50, 800).
      topLeftHexagon.setPosition(
          topLeftHexagon.getWorldPos().x + topLeftHexagon.getWidth() / 2,
          topLeftHexagon.getWorldPos().y + this.getHeight(),
          Align.center);
    }

    for (BackgroundHexagon bottomRightHexagon : bottomRightHexagons) {
      // The width minus half a hexagon width puts grid (0,0) flush with the right edge, centered
      // on the bottom edge; width 480 and hexagon width 100 center (0,0) at (430, 0).
      bottomRightHexagon.setPosition(
          bottomRightHexagon.getWorldPos().x + this.getWidth() - bottomRightHexagon.getWidth() / 2,
          bottomRightHexagon.getWorldPos().y,
          Align.center);
    }
  }

  private void refreshColors() {
    // The theme is read on every frame, so a theme change shows on the next draw without any
    // notification.
    backgroundColor.setColor(myGame.colorTheme.BACKGROUND);

    for (Actor actor : this.getChildren()) {
      if (actor instanceof Particle) {
        // Only RGB is replaced; alpha is kept because the particle's fade actions drive it.
        actor.setColor(
            myGame.colorTheme.BACKGROUND_PARTICLE.r,
            myGame.colorTheme.BACKGROUND_PARTICLE.g,
            myGame.colorTheme.BACKGROUND_PARTICLE.b,
            actor.getColor().a);
      }
    }
  }

  @Override
  public void act(float delta) {
    super.act(delta);
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    refreshColors();
    super.draw(batch, parentAlpha);
  }

  public void dispose() {
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);

    // The fill follows the group size, and the hexagons are re-anchored because their corners
    // depend on the new width and height.
    backgroundColor.setSize(width, height);

    refreshBackgroundHexagonsPositions();
  }
}
