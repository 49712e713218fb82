/*
 * Runs one round of the time-limited award on the given view. It shows the view and arms a timer
 * that hides it and reports failure. A tap cancels the timer and starts a reward video. A closed
 * or fully watched video gives one award of a random prop type and reports finish, and a failed
 * video takes the time-out path. The shared instance has no fields, so separate rounds share
 * nothing through it.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.PiPiPrizeUtil;
import com.daltedex.module_pixelpaint.view.TimeLimitAwardView;

import java.util.List;

/**
 * The time-limited award: the award view shows for a while; a tap on it plays a reward video that
 * gives a random prop. The view hides when the award is taken, the video fails or time runs out.
 */
public class TimeLimitAwardAssist {
    /**
     * 30 * 1000 = 30 000 ms, the time the view waits for a tap before it hides.
     */
    private static final long SHOW_TIME_MS = 30 * 1000L;
    // where a time-limited award was earned, for GamePropsCountHelper.sendAwardProp
    private static final int AWARD_FROM_TIME_LIMIT = 102;

    private static TimeLimitAwardAssist sInstance;

    public static synchronized TimeLimitAwardAssist getInstance() {
        if (sInstance == null) {
            sInstance = new TimeLimitAwardAssist();
        }
        return sInstance;
    }

    /**
     * view and listener are used without null checks; timeUp is kept in one variable because the
     * same Runnable must be both posted and removed.
     */
    public void startShow(final TimeLimitAwardView view, final LimitAwardListener listener) {
        final Runnable timeUp = new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                listener.onFailed();
            }
        };
        view.setVisibility(View.VISIBLE);
        // Posted through the view, so the time-out runs on the main thread like the click
        // handlers.
        view.postDelayed(timeUp, SHOW_TIME_MS);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer stops at the tap, so a video that runs past 30 s is not cut off by the
                // time-out.
                view.removeCallbacks(timeUp);
                RewardVideoAdHelper adHelper = new RewardVideoAdHelper(v.getContext(), Constants.AD_TIME_LIMIT_REWARD);
                adHelper.setCallback(new IVideoRewardCallback() {
                    // Closing the video and watching it fully lead to the same award.
                    @Override
                    public void onVideoClosed(View adView, List<AD> props) {
                        award(view, listener);
                    }

                    @Override
                    public void onVideoFailed(View adView, List<AD> props) {
                        // A failed video goes the time-out way: the view hides and onFailed is
                        // called.
                        timeUp.run();
                    }

                    @Override
                    public void onVideoFull(View adView, List<AD> props) {
                        award(view, listener);
                    }
                });
                adHelper.startRewardAD(v, null);
            }
        });
    }

    private void award(TimeLimitAwardView view, LimitAwardListener listener) {
        // Adds the current award multiplier of a random prop type (1 by default), logged as coming
        // from source 102.
        GamePropsCountHelper.getInstance().sendAwardProp(PiPiPrizeUtil.getRandomPrize(), AWARD_FROM_TIME_LIMIT);
        view.setVisibility(View.GONE);
        listener.onFinish();
    }

    public interface LimitAwardListener {
        void onFinish();

        void onFailed();
    }
}
