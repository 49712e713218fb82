// Stand-in for the maker's app utilities: drops taps that come too soon after the last one, and clears the
// input method manager's views that still point at a destroyed activity.
package com.daltedex.dialer.base;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class AppUtils {
    private static final long MIN_CLICK_INTERVAL_MS = 500;
    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    private static boolean sClicked;
    private static long sLastClickTime;

    /** True when no tap was taken in the last half second (and takes this one); false for a tap that comes too soon. */
    public static synchronized boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sClicked && now - sLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return false;
        }
        sClicked = true;
        sLastClickTime = now;
        return true;
    }

    /** Lets go of the views of {@code context} that the input method manager still holds. */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field is not there (or not reachable) on this platform version.
            }
        }
    }
}
