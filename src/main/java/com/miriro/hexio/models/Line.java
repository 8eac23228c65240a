/*
 * Models one player-drawn line as a scene2d group of LineSegment children that runs from source A,
 * may bend around anchors, and is closed by setSourceB and solidify. While the line is being
 * drawn, only the top segment is active: solidifyActiveLineSegment ends it at an anchor and starts
 * a new one, and removeActiveLineSegment undoes that step. updateLine and the crossing check
 * refresh thickness and self-crossing state, and every change to targeting or crossing state is
 * pushed to each segment through targetUpdateNotification. destroy gives flow back to both sources
 * of a solid line and plays an explosion before freeing anchors and detaching the group.
 */
package com.miriro.hexio.models;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.miriro.hexio.MyGame;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.utils.Assets;
import com.miriro.hexio.utils.ColorUtils;

public class Line extends Group {
    //----------------Constants----------------
    public static final float DEATH_DURATION = 0.5f;

    private MyGame myGame;
    Assets assets;
    /**
     * Thickness starts at 50 and drops by one for every 450 units of total length, but never goes
     * below 25; see updateLine.
     */
    public final float STARTING_LINE_THICKNESS = 50;
    public final float LINE_THINNING_RATE = 450;
    public final float MIN_LINE_THICKNESS = 25;

    //----------------Fields----------------
    LineExplosion lineExplosion;

    private Source sourceA;
    private Source sourceB;
    private Vector2 touchPosReference;
    /**
     * Set once by solidify; from then on getActiveLineSegment returns null, so the methods that
     * edit the active segment must not be called.
     */
    private boolean solid;
    private boolean targeted;
    /**
     * False while the active segment crosses an earlier segment of this line; getLineColor then
     * darkens the line.
     */
    private boolean cycleFree;
    private boolean obstacleCollisionDetected;
    private Array<LineSegment> lineSegments;
    private Vector2 targetLocation;
    /**
     * Segments of other lines currently targeting this one, compared by identity; targeted stays
     * true until this list empties.
     */
    private Array<LineSegment> targetedBy;
    private float lineThickness = STARTING_LINE_THICKNESS;
    /**
     * Scale for the level-complete shrink, counted down in draw from 1 toward 0.
     */
    private float deathLineThicknessScale = 1;
    /**
     * Each drawn frame takes one step, so going from 1 to 0 takes about 30 frames.
     */
    private float decrementPerFrame = 1 / 30f;
    /**
     * Reused output of getLineColor, so a Color returned earlier is overwritten by later calls.
     */
    private Color targetedColor = new Color();


    //--------------- Constructor---------------
    public Line(MyGame myGame, Source sourceA, Vector2 touchPosReference) {
        // The group only draws and never receives touch events.
        setTouchable(Touchable.disabled);
        setTransform(false);

        this.myGame = myGame;
        this.assets = myGame.assets;
        this.sourceA = sourceA;
        // Stored by reference, not copied, and passed to every new segment, so all segments share
        // the caller's vector.
        this.touchPosReference = touchPosReference;
        solid = false;
        targeted = false;
        cycleFree = true;
        obstacleCollisionDetected = false;
        lineSegments = new Array<>();
        targetedBy = new Array<>();
        targetLocation = new Vector2();
        // The first segment starts at source A's center, so a line always has at least one
        // segment.
        addLineSegment(sourceA, touchPosReference);
    }


    //---------------Methods---------------
    /**
     * Creates a new line segment to be added to the Line group. If a previous point exists on the
     * line that it is connected to, this method will ensure that the new line segment is attached
     * to the end point of the previous one.
     *
     * @param node element that the line segment should initially start from
     */
    private void addLineSegment(AbstractNode node, Vector2 touchPos) {
        // A source starts the line with the full 0 to 2π range; any other node continues from the
        // end point of the active segment.
        if (node instanceof Source) {
            lineSegments.add(new LineSegment(this, node.getCenterWorldPos(), true,
                    0, MathUtils.PI2, node, touchPos, assets));
        } else {
            float angle = getActiveLineSegment().getAngle();
            // The opposite direction is wrapped into [0, 2π): for an angle of 4.0, (4.0 + π) mod
            // 2π is about 0.86.
            float oppositeAngle = (angle + MathUtils.PI) % MathUtils.PI2;

            // The side of the segment's direction on which the angle of attack falls picks the
            // boolean given to the new segment. Example: with angle 0.5 and opposite about 3.64,
            // an attack of 1.0 lies between them, so the value is false.
            if (getActiveLineSegment().getAngleOfAttack() > angle &&
                    getActiveLineSegment().getAngleOfAttack() < oppositeAngle) {
                lineSegments.add(new LineSegment(this, getActiveLineSegment().getPointB(), false,
                        angle, oppositeAngle, node, touchPos, assets));

            } else if (getActiveLineSegment().getAngleOfAttack() < angle &&
                    getActiveLineSegment().getAngleOfAttack() > oppositeAngle) {
                lineSegments.add(new LineSegment(this, getActiveLineSegment().getPointB(), true,
                        angle, oppositeAngle, node, touchPos, assets));
            } else if (getActiveLineSegment().getAngleOfAttack() < angle ||
                    getActiveLineSegment().getAngleOfAttack() > oppositeAngle) {

                // Reached when the test range wraps past zero. For angle 0.5, opposite 3.64 and
                // attack 4.0, the third test passes, and because angle < opposite the value is
                // true. An attack exactly equal to angle or opposite matches no branch, so no new
                // segment is added.
                if (angle < oppositeAngle) {
                    lineSegments.add(new LineSegment(this, getActiveLineSegment().getPointB(), true,
                            angle, oppositeAngle, node, touchPos, assets));
                } else {
                    lineSegments.add(new LineSegment(this, getActiveLineSegment().getPointB(), false,
                            angle, oppositeAngle, node, touchPos, assets));
                }
            }
        }

        addActor(getActiveLineSegment());
    }


    /**
     * True if any segment of this line starts at the given anchor, meaning the line already bends
     * around it; the match uses equals.
     */
    public boolean checkForCyclesByAnchors(Anchor targetAnchor) {
        for (LineSegment segment : lineSegments) {
            if (segment.getNodeA().equals(targetAnchor))
                return true;
        }
        return false;
    }

    /**
     * Destroys this line and its attributes. The referenced origin objects then become dissociated
     * and free to form new line objects.
     */
    public void destroy() {
        // Deferred teardown run as an action. It releases the connection each anchor-start segment
        // took, drops all children, detaches the group, and returns true so it runs only once.
        Action destroyProcess = new Action() {
            @Override
            public boolean act(float delta) {
                for (LineSegment segment : lineSegments)
                    if (segment.getNodeA() instanceof Anchor)
                        ((Anchor) segment.getNodeA()).removeConnection();

                clear();
                remove();
                return true;
            }
        };

        // Only a solid line has source B set; this gives back the flow each source lost in
        // setSourceB.
        if (isSolid()) {
            sourceA.incrementFlow();
            sourceB.incrementFlow();

            sourceA.pump(getUnTargetedColor(), false, false);
            sourceB.pump(getUnTargetedColor(), false, false);

            lineExplosion = new LineExplosion(new TextureRegion(assets.manager.get(Assets.DEFAULT_ATLAS).findRegion("lineExplosionParticle")));
            addActor(lineExplosion);

            // The explosion is a child of this group and is centered on the target location using
            // its own size.
            lineExplosion.setPosition(getTargetLocation().x - lineExplosion.getWidth() / 2,
                    getTargetLocation().y - lineExplosion.getHeight() / 2);
            lineExplosion.setColor(getUnTargetedColor());
            lineExplosion.explode();

            SequenceAction expSequence = new SequenceAction();
            // alpha(0) hides the segments at once, but the explosion stays visible because
            // LineExplosion draws with its own alpha. The teardown runs after the explosion's
            // duration.
            expSequence.addAction(alpha(0));
            expSequence.addAction(delay(lineExplosion.EXPLOSION_DURATION));
            expSequence.addAction(destroyProcess);
            addAction(expSequence);
        } else {
            // A line still being drawn gets no explosion and is torn down on its next act.
            addAction(destroyProcess);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Level-complete shrink: each frame the scale is floored at 0, shaped by swingOut (which
        // overshoots past 1 between its end points) and applied to every segment, then reduced by
        // one step.
        if (LevelController.levelCompleteLineEffectTriggered && deathLineThicknessScale != 0) {
            if (deathLineThicknessScale < 0)
                deathLineThicknessScale = 0;

            for (LineSegment ls : lineSegments) {
                ls.resizeY(Interpolation.swingOut.apply(deathLineThicknessScale));
            }
            deathLineThicknessScale -= decrementPerFrame;
        }
    }

    public LineSegment getActiveLineSegment() {
        // Null once solid; callers that edit the active segment depend on the line still being
        // drawn.
        return solid ? null : lineSegments.peek();
    }

    public Color getLineColor() {
        Color lineColor;
        // A half-drawn line uses source A's colour; a connected line uses the colour both sources
        // share, as mapped by the theme.
        if (sourceB == null) {
            lineColor = sourceA.getLineColor();
        } else {
            lineColor = myGame.colorTheme.intToHexColor(sourceA.getCommonColor(sourceB));
        }

        // A targeted or self-crossing line is darkened by 50%, and the result is written into the
        // reused targetedColor.
        if (targeted || !cycleFree) {
            ColorUtils.combineEffects(targetedColor, lineColor, ColorUtils.DARKEN_50);
            return targetedColor;
        }
        return lineColor;
    }

    public float getLineLength() {
        float acc = 0;
        for (LineSegment segment : lineSegments) {
            acc += segment.getLength();
        }
        return acc;
    }

    public Array<LineSegment> getLineSegments() {
        return lineSegments;
    }

    public float getLineThickness() {
        // Clamped at zero, so a negative stored value is never returned.
        return lineThickness > 0 ? lineThickness : 0;
    }

    public Source getSourceA() {
        return sourceA;
    }

    public Source getSourceB() {
        return sourceB;
    }

    public Vector2 getTargetLocation() {
        // A zero vector means no target location was set, so the midpoint of the last segment is
        // computed and cached; for example, (0,0) to (100,40) gives (50,20). A target set exactly
        // at the origin is recomputed the same way.
        if (targetLocation.isZero()) {
            targetLocation.set(((lineSegments.peek().getPointA().x +
                            lineSegments.peek().getPointB().x) / 2),
                    (lineSegments.peek().getPointA().y +
                            lineSegments.peek().getPointB().y) / 2);
        }

        return targetLocation;
    }

    public Color getUnTargetedColor() {
        // Same base colour as getLineColor, without the darkening.
        return sourceB == null ? sourceA.getLineColor() :
                myGame.colorTheme.intToHexColor(sourceA.getCommonColor(sourceB));
    }

    public boolean isCycleFree() {
        return cycleFree;
    }

    public boolean isObstacleCollisionFree() {
        return !obstacleCollisionDetected;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isTargeted() {
        return targeted;
    }

    public void refreshColors() {

    }

    /**
     * This removes the top line segment of the drawing line and detaches the new top segment
     * from its end node.
     */
    public void removeActiveLineSegment() {
        // Releases the anchor the popped segment started from, balancing addConnection in
        // solidifyActiveLineSegment. At least two segments are needed, because a new top segment
        // must exist after the pop.
        if (getActiveLineSegment().getNodeA() instanceof Anchor)
            ((Anchor) getActiveLineSegment().getNodeA()).removeConnection();
        lineSegments.peek().clear();
        lineSegments.pop().remove();
        // The new top segment no longer ends at a node and becomes the active segment again.
        getActiveLineSegment().setNodeB(null);
    }

    public void setLineThickness(float lineThickness) {
        this.lineThickness = lineThickness;
    }

    public void setObstacleCollisionDetected(boolean obstacleCollisionDetected) {
        this.obstacleCollisionDetected = obstacleCollisionDetected;
    }

    /**
     * Connects the active line segment to source B and decrements the flow of both sources.
     *
     * @param b associated source or target source
     */
    public void setSourceB(Source b) {
        // Ends the active segment at b. Both sources' flows are decremented here, and destroy
        // increments them again once the line is solid.
        this.sourceB = b;
        getActiveLineSegment().setNodeB(b);

        sourceA.decrementFlow();
        sourceB.decrementFlow();
    }

    /**
     * Marks this line as solid so no changes can be made
     */
    public void solidify() {
        solid = true;
    }

    public void solidifyActiveLineSegment(Anchor collisionNode,
                                          float collisionAngle) {
        // The hit angle is recorded first because addLineSegment reads it to choose the new
        // segment's side; the new segment starts where this one ends.
        getActiveLineSegment().setAngleOfAttack(collisionAngle);
        getActiveLineSegment().setNodeB(collisionNode);
        addLineSegment(collisionNode, touchPosReference);
        // Counts this line's use of the anchor; destroy and removeActiveLineSegment call
        // removeConnection to match.
        collisionNode.addConnection();
    }

    /**
     * Marks the line targeted without recording any targeting segment, and tells every segment to
     * refresh.
     */
    public void target(Vector2 targetLocation) {
        targeted = true;
        this.targetLocation.set(targetLocation);

        for (LineSegment segment : lineSegments) {
            segment.targetUpdateNotification();
        }
    }

    public void targetedBy(LineSegment targetingLineSegment, Vector2 targetLocation) {
        // The identity check keeps each targeting segment listed only once.
        if (!targetedBy.contains(targetingLineSegment, true)) {
            targetedBy.add(targetingLineSegment);
        }
        targeted = true;
        this.targetLocation.set(targetLocation);

        for (LineSegment segment : lineSegments) {
            segment.targetUpdateNotification();
        }
    }

    public void untarget() {
        targetedBy.clear();
        targeted = false;

        for (LineSegment segment : lineSegments) {
            segment.targetUpdateNotification();
        }
    }

    public void untargetBy(LineSegment targetingLineSegment) {
        // Targeting ends only when the last targeting segment is removed.
        targetedBy.removeValue(targetingLineSegment, true);
        if (targetedBy.size == 0)
            untarget();
    }

    /**
     * Checks whether the active line segment crosses an earlier segment of this line and
     * notifies all segments of the result.
     *
     * @return true if no crossing was found
     */
    public boolean updateCyclesByLineSegmentsCrossingsStatus() {
        // Stops two short of the end because the active segment and the one before it share an end
        // point, which would always count as a crossing. Earlier segments are tested between their
        // node centers, so each must already have nodeB set. With fewer than three segments,
        // nothing is tested and the line counts as cycle-free.
        for (int i = 0; i < lineSegments.size - 2; i++) {
            if (Intersector.intersectSegments(
                    lineSegments.get(i).getNodeA().getCenterWorldPos(),
                    lineSegments.get(i).getNodeB().getCenterWorldPos(),
                    getActiveLineSegment().getPointA(),
                    getActiveLineSegment().getPointB(),
                    null)) {
                // A crossing marks the line as not cycle-free, so getLineColor darkens it, and
                // every segment is told.
                cycleFree = false;

                for (LineSegment segment : lineSegments) {
                    segment.targetUpdateNotification();
                }
                return cycleFree;
            }
        }
        cycleFree = true;

        for (LineSegment segment : lineSegments) {
            segment.targetUpdateNotification();
        }
        return cycleFree;
    }

    public void updateLine() {
        float length = getLineLength();
        // Example: a total length of 9000 gives 50 - 9000/450 = 30; a length of 13500 would give
        // 20, which is raised to the minimum of 25.
        float decrement = length / LINE_THINNING_RATE;
        float diff = STARTING_LINE_THICKNESS - decrement;
        if (diff < MIN_LINE_THICKNESS) diff = MIN_LINE_THICKNESS;
        lineThickness = diff;
        for (LineSegment segment : lineSegments) {
            segment.updateLineSegment();
        }
    }
}
