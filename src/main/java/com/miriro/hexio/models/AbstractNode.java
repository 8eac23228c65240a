/*
 * Base for grid nodes drawn as one fitted Image child. Subclasses size the image and set radius in
 * their layout, and callers test points against either the live image bounds or the stored
 * rectangle.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.controllers.LevelController;

public abstract class AbstractNode extends BaseObject {
    protected Image image;
    /**
     * Zero until a subclass layout assigns it; Anchor sets it to half the image width.
     */
    protected float radius;

    public AbstractNode(MyGame myGame, LevelController levelController, float gridX, float gridY, Drawable drawable) {
        super(myGame, levelController, gridX, gridY);
        image = new Image(drawable, Scaling.fit);
        addActor(image);
    }

    public Image getImage() {
        return image;
    }

    public float getRadius(){
        return radius;
    }
    public float getRadiusSquared(){
        return radius*radius;
    }

    /**
     * Bounds are the node's position plus the image's offset inside it, so they follow later
     * moves. Edges are exclusive, so a point exactly on a border misses.
     */
    public boolean isPointInImageBounds(Vector2 worldPos) {
        return (worldPos.x > getX() + image.getX() && worldPos.x < getX() + image.getX() + image.getWidth() && worldPos.y > getY() + image.getY() && worldPos.y < getY() + image.getY() + image.getHeight());
    }

    /**
     * myRectangle is set only by a subclass layout, as in Anchor.refreshLayout, so call this after
     * layout.
     */
    public boolean isPointInRectangleBounds(Vector2 worldPos){
        System.out.println("RECT: " + myRectangle.getX() + ", " + myRectangle.getY() + ", " + myRectangle.getWidth() + ", " + myRectangle.getHeight());
        System.out.println("IMAGE: " + (getX() + image.getX()) + ", " + (getY() + image.getY()) + ", " + image.getWidth() + ", " + image.getHeight());
        return (worldPos.x > myRectangle.getX() && worldPos.x < myRectangle.getX() + myRectangle.getWidth() && worldPos.y > myRectangle.getY() && worldPos.y < myRectangle.getY() + myRectangle.getHeight());
    }

}
