/*
 * Draws one hexagon of a corner cluster, placed from a hex-grid offset and looping through fades
 * between a few dark gray levels. worldPos holds its offset from the cluster's corner, to which
 * Background adds the corner position; the gray level is how much Background's blend mode
 * brightens what lies underneath.
 */
package com.miriro.hexio.models.background;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;

class BackgroundHexagon extends Image {
  private MyGame myGame;

  private GridPoint2 gridPos;
  private Vector2 worldPos;

  public BackgroundHexagon(MyGame myGame, int x, int y, Drawable drawable) {
    super(drawable, Scaling.fit);
    this.myGame = myGame;
    // Image's constructor sizes it to the drawable; shrinking to 90% comes before worldPos, so the
    // grid spacing uses the reduced size.
    this.setSize(this.getWidth() * .9f, this.getHeight() * .9f);
    this.setAlign(Align.center);
    this.setOrigin(Align.center);
    this.gridPos = new GridPoint2(x, y);

    this.worldPos = new Vector2(
        this.getWidth() * gridPos.x - (Math.abs(gridPos.y) % 2 == 1 ? this.getWidth() / 2 : 0),
        this.getHeight() * gridPos.y * (1 / 4f + 1 / 2f));

    Color startBackgroundColor = Color.BLACK;
    this.setColor(startBackgroundColor);

    DelayAction delay = Actions.delay(0.0f + 0.5f);
    AlphaAction fadeInAndOut = Actions.alpha(0.5f, 5.0f);
    ColorAction colorChange = Actions.action(ColorAction.class);
    colorChange.setEndColor(startBackgroundColor);
    colorChange.setDuration(0);

    // Each loop the run step picks a new gray, then the ColorAction fades from the current color
    // to it over 3 seconds; the sequence restarts its children on every repeat.
    this.addAction(Actions.forever(Actions.sequence(
        Actions.run(() -> {
          delay.setDuration(0 * MathUtils.random.nextFloat());
          float percentDistanceFromMsgColorToBg = getRandomOpacity();
          Color endColor = colorChange.getEndColor();
          endColor.r = percentDistanceFromMsgColorToBg;
          endColor.g = percentDistanceFromMsgColorToBg;
          endColor.b = percentDistanceFromMsgColorToBg;
          colorChange.setDuration(3f);
        }),
        delay,
        colorChange
    )));
  }

  public GridPoint2 getGridPos() {
    return this.gridPos;
  }

  public float getRandomOpacity() {
    float maxOpacity = 0.15f;
    // nextLong(4) yields 0 to 3, so the gray is 0, 0.0375, 0.075 or 0.1125.
    return (int) (MathUtils.random.nextLong(4)) * maxOpacity / 4;
  }

  public Vector2 getWorldPos() {
    return this.worldPos;
  }
}
