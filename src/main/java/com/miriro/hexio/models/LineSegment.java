/*
 * Models one straight stretch of a player-drawn line as a scene2d actor. Its start pointA orbits
 * nodeA's center at the fixed offset it was created with. Its end either follows the live touch
 * vector or, once setNodeB attaches a node, sits at or beside that node. updateLineSegment is the
 * single refresh path: it turns the segment's direction into a signed sweep from fromAngle,
 * rotates pointA by that sweep, then rebuilds the sprites, the cut-test endpoints and the optional
 * anchor connector. draw tints every sprite with the parent line's color each frame.
 */
package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.miriro.hexio.controllers.LevelController;
import com.miriro.hexio.utils.AppSpecificUtils;
import com.miriro.hexio.utils.Assets;

public class LineSegment extends Actor {
    //region CONSTANTS:
    public static final float MIN_LENGTH = 10f;
    /**
     * Compared against getLength2, so the minimum-length test needs no square root; 10 squared is
     * 100.
     */
    public static final float MIN_LENGTH_SQUARED = MIN_LENGTH * MIN_LENGTH;
    //endregion CONSTANTS

    //region INJECTED:
    private Line parent;
    /**
     * Node the segment starts from; pointA orbits its center.
     */
    private AbstractNode nodeA;
    /**
     * Null while the end follows the touch; setNodeB switches where the end point comes from.
     */
    private AbstractNode nodeB;
    /**
     * Live touch vector shared with the caller; while nodeB is null the end point is this same
     * object, so moving the touch moves the segment end without any copy.
     */
    private Vector2 touchPosReference;
    //endregion INJECTED

    //region INITIALIZED:
    private Vector2 pointA; /*world position*/
    /**
     * Aliases either touchPosReference or pointBHolder, so getPointB returns that shared object,
     * whose value changes as the touch moves or setNodeB rewrites the holder.
     */
    private Vector2 pointBReference;/*world position*/
    /**
     * Storage for the end point once a node is attached, reused on each setNodeB call rather than
     * reallocated.
     */
    private Vector2 pointBHolder;/*world position*/
    /**
     * End points for cut collision tests, refreshed only while nodeB is set; the getters hand out
     * these same mutable objects.
     */
    private Vector2 cutCollisionPointA;/*world position*/
    private Vector2 cutCollisionPointB;/*world position*/

    /**
     * Its length is fixed at construction and only its angle is changed later, so pointA stays on
     * a circle around nodeA's center.
     */
    private Vector2 nodeACenterToPointA;/*local vector memory. Mutated per updateLineSegment()*/
    /**
     * Angle of the anchor around nodeA's center at creation, the base that getRotationAmount's
     * sweep is added to.
     */
    private float startAngle;
    /**
     * Turning sense and the arc of allowed directions from fromAngle towards toAngle, read by
     * isWithinAllowedRange and getRotationAmount.
     */
    private boolean clockwise;
    private float fromAngle;
    private float toAngle;
    /**
     * Set by callers and read by setNodeB to choose which side of a non-Source node the end is
     * pulled to, so it must be set before such a node is attached.
     */
    private float angleOfAttack;

    /**
     * Created only when nodeA is an Anchor; otherwise it stays null, and every use checks for
     * that.
     */
    private LineConnector lineConnector;

    private Sprite sprite;

    private Sprite sourceConnectorA;
    private Sprite sourceConnectorB;

    private Sprite touchSprite;
    //endregion INITIALIZED

    public LineSegment(Line parent, Vector2 anchorPoint, boolean isClockwise, float fromAngle, float toAngle, AbstractNode nodeA, Vector2 touchPosReference, Assets assets) {
        this.sprite = new Sprite(assets.linePixmapTexture);
        TextureAtlas.AtlasRegion connectorRegion = assets.manager.get(Assets.DEFAULT_ATLAS).findRegion("sourceLineConnector");
        TextureAtlas.AtlasRegion touchRegion = assets.manager.get(Assets.DEFAULT_ATLAS).findRegion("touchLine");
        sourceConnectorA = new Sprite(connectorRegion);
        sourceConnectorB = new Sprite(connectorRegion);
        touchSprite = new Sprite(touchRegion);

        this.parent = parent;
        this.nodeA = nodeA;
        this.nodeB = null;
        this.touchPosReference = touchPosReference;

        this.cutCollisionPointA = new Vector2();
        this.cutCollisionPointB = new Vector2();
        this.pointA = new Vector2();
        this.pointA.set(anchorPoint);
        this.pointBReference = touchPosReference;
        this.pointBHolder = new Vector2();

        // Offset from nodeA's center to the anchor; its length is the radius pointA later orbits
        // at.
        this.nodeACenterToPointA = new Vector2(anchorPoint.x - nodeA.getCenterWorldPos().x, anchorPoint.y - nodeA.getCenterWorldPos().y);
        this.startAngle = AppSpecificUtils.computeAngle(nodeA.getCenterWorldPos(), anchorPoint);
        this.clockwise = isClockwise;
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;

        if(nodeA instanceof Anchor){
            TextureAtlas.AtlasRegion circleRegion = assets.manager.get(Assets.DEFAULT_ATLAS).findRegion("circle");
            lineConnector = new LineConnector(parent, (Anchor) nodeA, startAngle, isClockwise, circleRegion);
        }

        // Sizes the sprites once so the segment can be drawn before the first updateLineSegment.
        this.updateSprite();

        // Disabled so scene2d hit detection skips this actor.
        this.setTouchable(Touchable.disabled);
    }

    //region UPDATE
    private void updateConnector(){
        if(lineConnector != null){
            // The connector arc ends at the same angle pointA was rotated to in updateLineSegment.
            lineConnector.setAngleEnd(startAngle + getRotationAmount());
        }
    }

    private void updateCuttingLines(){
        // Cut endpoints stay as they were while the end still follows the touch.
        if (nodeB != null) {
            // Source ends are pulled inward along the segment by half a grid square, e.g. if
            // SQUARE_SIZE were 100 the cut test would start 50 units from pointA; other ends use
            // the node center.
            float lineCutAdjustment = LevelController.SQUARE_SIZE / 2;
            float lineCutAdjustmentX = lineCutAdjustment * MathUtils.cos(this.getAngle());
            float lineCutAdjustmentY = lineCutAdjustment * MathUtils.sin(this.getAngle());

            if (nodeA instanceof Source) {
                cutCollisionPointA.set(getPointA().x + lineCutAdjustmentX, getPointA().y + lineCutAdjustmentY);
            } else {
                cutCollisionPointA.set(this.getNodeA().getCenterWorldPos());
            }
            if (nodeB instanceof Source) {
                // Subtracted at the B end so the adjustment also points back into the segment.
                cutCollisionPointB.set(getPointB().x - lineCutAdjustmentX, getPointB().y - lineCutAdjustmentY);
            } else {
                cutCollisionPointB.set(this.getNodeB().getCenterWorldPos());
            }
        }
    }

    private void updateSprite() {
        // The bar starts at pointA, is as long as the segment and is shifted down by half its
        // thickness; with its origin at the left-middle, rotating by the segment angle pivots it
        // around pointA.
        sprite.setBounds(getPointA().x, getPointA().y-parent.getLineThickness()/2, getPointA().dst(getPointB()), parent.getLineThickness());
        sprite.setOrigin(0, parent.getLineThickness()/2);
        sprite.setRotation(MathUtils.radDeg * getAngle());

        // Connector length grows fast and then flattens: sineOut(x) is sin(x·π/2), so a 1250-unit
        // segment gives 1400·sin(π/4) ≈ 990.
        float connectorLength = 1400 * (float) (Interpolation.sineOut.apply(getPointA().dst(getPointB()) / 2500));

        if(nodeA instanceof Source){
            sourceConnectorA.setBounds(getPointA().x, getPointA().y-sourceConnectorA.getHeight()/2, connectorLength, sourceConnectorA.getHeight());
            sourceConnectorA.setOrigin(0, sourceConnectorA.getHeight()/2);
            sourceConnectorA.setRotation(MathUtils.radDeg * getAngle());
        }
        if(nodeB == null){
            // Hides the touch marker by scaling it to zero while the touch is still inside the
            // source image's half-width.
            if(nodeA instanceof Source && getPointA().dst(getPointB()) < (nodeA.getImage().getWidth()/2)){
                touchSprite.setScale(0,0);
            }
            else{
                touchSprite.setScale(1,1);
            }
            // The origin sits a quarter of the way in from the left, and the sprite is placed so
            // that origin lands on the touch point.
            touchSprite.setOrigin(touchSprite.getWidth() / 4, touchSprite.getHeight() / 2);
            touchSprite.setPosition(getPointB().x - touchSprite.getOriginX(), getPointB().y - touchSprite.getHeight() / 2);
            // Turned by angle+π so it faces back along the segment towards pointA; the modulo
            // keeps non-negative angles below a full turn.
            touchSprite.setRotation(((this.getAngle() + MathUtils.PI) % (MathUtils.PI2)) * MathUtils.radDeg);
        }
        else if(nodeB instanceof Source){
            sourceConnectorB.setBounds(getPointB().x, getPointB().y-sourceConnectorB.getHeight()/2, connectorLength, sourceConnectorB.getHeight());
            sourceConnectorB.setOrigin(0, sourceConnectorB.getHeight()/2);
            sourceConnectorB.setRotation(((this.getAngle() + MathUtils.PI) % (MathUtils.PI2)) * MathUtils.radDeg);
        }
    }

    //endregion UPDATE

    //region DRAW
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Colors are re-read every frame, so a change to the parent line's color shows without a
        // refresh call.
        sprite.setColor(parent.getLineColor());
        sourceConnectorA.setColor(parent.getLineColor());
        sourceConnectorB.setColor(parent.getLineColor());
        touchSprite.setColor(parent.getLineColor());

        // The line body is drawn first, so end decorations and the anchor connector appear over
        // it.
        sprite.draw(batch, parentAlpha);

        if (nodeA instanceof Source) {
            sourceConnectorA.draw(batch, parentAlpha);
        }
        if (nodeB == null) {
            touchSprite.draw(batch, parentAlpha );
        } else if (nodeB instanceof Source) {
            sourceConnectorB.draw(batch, parentAlpha);
        }
        if(lineConnector != null){
            lineConnector.draw(batch, parentAlpha);
        }
    }
    //endregion DRAW

    //region GETTERS
    public float getAngle() {
        // Direction from pointA to the current end point, so it changes whenever the shared touch
        // vector moves.
        return AppSpecificUtils.computeAngle(getPointA(), getPointB());
    }

    public float getAngleOfAttack() {
        return angleOfAttack;
    }

    public Vector2 getCutCollisionPointA() {
        return cutCollisionPointA;
    }

    public Vector2 getCutCollisionPointB() {
        return cutCollisionPointB;
    }

    public float getLength() {
        return getPointA().dst(getPointB());
    }

    public float getLength2() {
        // Squared length, used for threshold checks such as MIN_LENGTH_SQUARED without a square
        // root.
        return getPointA().dst2(getPointB());
    }

    public AbstractNode getNodeA() {
        return nodeA;
    }

    public AbstractNode getNodeB() {
        return nodeB;
    }

    public Vector2 getPointA() {
        return pointA;
    }

    public Vector2 getPointB() {
        return pointBReference;
    }

    /**
     * Signed sweep from fromAngle to the current direction. Clockwise wraps fromAngle−angle into
     * [0, 2π) and negates it: fromAngle 0.5 and angle 6.0 give −5.5+2π ≈ 0.783, so −0.783.
     * Counterclockwise gives angle−fromAngle, or 2π−(fromAngle−angle) once the angle has wrapped
     * past zero: fromAngle 6.0 and angle 0.5 give ≈ 0.783.
     */
    public float getRotationAmount() {

        float rotationAmount;
        if (clockwise) {
            if (fromAngle - getAngle() < 0) {
                rotationAmount = fromAngle - getAngle() + MathUtils.PI2;
            } else {
                rotationAmount = fromAngle - getAngle();
            }
            rotationAmount = rotationAmount * -1;
        } else {

            float angleA, angleB;

            if (fromAngle - getAngle() > 0) {
                angleA = fromAngle - getAngle();
                angleB = MathUtils.PI2;
            } else {
                angleA = fromAngle;
                angleB = getAngle();
            }
            rotationAmount = (angleA - angleB) * -1;
        }

        return rotationAmount;
    }

    /**
     * Always false for segments shorter than MIN_LENGTH. Otherwise clockwise arcs run down from
     * fromAngle to toAngle and counterclockwise arcs run up, both inclusive; when the arc crosses
     * zero the test becomes an OR of the two bounds. For example, counterclockwise from 5.5 to 1.0
     * admits 6.0 and 0.5 but not 3.0.
     */
    public boolean isWithinAllowedRange(float angle) {
        if (this.getLength2() < MIN_LENGTH_SQUARED) {
            return false;
        }
        else if (clockwise) {
            if (fromAngle > toAngle) {
                // The double negations reduce to angle <= fromAngle && angle >= toAngle here, and
                // to || in the wrapping branch.
                return !(!(angle <= fromAngle) || !(angle >= toAngle));
            } else {
                return !(!(angle <= fromAngle) && !(angle >= toAngle));
            }
        } else {
            if (fromAngle < toAngle) {
                return !(!(angle >= fromAngle) || !(angle <= toAngle));
            } else {
                return !(!(angle >= fromAngle) && !(angle <= toAngle));
            }
        }
    }

    public boolean isWithinAllowedRange() {
        return isWithinAllowedRange(getAngle());
    }

    //endregion GETTERS

    //region SETTERS/NOTIFICATIONS:

    public void resizeY(float scaleFactor){
        // Scales only the thickness; lengths and the touch marker keep their size.
        sprite.setScale(1, scaleFactor);
        if(nodeA instanceof Source){
            sourceConnectorA.setScale(1, scaleFactor);
        }
        if(nodeB instanceof Source){
            sourceConnectorB.setScale(1, scaleFactor);
        }
        if(lineConnector != null){
            lineConnector.resize(scaleFactor);
        }
    }

    public void setAngleOfAttack(float angleOfAttack) {
        this.angleOfAttack = angleOfAttack;
    }

    /**
     * Null restores the touch vector as the end, a Source puts the end at its center, and any
     * other node gets the offset end computed below; it finishes with updateLineSegment so pointA
     * and all sprites follow.
     */
    public void setNodeB( AbstractNode nodeB) {
        this.nodeB = nodeB;
        if (nodeB == null) {
            this.pointBReference = touchPosReference;
        } else if(nodeB instanceof Source){
            // Copies the center values instead of aliasing the node's vector, so later node moves
            // do not move this end until setNodeB runs again.
            pointBHolder.set(nodeB.getCenterWorldPos().x, nodeB.getCenterWorldPos().y);
            pointBReference = pointBHolder;
        } else {
            pointBHolder.set(nodeB.getCenterWorldPos().x, nodeB.getCenterWorldPos().y);
            this.pointBReference = pointBHolder;

            //Within the effective length of the line, what should the targetAngle be.
            //The line end is set back by a fixed offset of 25 from the node center.
            float effectiveLineSetbackAngleInRadians;
            float effectiveLineLength;
            {
                // pointA, the node center and the new end form a right triangle with a 25-unit
                // leg, so a line from pointA just touches a radius-25 circle around the node: a
                // distance of 65 gives an effective length of 60 and a setback of atan2(25, 60) ≈
                // 0.395 rad.
                float lineLength = nodeB.getCenterWorldPos().dst(this.getPointA());
                effectiveLineLength = (float) Math.sqrt(lineLength * lineLength - 25f * 25f);
                effectiveLineSetbackAngleInRadians = MathUtils.atan2(25f, effectiveLineLength);
            }

            //bounce forward (positive) or backward (negative)
            float anchorLineAngle;
            {
                // getAngle still points at the node center here, because pointBHolder holds that
                // center until the set below.
                anchorLineAngle = this.getAngle();
                float anchorLineAngleMinusPi = (anchorLineAngle + MathUtils.PI) % (MathUtils.PI2);

                // A negative setback is used when angleOfAttack lies in the half-turn
                // counterclockwise of the segment direction, and a positive one for the other
                // half; the third branch sorts out cases where that half-turn crosses zero.
                if (this.getAngleOfAttack() > anchorLineAngle && this.getAngleOfAttack() < anchorLineAngleMinusPi) {
                    effectiveLineSetbackAngleInRadians *= -1;
                } else if (this.getAngleOfAttack() < anchorLineAngle && this.getAngleOfAttack() > anchorLineAngleMinusPi) {
                    effectiveLineSetbackAngleInRadians *= 1;
                } else if (this.getAngleOfAttack() < anchorLineAngle || this.getAngleOfAttack() > anchorLineAngleMinusPi) {
                    if (anchorLineAngle < anchorLineAngleMinusPi) {
                        effectiveLineSetbackAngleInRadians *= 1;
                    } else {
                        effectiveLineSetbackAngleInRadians *= -1;
                    }
                }

            }

            // Arguments are evaluated before set runs, so the end lands effectiveLineLength from
            // pointA along the node-center direction turned by the setback.
            pointBReference.set(
                    MathUtils.cos(this.getAngle() + effectiveLineSetbackAngleInRadians) * effectiveLineLength + this.getPointA().x,
                    MathUtils.sin(this.getAngle() + effectiveLineSetbackAngleInRadians) * effectiveLineLength + this.getPointA().y
            );
        }

        updateLineSegment();
    }

    /**
     * Only swaps the stored vector; the end keeps following the old one until setNodeB(null)
     * re-aliases it.
     */
    public void setTouchPosReference(Vector2 touchPosReference) {
        this.touchPosReference = touchPosReference;
    }

    public void targetUpdateNotification() {
    }


    /**
     * pointA is moved first because updateSprite, updateCuttingLines and updateConnector all read
     * it; the sweep itself is measured from the pre-move pointA.
     */
    public void updateLineSegment() {
        float targetAngle = startAngle + getRotationAmount();
        // Only the angle changes, so pointA keeps the anchor's original distance from nodeA's
        // center.
        nodeACenterToPointA.setAngleRad(targetAngle);
        pointA.set(nodeACenterToPointA.x + nodeA.getCenterWorldPos().x, nodeACenterToPointA.y + nodeA.getCenterWorldPos().y);

        updateSprite();
        updateCuttingLines();
        updateConnector();
    }


    //endregion SETTERS/NOTIFICATIONS:
}
