package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Small shake animations that draw the eye to an entry of the home screen.
 */
public class AnimationUtil {
    // the check-in entry shakes sideways by 3 dp, three times in 600 ms, then rests 2 s, for as long as it is shown
    private static final float CHECKIN_SHAKE_DP = 3f;
    private static final long CHECKIN_SHAKE_DURATION_MS = 600L;
    private static final long CHECKIN_SHAKE_PAUSE_MS = 2000L;
    // the lottery icon swings by 15 degrees around its centre, three times in 800 ms, once
    private static final float LOTTERY_SHAKE_DEGREES = 15f;
    private static final long LOTTERY_SHAKE_DURATION_MS = 800L;

    /**
     * Shakes the check-in entry sideways, again and again with a pause between shakes, until the
     * view's animation is cleared.
     */
    public static void shakeCheckin(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        // 3 dp in pixels, e.g. 3 × 2.0 density = 6 px.
        float distance = CHECKIN_SHAKE_DP * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        // The cycle interpolator swings out to +distance and back through -distance, three times
        // within one run.
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(CHECKIN_SHAKE_DURATION_MS);
        // the offset applies to every repeat, so each shake is followed by a pause
        shake.setStartOffset(CHECKIN_SHAKE_PAUSE_MS);
        // Repeats until the view's animation is cleared or replaced.
        shake.setRepeatCount(Animation.INFINITE);
        view.startAnimation(shake);
    }

    /**
     * Swings the lottery icon once, if the activity showing it is still alive.
     */
    public static void excShakeLotteryIcon(View view, Activity activity) {
        // A view whose activity is finishing or destroyed is not animated.
        if (view == null || !ContextUtil.activityIsAlive(activity)) {
            return;
        }
        // Pivots on the view's own centre, so it swings between +15 and -15 degrees.
        RotateAnimation shake = new RotateAnimation(0, LOTTERY_SHAKE_DEGREES,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(LOTTERY_SHAKE_DURATION_MS);
        view.startAnimation(shake);
    }
}
