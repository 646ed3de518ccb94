package com.honeywell.barcode;

/**
 * Where one barcode lies in the frame: the decoder's corner coordinates (x, y pairs) and the size
 * of the frame they refer to.
 */
public class DecodeBounds {

    private final int[] bounds;
    private final int width;
    private final int height;

    public DecodeBounds(int[] bounds, int width, int height) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    public int[] getBounds() {
        return bounds;
    }

    public int getFrameWidth() {
        return width;
    }

    public int getFrameHeight() {
        return height;
    }
}
