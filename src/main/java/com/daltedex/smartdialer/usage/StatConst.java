package com.daltedex.smartdialer.usage;

/**
 * Names the app's statistics are recorded under.
 */
public class StatConst {
    /**
     * Same text as Constants.MATRIX_APP_NAME.
     */
    public static final String USAGE_TYPE = "matrix_pixelpaint";
    public static final String MATRIX_PATH = "path_matrix_pixelpaint";
}
