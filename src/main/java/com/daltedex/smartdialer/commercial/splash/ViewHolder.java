/*
 * Shows a splash ad inside a given container and closes the supplied Closeable once the ad ends,
 * times out or fails. showTemplateAd draws into a reused WebCommercialView child, while
 * showPlatformAd hands a reused PlatformView child to AdsUtils.splash and reacts to its listener
 * callbacks. Both paths share one Handler, and any MSG_TIMEOUT or MSG_DISMISS message reaching
 * HandlerCallback calls finish(). finish() closes the callback at most once because it clears the
 * field afterwards.
 */
package com.daltedex.smartdialer.commercial.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.ads.AdsUtils;
import com.daltedex.smartdialer.commercial.WebCommercialView;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.startup.StartupCommercialManager;
import com.daltedex.smartdialer.tools.SSPStat;

import java.io.Closeable;
import java.lang.ref.SoftReference;

public class ViewHolder {
    private static final String TAG = "SplashViewHolder";
    /**
     * Both message codes end in finish(); the separate codes let a pending timeout be cancelled
     * without dropping a dismiss.
     */
    private static final int MSG_TIMEOUT = 100;
    private static final int MSG_DISMISS = 101;
    private final int tu;
    private Handler handler;
    private Context context;
    /**
     * Closed by finish() to signal that the splash is over; set to null after the first close.
     */
    private Closeable callback;
    private ViewGroup container;

    public ViewHolder(Context context, int tu, ViewGroup container, Closeable callback) {
        this.context = context;
        this.tu = tu;
        // Handler(Callback) binds to the constructing thread's Looper, so the holder must be built
        // on a thread that has one.
        this.handler = new Handler(new HandlerCallback(this));
        this.container = container;
        this.callback = callback;
    }

    /**
     * Safe to call repeatedly: a late timeout arriving after a dismiss finds callback already null
     * and does nothing. Exceptions from close() are swallowed.
     */
    public void finish() {
        if (callback != null) {
            try {
                callback.close();
            } catch (Exception ignored) {
            }
            callback = null;
        }
    }

    public void showTemplateAd(String adId, final int ms) {
        // Drops a timeout armed by an earlier show call so it cannot end this ad early.
        handler.removeMessages(MSG_TIMEOUT);
        // A null or empty ad id ends the splash at once instead of showing anything.
        if (TextUtils.isEmpty(adId)) {
            finish();
            return;
        }
        final WebCommercialView commercialView = getTemplateView(container);
        commercialView.show(adId, null);
        PerformanceMonitor.recordTimestamp("adShown", System.currentTimeMillis());
        // Exposure is reported as soon as the template is shown, whereas the platform path waits
        // for onADPresent.
        StartupCommercialManager.getInstance().onExposed(tu);
        // With ms of 0 or less no timeout is armed, and the splash ends only when finish() is
        // called some other way.
        if (ms > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, ms);
        }
    }

    public void showPlatformAd(final int platform, String adId, final int ms) {
        handler.removeMessages(MSG_TIMEOUT);
        if (TextUtils.isEmpty(adId)) {
            finish();
            return;
        }
        // The timeout is armed before the request, so a platform that never answers still ends the
        // splash after ms.
        if (ms > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, ms);
        }
        SSPStat.getInst().request(platform, tu, 1, adId);
        AdsUtils.splash(context, getPlatformView(container), platform, adId, new ADListener() {
            @Override
            public void onADReady() {
                SSPStat.getInst().filled(platform, tu, 1);
            }

            @Override
            public void onADPresent() {
                // Once the ad is on screen the timeout no longer applies; the splash then ends
                // only through a click, dismissal or error.
                handler.removeMessages(MSG_TIMEOUT);
                StartupCommercialManager.getInstance().onExposed(tu);
                SSPStat.getInst().ed(null, platform, tu, 0, 0, "splash", "splash", "splash", "", "", "");
            }

            @Override
            public void onADClicked() {
                SSPStat.getInst().click(platform, tu, 0);
                // Finishes 200 ms after the click rather than at once.
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 200);
            }

            @Override
            public void onADError(String s) {
                TLog.e(TAG, "onADError: " + platform + ", " + s);
                // On error the timeout is cancelled and the splash finishes on the next handler
                // turn.
                handler.removeMessages(MSG_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
            }

            @Override
            public void onADDismissed() {
                handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
            }

            // Left empty; the end of the splash is driven by onADDismissed instead.
            @Override
            public void onADTimeOver() {
            }
        });
    }

    /**
     * Reuses the child tagged "platform" and clears the previous ad's views from it; otherwise
     * adds a new full-width, wrap-content PlatformView with ratio 2/3.
     */
    private ViewGroup getPlatformView(ViewGroup container) {
        ViewGroup view = container.findViewWithTag("platform");
        if (view == null) {
            final Context context = container.getContext();
            view = new PlatformView(context, 2f / 3);
            view.setTag("platform");
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            view.removeAllViews();
        }
        return view;
    }

    /**
     * Reuses the child tagged "template" as is, or adds a new one that fills the container in both
     * directions.
     */
    private WebCommercialView getTemplateView(ViewGroup container) {
        WebCommercialView view = container.findViewWithTag("template");
        if (view == null) {
            view = new WebCommercialView(container.getContext());
            view.setTag("template");
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return view;
    }

    private static class PlatformView extends FrameLayout {

        private final float ratio;

        public PlatformView(Context context, float ratio) {
            super(context);
            this.ratio = ratio;
        }

        // Height follows width / ratio, kept within 80%-88% of the available height when bounded
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            final int modeW = MeasureSpec.getMode(widthMeasureSpec);
            final int modeH = MeasureSpec.getMode(heightMeasureSpec);

            // Height is only adjusted when the width is fixed and the height is not. Example:
            // width 1080 and ratio 2/3 give expH 1620. With AT_MOST 2000 the bounds are 1600 to
            // 1760, so 1620 stays. With AT_MOST 1600 the bounds are 1280 to 1408, so the result is
            // 1408. With UNSPECIFIED it stays 1620.
            if (modeW == MeasureSpec.EXACTLY && modeH != MeasureSpec.EXACTLY) {

                int expH = Math.round(MeasureSpec.getSize(widthMeasureSpec) / ratio);
                int resultH = expH;

                if (modeH == MeasureSpec.AT_MOST) {
                    int maxH = Math.round(0.88f * MeasureSpec.getSize(heightMeasureSpec));
                    int minH = Math.round(0.80f * MeasureSpec.getSize(heightMeasureSpec));
                    resultH = Math.max(expH, minH);
                    resultH = Math.min(resultH, maxH);
                }

                // The computed height is passed on as EXACTLY, so the FrameLayout and its children
                // measure against a fixed height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(resultH, MeasureSpec.EXACTLY);
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static class HandlerCallback implements Handler.Callback {

        /**
         * The soft reference keeps the Handler's callback from holding the holder strongly; once
         * it is cleared, messages return false and are left unhandled.
         */
        private SoftReference<ViewHolder> reference;

        HandlerCallback(ViewHolder holder) {
            reference = new SoftReference<>(holder);
        }

        @Override
        public boolean handleMessage(Message msg) {
            ViewHolder holder = reference.get();
            // The message code is not checked: timeout and dismiss both simply finish the holder.
            if (holder != null) {
                holder.finish();
                return true;
            } else {
                return false;
            }
        }
    }

}
