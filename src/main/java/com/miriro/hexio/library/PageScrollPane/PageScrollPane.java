package com.miriro.hexio.library.PageScrollPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

/**
 * Scroll pane that snaps to the nearest snap point once a pan, drag or fling has come to rest.
 */
public final class PageScrollPane extends ScrollPane {

    public boolean wasPanDragFling;
    public Array<Vector2> snapPoints = new Array<>();
    /**
     * The pane's own flick (pan and fling) listener. No initializer: it is set while the
     * ScrollPane constructor runs, through getFlickScrollListener() below.
     */
    public ActorGestureListener flickScrollListener;

    public PageScrollPane(Group actor, ScrollPaneStyle style) {
        super(actor, style);
    }

    @Override
    protected ActorGestureListener getFlickScrollListener() {
        // ScrollPane builds its flick listener once, in its constructor, through this method.
        return flickScrollListener = super.getFlickScrollListener();
    }

    /**
     * Centres the view on the 2 by 2 area whose lower-left corner is (x, y); callers pass a point
     * minus 1 on each axis, so the view centres on that point.
     */
    public void scrollTo(float x, float y) {
        scrollTo(x, y, 2f, 2f, true, true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The flag is raised while any motion is active. The snap therefore runs once, on the
        // first frame after all motion stops.
        if (wasPanDragFling && !flickScrollListener.getGestureDetector().isPanning()
                && !isDragging() && !isFlinging() && !Gdx.input.isTouched()) {
            this.wasPanDragFling = false;
            // With null or empty snap points the flag is still cleared, and nothing scrolls.
            if(snapPoints != null && snapPoints.size > 0) {
                // Snap to the point nearest to the view centre (squared Euclidean distance)
                Vector2 closestSP = snapPoints.first();
                for (Vector2 sp: snapPoints) {
                    float tx = (getScrollX() + getWidth()/2f)-sp.x;
                    float ty = (getScrollY() + getHeight()/2f)-sp.y;
                    float cx = (getScrollX() + getWidth()/2f)-closestSP.x;
                    float cy = (getScrollY() + getHeight()/2f)-closestSP.y;
                    // With <=, on equal distances the later point in the list wins.
                    if(tx*tx+ty*ty <= cx*cx+cy*cy) closestSP = sp;
                }
                scrollTo(closestSP.x-1, closestSP.y-1);
            }
        } else if (flickScrollListener.getGestureDetector().isPanning()
                || isDragging() || isFlinging() || Gdx.input.isTouched()) {
            this.wasPanDragFling = true;
        }
    }
}
