package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Helpers to reach the activity behind a context or a view.
 */
public class ContextUtil {

    /**
     * @return true when the context is (or wraps) an activity that is neither finishing nor
     * destroyed; false for null and for contexts with no activity behind them
     */
    public static boolean activityIsAlive(Context context) {
        Activity activity = getActivity(context);
        // Activity.isDestroyed() needs API 17.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * @return the activity the view lives in, or null when there is none
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        return getActivity(view.getContext());
    }

    // Unwraps ContextWrappers (a dialog's or a themed view's context) down to the activity.
    private static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that is neither an activity nor a wrapper ends the walk with null.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            // The application context unwraps down to a base that is not an activity, so it also
            // ends with null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
