package com.daltedex.module_pixelpaint.bean;

/**
 * A touch position in view coordinates.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the two coordinates, so later changes to p do not move this point.
     */
    public void set(Point p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Sets this point to the middle of (x0, y0) and (x1, y1), e.g. the centre of a pinch.
     */
    public void set(float x0, float y0, float x1, float y1) {
        this.x = (x0 + x1) / 2;
        this.y = (y0 + y1) / 2;
    }
}
