package com.daltedex.module_pixelpaint.common;

/**
 * Names of the stat paths the module records under.
 */
public class StatConst {
    // the path of every pixel paint stat
    public static final String MATRIX_PATH = "matrix_path";
}
