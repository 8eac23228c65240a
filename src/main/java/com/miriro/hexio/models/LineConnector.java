package com.miriro.hexio.models;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * A triangle fan drawn at an anchor to round the joint between two segments.
 */
public class LineConnector extends PolygonSprite {
    private static final PolygonRegion[] polyRegions;

    static {
        // One cached region per segment count: 72 segments for a full circle plus spare slots
        polyRegions = new PolygonRegion[82];
    }

    /**
     * 0.08726647 rad is DEGS_PER_SEGMENT (5 degrees) in radians, so 72 segments make a full
     * circle.
     */
    private static final float RADS_PER_SEGMENT = 0.08726647f,
            DEGS_PER_SEGMENT = 5;
    private float angleStart = 0,
            angleEnd = 0,
            clockwise,
            lineThicknessScale = 1;
    private int segmentCount;
    private TextureRegion connectorTextureRegion;
    private Line parent;
    private Anchor anchor;

    public LineConnector(Line parent, Anchor anchor,
                         float angleStart, boolean clockwise,
                         TextureRegion connectorTextureRegion) {
        // First create a dummy polygon region for initialization purposes,
        // we will supply it properly later
        super(new PolygonRegion(connectorTextureRegion,
                new float[]{0, 0, 0, 0, 0, 0},
                new short[]{0, 1, 2}));

        this.anchor = anchor;
        this.parent = parent;
        this.clockwise = clockwise ? -1 : 1;
        this.angleStart = angleStart;
        // The start and end angles begin equal, so the first fan has 2 segments.
        this.angleEnd = angleStart;
        this.connectorTextureRegion = connectorTextureRegion;

        initPolygonSprite();
    }

    private PolygonRegion getPolyReg(int n) {
        // Sets the segmentCount field as a side effect. The rotation in draw uses the value from
        // the last call.
        float angleDiff = (angleStart - angleEnd);
        // Segments needed to cover the angle difference, plus two extra and the requested n
        segmentCount = MathUtils.ceil(Math.abs(angleDiff) / RADS_PER_SEGMENT) + 2 + n;

        // If it's not there make it
        if (polyRegions[segmentCount] == null) {
            // One center vertex plus segmentCount + 1 rim vertices, with x and y each. For
            // example, 4 segments give 6 vertices and 12 floats.
            int verticesLength = (segmentCount + 2) * 2;

            float[] vertices = new float[verticesLength];

            //set first ver to be the center
            vertices[0] = connectorTextureRegion.getRegionWidth() / 2f;
            vertices[1] = connectorTextureRegion.getRegionHeight() / 2f;

            // Calculate the rest of the vertices
            for (int i = 2; i < (vertices.length); i += 2) {
                // (i - 2) / 2 is integer division and gives rim index k. Rim points start at angle
                // 0 and step 5 degrees counterclockwise.
                vertices[i] = vertices[0] + (MathUtils.cos((i - 2) / 2 * RADS_PER_SEGMENT) * (connectorTextureRegion.getRegionWidth() / 2f));
                vertices[i + 1] = vertices[1] + (MathUtils.sin((i - 2) / 2 * RADS_PER_SEGMENT) * (connectorTextureRegion.getRegionHeight() / 2f));
            }

            // Calculate triangle indexes to mesh the verts
            short[] triangles = new short[segmentCount * 3];
            int index = 0;
            // Loop where we create the triangles. v1 and v3 are outer verts, v2 is always inner(center).
            for (short v1 = 1, v2 = 0, v3 = 2; index < segmentCount; index++, v1++, v3++) {
                triangles[index * 3] = v2;
                triangles[index * 3 + 1] = v1;
                triangles[index * 3 + 2] = v3;
            }

            polyRegions[segmentCount] = new PolygonRegion(connectorTextureRegion, vertices, triangles);
        }
        return polyRegions[segmentCount];
    }

    private void initPolygonSprite() {
        setRegion(getPolyReg(0));
        // Scale proportionally to the line thickness
        setScale(parent.getLineThickness() / (getWidth() / 2));

        setPosition(anchor.getCenterWorldPos().x - getWidth() / 2,
                anchor.getCenterWorldPos().y - getHeight() / 2);
    }

    public void draw(Batch batch, float parentAlpha) {
        setColor(parent.getLineColor());

        if (getVertices().length != getPolyReg(0).getVertices().length) {
            setRegion(getPolyReg(0));
        } else if (getVertices().length != getPolyReg(1).getVertices().length) {
            setRegion(getPolyReg(1));
        }

        // The fan covers whole 5-degree steps plus extras, which is more than the swept angle. The
        // excess is split between both ends. For example, a 0.5 rad sweep gives 8 segments (0.698
        // rad), leaving 0.099 rad on each side.
        float rotOffset = (segmentCount * RADS_PER_SEGMENT) // Full rotation total
                - (Math.abs(angleStart - angleEnd)); // Difference between starting and ending angle
        rotOffset = rotOffset / 2; // The rot offset 'spreads' from the middle
        // clockwise is 1 when the connector was built with clockwise false.
        if (clockwise == 1) {
            setRotation((angleStart - rotOffset) * MathUtils.radDeg); // angles are in rads
        } else {
            setRotation((angleStart - (segmentCount * RADS_PER_SEGMENT) + rotOffset) *
                    MathUtils.radDeg); // angles are in rads
        }

        if (lineThicknessScale == 0) {
            setScale(0);
        } else {
            // Adds STARTING_LINE_THICKNESS to the scaled thickness, so the connector stays wider
            // than the line itself.
            setScale(((parent.getLineThickness() * lineThicknessScale) +
                    parent.STARTING_LINE_THICKNESS) / getWidth());
        }
        // Needs a PolygonSpriteBatch. Any other Batch type fails this cast.
        draw((PolygonSpriteBatch) batch, parentAlpha);
    }

    /**
     * The value is stored only and takes effect on the next draw.
     */
    public void resize(float clampedScale) {
        this.lineThicknessScale = clampedScale;
    }

    public LineConnector setAngleEnd(float angleEnd) {
        this.angleEnd = angleEnd;
        return this;
    }
}
