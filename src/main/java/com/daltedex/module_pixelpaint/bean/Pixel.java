package com.daltedex.module_pixelpaint.bean;

/**
 * One cell of a picture.
 */
public class Pixel {
    /** Index of the colour this cell should be painted with. */
    public int id;
    /** Index of the colour painted on this cell; equals id while the cell is unpainted. */
    public int curId;
    /** Whether the cell is painted. */
    public boolean selected;

    /**
     * This leaves id and curId at 0 and selected false; the caller sets the cell's colours.
     */
    public Pixel() {
    }

    /**
     * An unpainted cell whose target colour is id.
     */
    public Pixel(int id) {
        this.id = id;
        this.curId = id;
        this.selected = false;
    }
}
