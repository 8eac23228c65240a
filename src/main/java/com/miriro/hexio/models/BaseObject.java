/*
 * Common base for grid-placed actors. It converts grid coordinates to world and cell-center
 * positions once at construction, and its layout step sizes the actor slightly larger than one
 * cell.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.components.MyRectangle;
import com.miriro.hexio.controllers.LevelController;

public class BaseObject extends Group {
    protected MyGame myGame;
    protected LevelController levelController;
    MyRectangle myRectangle;
    protected final float VISUAL_SCALE = 1.1f;
    final Vector2 GRID_POS;
    final Vector2 WORLD_POS;
    final Vector2 CENTER_WORLD_POS;

    public BaseObject(MyGame myGame, LevelController levelController, float gridX, float gridY) {
        // Scale and rotation set on this group then carry over to its children when drawn.
        setTransform(true);
        this.myGame = myGame;
        this.levelController = levelController;
        GRID_POS = new Vector2(gridX, gridY);
        WORLD_POS = new Vector2(gridX * LevelController.SQUARE_SIZE, gridY * LevelController.SQUARE_SIZE);
        // For grid (3, 2) and a cell size of 100, the world position is (300, 200) and the center
        // is (350, 250).
        CENTER_WORLD_POS = new Vector2(WORLD_POS.x + LevelController.SQUARE_SIZE / 2f, WORLD_POS.y + LevelController.SQUARE_SIZE / 2f);
    }

    /**
     * Returns the stored vector itself, so changing it changes this object's position.
     */
    public Vector2 getCenterWorldPos() {
        return CENTER_WORLD_POS;
    }

    public Vector2 getGridPos() {
        return GRID_POS;
    }

    public com.miriro.hexio.components.MyRectangle getRectangle() {return myRectangle;}

    public Vector2 getWorldPos() {
        return WORLD_POS;
    }

    public boolean isPointInActorBounds(Vector2 p) {
        return (p.x > getX() && p.x < getX() + getWidth() && p.y > getY() && p.y < getY() + getHeight());
    }

    public void refreshLayout() {
        // At 1.1 times the cell size, a centered actor reaches 5% past its cell on each side.
        setSize(LevelController.SQUARE_SIZE * VISUAL_SCALE, LevelController.SQUARE_SIZE * VISUAL_SCALE);
        setOrigin(Align.center);
    }

}
