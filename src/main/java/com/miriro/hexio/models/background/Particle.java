/*
 * One pooled, drifting sprite. actRandomAction gives it a random size, rotation, drawable and
 * weighted starting cell, then fades it in, holds, and fades it out while it moves along its
 * rotation direction. When those actions end, it removes itself and returns to the pool, ready for
 * the next actRandomAction. It needs a parent before that call because positions come from the
 * parent's size.
 */
package com.miriro.hexio.models.background;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AfterAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;

class Particle extends Image {
  private Pool<Particle> particlesPool;
  private TextureRegionDrawable[] particleTextureRegionDrawable;
  private final float PARTICLE_MAX_LIFETIME = 8f;
  private final float PARTICLE_MAX_SCALE = 0.25f;
  private final float PARTICLE_MIN_ROTATION = 0f;
  private final float PARTICLE_MAX_ROTATION = 360f;
  private final float PARTICLE_MAX_ALPHA = 0.8f;
  private final float PARTICLE_MAX_MOVE_BY = 250f;
  private final float spawnAreaBufferRatio = 0.1f;
  private final int[][] spawnSectorsGridProbabilityDensity;
  /**
   * Must equal the sum of the grid's weights for the cell pick to land inside the grid.
   */
  private final int gridDensityTotal;

  public Particle(Pool<Particle> particlesPool, TextureRegionDrawable[] particleTextureRegionDrawable,
      int[][] spawnSectorsGridProbabilityDensity, int gridDensityTotal) {
    // everything right here will be overriden within actRandomAction(), no need to
    // set it
    super((TextureRegionDrawable) null, Scaling.none);

    this.particlesPool = particlesPool;
    this.particleTextureRegionDrawable = particleTextureRegionDrawable;
    this.spawnSectorsGridProbabilityDensity = spawnSectorsGridProbabilityDensity;
    this.gridDensityTotal = gridDensityTotal;

    this.setOrigin(Align.center);
    this.setTouchable(Touchable.disabled);
  }

  private void setRandomPosition() {
    // Inclusive, 1 to gridDensityTotal. Subtracting cell weights until the value reaches zero or
    // below picks a cell with chance proportional to its weight.
    int randVal = MathUtils.random(1, gridDensityTotal);
    // Cells cover the middle 80% of the parent, leaving a 10% margin on each side; the width is
    // split by the row count (16) and the height by the column count (10), so a parent width of
    // 800 gives cells 40 wide.
    float particleSpawnGridSectorWidth = this.getParent().getWidth() * (1.0f - spawnAreaBufferRatio * 2)
        / spawnSectorsGridProbabilityDensity.length;
    float particleSpawnGridSectorHeight = this.getParent().getHeight() * (1.0f - spawnAreaBufferRatio * 2)
        / spawnSectorsGridProbabilityDensity[0].length;

    for (int j = 0; j < spawnSectorsGridProbabilityDensity.length; j++) {
      for (int k = 0; k < spawnSectorsGridProbabilityDensity[0].length; k++) {
        // Example: randVal 95 drains all of row 0 (90) and leaves 5, then row 1's first cell of 9
        // brings it to -4, picking j=1, k=0.
        randVal -= spawnSectorsGridProbabilityDensity[j][k];

        if (randVal <= 0) {
          // This places the particle's bottom-left corner at the sector center; with width 800 and
          // j=1, x = 40 + 20 + 80 = 140.
          this.setPosition(
              // sector center, shifted past the buffer area left at the edge
              j * particleSpawnGridSectorWidth + (particleSpawnGridSectorWidth / 2)
                  + this.getParent().getWidth() * spawnAreaBufferRatio,
              k * particleSpawnGridSectorHeight + (particleSpawnGridSectorHeight / 2)
                  + this.getParent().getHeight() * spawnAreaBufferRatio);

          return;
        }
      }
    }

    // Reached only when randVal exceeds the grid sum, which cannot happen while gridDensityTotal
    // equals that sum.
    System.out.println("IF THIS GETS PRINTED, THERE IS A PROBLEM");
  }

  public void actRandomAction() {
    // Lifetime 4 to 8 s, peak alpha 0.24 to 0.8, scale 0.175 to 0.25, and drift 125 to 250 units.
    float actionDuration = MathUtils.random(0.5f, 1f) * PARTICLE_MAX_LIFETIME;
    float maxAlpha = MathUtils.random(0.3f, 1f) * PARTICLE_MAX_ALPHA;
    float particleScale = MathUtils.random(0.7f, 1f) * PARTICLE_MAX_SCALE;
    float rotateTo = MathUtils.random(PARTICLE_MIN_ROTATION, PARTICLE_MAX_ROTATION);
    float moveBy = MathUtils.random(0.5f, 1f) * PARTICLE_MAX_MOVE_BY;
    float fadeDuration = actionDuration * 0.3f;
    // The drift follows the rotation angle; at 90 degrees the particle moves straight up by
    // moveBy.
    float moveByX = moveBy * MathUtils.cosDeg(rotateTo);
    float moveByY = moveBy * MathUtils.sinDeg(rotateTo);

    this.setScale(particleScale);
    this.setRandomPosition();
    this.setRotation(rotateTo);
    this.setDrawable(particleTextureRegionDrawable[MathUtils.random(particleTextureRegionDrawable.length - 1)]);
    // Resized after the drawable swap so the image matches the chosen region.
    this.setSize(this.getPrefWidth(), this.getPrefHeight());
    this.setOrigin(Align.center);
    // Starts invisible so the first alpha action fades it in from zero.
    this.getColor().a = 0;
    // Each fade takes 30% of the lifetime and the hold takes the remaining 40%: at 8 s that is
    // 2.4, 3.2 and 2.4.
    this.addAction(Actions.parallel(
        Actions.moveBy(moveByX, moveByY, actionDuration, Interpolation.smooth),
        Actions.sequence(
            Actions.alpha(maxAlpha, fadeDuration),
            Actions.delay(actionDuration - 2 * fadeDuration),
            Actions.fadeOut(fadeDuration)),
        Actions.sequence(Actions.scaleTo(particleScale, particleScale, actionDuration / 2, Interpolation.pow2Out))));

    RunnableAction deleteSelf = Actions.run(() -> {
      this.remove();
      particlesPool.free(this);
    });
    // AfterAction waits for every action already on the actor, so cleanup runs once the move and
    // fades end; removing before freeing means a pooled particle has no parent.
    AfterAction afterAction = Actions.action(AfterAction.class);
    afterAction.setAction(deleteSelf);
    this.addAction(afterAction);
  }
}
