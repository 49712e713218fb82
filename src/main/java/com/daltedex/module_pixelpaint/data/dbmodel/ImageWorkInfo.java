package com.daltedex.module_pixelpaint.data.dbmodel;

/**
 * A row of "my works": a picture the user has opened.
 */
public class ImageWorkInfo {
    public String imageId;
    /** Painting progress. */
    public int progress;
    /** Total time spent painting, in ms. */
    public long playTime;
    /** 1 when the picture is finished. */
    public int finished;

    /**
     * The values are stored as given; nothing here checks them, so progress and finished may hold
     * any int.
     */
    public ImageWorkInfo(String imageId, int progress, long playTime, int finished) {
        this.imageId = imageId;
        this.progress = progress;
        this.playTime = playTime;
        this.finished = finished;
    }
}
