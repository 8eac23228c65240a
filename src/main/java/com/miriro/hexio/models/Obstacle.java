/*
 * A fixed node that never takes touch input. refreshColors tints its image with the theme's
 * obstacle color. refreshLayout sizes it to one grid square at its world position and centers the
 * image, then rebuilds its collision rectangle from the image bounds.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.MyRectangle;
import com.miriro.hexio.controllers.LevelController;

public class Obstacle extends AbstractNode{
    public Obstacle(MyGame myGame, LevelController levelController, float x, float y, TextureRegionDrawable textureRegionDrawable) {
        super(myGame, levelController, x, y, textureRegionDrawable);
        this.setTouchable(Touchable.disabled);
    }

    public void refreshColors() {
        this.image.setColor(myGame.colorTheme.OBSTACLE_COLOR);
    }

    @Override
    public void refreshLayout(){
        super.refreshLayout();

        setBounds(WORLD_POS.x, WORLD_POS.y, LevelController.SQUARE_SIZE, LevelController.SQUARE_SIZE);
        image.setSize(getWidth(), getHeight());
        image.setOrigin(1);
        image.setPosition(getWidth()/2, getHeight()/2, Align.center);

        // Rebuilt after positioning because it adds the image offset to the actor position, which
        // gives world coordinates.
        myRectangle = new MyRectangle(getX() + image.getX(), getY() + image.getY(), image.getWidth(), image.getHeight());
    }
}
