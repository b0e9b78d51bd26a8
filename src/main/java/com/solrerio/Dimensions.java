/*
 * Stores only width and height from its constructor; the other five arguments are not kept.
 */
package com.solrerio;

public class Dimensions {
    public final int height;
    public final int width;

    public Dimensions(int x, int y, int width, int dx, int dy, boolean flag, int height) {
        this.width = width;
        this.height = height;
    }
}
