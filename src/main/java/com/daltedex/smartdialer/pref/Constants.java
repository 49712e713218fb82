package com.daltedex.smartdialer.pref;

/**
 * The app's names: the name experiments know it by, and its package.
 */
public class Constants {
    /**
     * Same text as StatConst.USAGE_TYPE.
     */
    public static final String MATRIX_APP_NAME = "matrix_pixelpaint";
    /**
     * Same as the package of the R class the tab views import.
     */
    public static final String PACKAGE_NAME = "com.game.matrix_pixelpaint";
}
