package com.jalrivo.ltc.pose;

/**
 * One key point in view pixels. An X of 0 means the classifier did not find the point.
 */
public class Point {

    /**
     * Both values are set once in the constructor and never change.
     */
    private final float x;
    private final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
