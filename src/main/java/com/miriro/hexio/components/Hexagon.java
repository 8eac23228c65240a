/*
 * Keeps a polygon's flat vertex array by reference and shifts it in place, so offsetting also
 * changes the caller's array.
 */
package com.miriro.hexio.components;

public class Hexagon {

    private float[] vertices;

    public Hexagon(float[] vertices) {
        this.vertices = vertices;
    }

    public float[] getVertices() { return this.vertices; }
    public void offsetPosition(float additionalX, float additionalY){
        for (int i = 0; i < vertices.length; i++){
            // Even indices are x values, odd indices y values.
            vertices[i] = i%2 == 1 ? vertices[i] + additionalY : vertices[i] + additionalX;
        }
    }
}
