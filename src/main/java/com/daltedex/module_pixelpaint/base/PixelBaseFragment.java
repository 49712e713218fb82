package com.daltedex.module_pixelpaint.base;

import android.support.v4.app.Fragment;

/**
 * Base of the module's fragments. A parent that knows when one of its pages comes into or goes out
 * of the user's view tells it through these hooks.
 */
public abstract class PixelBaseFragment extends Fragment {

    /**
     * The fragment has come into the user's view. Does nothing by default.
     */
    public void onFragmentVisible() {
    }

    /**
     * The fragment has gone out of the user's view. Does nothing by default.
     */
    public void onFragmentInvisible() {
    }
}
