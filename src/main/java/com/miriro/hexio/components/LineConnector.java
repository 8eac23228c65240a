/*
 * Draws a filled circular-arc fan, tinted with the owning line's colour and centred on an anchor's
 * world position, to join line segments at that anchor. Triangle-fan regions are built by segment
 * count and cached in a static array shared by every instance. The arc runs from angleStart to
 * angleEnd, which is changed through setAngleEnd. Each draw picks a cached region for the current
 * arc, rotates it so the extra arc is split evenly on both sides, and scales it from the parent's
 * line thickness and the factor passed to resize.
 */
package com.miriro.hexio.components;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.miriro.hexio.models.Anchor;
import com.miriro.hexio.models.Line;
import com.miriro.hexio.utils.Utils;

public class LineConnector extends PolygonSprite
{
    /**
     * Cache indexed by segment count: 72 segments of 5 degrees make a full circle, and the extra
     * 10 slots leave room for the +2 and +1 added in getPolyReg.
     */
    private static final PolygonRegion[] polyRegions = new PolygonRegion[MathUtils.ceil(72f) + 10];
    private Anchor anchor;
    private Line parent;
    /**
     * Holds -1 when built clockwise and 1 otherwise, so draw can tell the two directions apart.
     */
    private float clockwise;
    private float angleStart = 0f;
    private float angleEnd = 0f;
    private int segmentCount;
    private float lineThicknessScale = 1f;

    private TextureRegion connectorTextureRegion;

    public LineConnector(Line parent, Anchor anchor, float startAngle, boolean clockwise, TextureRegion textureRegion)
    {
        // The one-triangle, all-zero region is only a placeholder so the superclass can be built;
        // initPolygonSprite swaps in a real fan right away.
        super(new PolygonRegion(textureRegion,
                new float[]{0, 0, 0, 0, 0, 0},
                new short[]{0, 1, 2}));

        this.anchor = anchor;
        this.parent = parent;
        this.clockwise = clockwise ? -1 : 1;
        angleStart = startAngle;
        angleEnd = angleStart;

        this.connectorTextureRegion = textureRegion;

        initPolygonSprite();
    }

    private void initPolygonSprite()
    {
        // angleStart equals angleEnd here, so this is the smallest fan: 0 + 2 = 2 segments.
        setRegion(getPolyReg(0));
        setColor(parent.getLineColor());
        // Scales the sprite so that its half-width, the fan's radius, matches the line thickness.
        setScale(parent.getLineThickness() / (getWidth() / 2f));

        setPosition(anchor.getCenterWorldPos().x - getWidth() / 2, anchor.getCenterWorldPos().y - getHeight() / 2);
    }

    public LineConnector setAngleEnd(float angle)
    {
        this.angleEnd = angle;
        return this;
    }

    public void targetUpdateNotification()
    {
        setColor(parent.getLineColor());
    }

    // Builds (and caches) a fan-shaped region with one segment per 5 degrees of arc
    private PolygonRegion getPolyReg(int offsetSegmentCount)
    {
        // Example: a 0.5 rad arc gives 0.5 / 0.0873 = 5.73, ceil 6, plus 2, which is 8 segments.
        // Passing offset 1 adds one more.
        int seg = MathUtils.ceil(Utils.abs(angleStart - angleEnd) / 0.08726647f) + 2 + offsetSegmentCount;
        // Side effect: segmentCount is always the count from the most recent call, and draw uses
        // it for its rotation.
        segmentCount = seg;

        if (polyRegions[segmentCount] == null)
        {
            // For 8 segments this is (8 + 2) * 2 = 20 floats: the centre point plus 9 arc points,
            // at 0, 5, ... 40 degrees.
            int polyVertexCount = (segmentCount + 2) * 2; // center plus arc points, two floats each
            float[] vertices = new float[polyVertexCount];
            vertices[0] = connectorTextureRegion.getRegionWidth() / 2f;
            vertices[1] = connectorTextureRegion.getRegionHeight() / 2f;
            for (int i = 2; i < polyVertexCount; i += 2)
            {
                // Arc points sit around the region's centre, with radius half the region's width
                // in x and half its height in y.
                vertices[i] = vertices[0] + MathUtils.cos(((i - 2) / 2) * 0.08726647f) * (connectorTextureRegion.getRegionWidth() / 2f);
                vertices[i + 1] = vertices[1] + MathUtils.sin(((i - 2) / 2) * 0.08726647f) * (connectorTextureRegion.getRegionHeight() / 2f);
            }

            short[] triangles = new short[(segmentCount) * 3];
            for (int i = 0, k = 0; i < segmentCount; i++, k += 3)
            {
                // Each triangle joins the centre (vertex 0) to two neighbouring arc points, which
                // makes a fan.
                triangles[k] = 0;
                triangles[k + 1] = (short) (i + 1);
                triangles[k + 2] = (short) (i + 2);
            }

            polyRegions[segmentCount] = new PolygonRegion(connectorTextureRegion, vertices, triangles);
        }
        return polyRegions[segmentCount];
    }

    public void resize(float scale)
    {
        this.lineThicknessScale = scale;
    }

    public void draw(Batch batch, float parentAlpha)
    {
        // The region follows the current arc size. The segmentCount used below is the one from
        // whichever getPolyReg call ran last in this condition chain.
        if (getVertices().length != getPolyReg(0).getVertices().length)
        {
            setRegion(getPolyReg(0));
        } else if (getVertices().length != getPolyReg(1).getVertices().length)
        {
            setRegion(getPolyReg(1));
        }

        // Half of the extra arc the whole segments cover beyond the requested angle. With 8
        // segments: 0.698 - 0.5 = 0.198, so the offset is 0.099 rad.
        float rotationOffset = ((segmentCount * 0.08726647f) - Utils.abs(angleStart - angleEnd)) / 2;
        // Built counter-clockwise: the fan spans from start minus the offset through the covered
        // arc. Otherwise the fan is placed to end at start plus the offset. The result is turned
        // from radians into degrees for setRotation.
        if (clockwise == 1)
            setRotation((angleStart - rotationOffset) * 57.295776f);
        else
            setRotation((angleStart - (segmentCount * 0.08726647f)+ rotationOffset) * 57.295776f);

        // A zero factor from resize hides the connector outright.
        if (lineThicknessScale == 0f)
        {
            setScale(0);
        } else
        {
            // The fan's radius follows the scaled line thickness plus a fixed margin of 25.
            setScale((parent.getLineThickness() * lineThicknessScale + 25f) / getWidth());
        }

        // The batch must really be a PolygonSpriteBatch, or the cast throws.
        draw((PolygonSpriteBatch) batch, parentAlpha);
    }

}
