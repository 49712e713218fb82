package com.daltedex.module_pixelpaint.bean;

/**
 * One cell of a paint operation: the cell and the colour index applied to it.
 */
public class RecordBaseItem {
    /**
     * Row and column of the changed cell in RoundData.map.
     */
    public int row;
    public int col;
    public int id;
}
