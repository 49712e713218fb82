package com.daltedex.module_pixelpaint.callback;

/**
 * Asked by the host activity on a back press before its own handling.
 */
public interface OnBackHandler {
    /**
     * @return true when the back press was handled here and the host must do nothing more
     */
    boolean onBackPressed();
}
