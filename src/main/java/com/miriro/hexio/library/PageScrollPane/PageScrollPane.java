package com.miriro.hexio.library.PageScrollPane;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Scroll pane that snaps to the nearest snap point once a pan, drag or fling has come to rest.
 */
public final class PageScrollPane extends ScrollPane {

    public boolean wasPanDragFling;
    public Array<Vector2> snapPoints;

    public PageScrollPane(Group actor, ScrollPaneStyle style) {
        super(actor, style);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The flag is raised while any motion is active. The snap therefore runs once, on the
        // first frame after all motion stops.
        if (wasPanDragFling && !flickScrollListener.detector.isPanning()
                && this.draggingPointer == -1 && !(this.flingTimer > 0.0F) && this.touchPointer == -1) {
            this.wasPanDragFling = false;
            // With null or empty snap points the flag is still cleared, and nothing scrolls.
            if(snapPoints != null && snapPoints.size > 0) {
                // Snap to the point nearest to the view centre (squared Euclidean distance)
                Vector2 closestSP = snapPoints.first();
                for (Vector2 sp: snapPoints) {
                    float tx = (amountX + getWidth()/2f)-sp.x;
                    float ty = (amountY + getHeight()/2f)-sp.y;
                    float cx = (amountX + getWidth()/2f)-closestSP.x;
                    float cy = (amountY + getHeight()/2f)-closestSP.y;
                    // With <=, on equal distances the later point in the list wins.
                    if(tx*tx+ty*ty <= cx*cx+cy*cy) closestSP = sp;
                }
                scrollTo(closestSP.x-1, closestSP.y-1);
            }
        } else if (flickScrollListener.detector.isPanning()
                || this.draggingPointer != -1 || (this.flingTimer > 0.0F) || this.touchPointer != -1) {
            this.wasPanDragFling = true;
        }
    }
}
