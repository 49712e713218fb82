package com.daltedex.module_pixelpaint.bean;

import java.util.List;

/**
 * A picture as stored in data/&lt;id&gt;/&lt;id&gt;.json (bundled or downloaded materials) and in
 * user_upload/&lt;id&gt;/&lt;id&gt;.json (user imports).
 */
public class ImageData {
    /**
     * pixels holds row arrays of col entries each; e.g. row 3 and col 4 give 12 cells.
     */
    public int row;
    public int col;
    /** colors[i] = {display "#rrggbb", gray "#rrggbb"}; index 0 is the white background. */
    public List<String[]> colors;
    /** pixels[r][c] = colour index of cell (r, c). */
    public int[][] pixels;
}
