/*
 * Checks how RewardVideoAdHelper ends a button-triggered reward video request. It fails when there
 * is no ad, closes and counts the video when a test ad is shown, and reports full at once when
 * today's count has reached the daily cap. openScreen wires one button to the helper, and heard()
 * records the single callback with its view and payload list, which are checked by identity.
 * Today's count is read from PrefUtil under a key built from the current date.
 */
package com.daltedex.module_pixelpaint.commercial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdHelperTest {
    /**
     * Today's reward video count lives under a key built from today's date.
     */
    private static final String TODAY_COUNT = DateUtil.today() + "/critical_video_count";

    /** What the app hands the module: ads on, a daily cap of reward videos. */
    static void adsOnWithDailyCap(int cap) {
        // The proxy answers getCriticalVideoCount with the cap and shouldShowAd with true; any
        // other boolean method gets false, and every other method gets null.
        PixelPaintExpEntry.init((PixelPaintExpEntry.ExpCallback) Proxy.newProxyInstance(
                RewardVideoAdHelperTest.class.getClassLoader(), new Class<?>[]{PixelPaintExpEntry.ExpCallback.class},
                (proxy, method, args) -> "getCriticalVideoCount".equals(method.getName()) ? (Object) cap
                        : method.getReturnType() == boolean.class ? "shouldShowAd".equals(method.getName()) : null));
    }

    /**
     * The list handed to each request; the callback must return this same instance.
     */
    private final List<AD> payloads = new ArrayList<>();
    /**
     * Name of the first callback heard; null until one arrives.
     */
    private String outcome;
    private View outcomeView;
    private List<AD> outcomePayloads;
    private Button watch;

    /** A screen whose button asks for a reward video, as the lottery and the draw screen do. */
    private void openScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAdHelper helper = new RewardVideoAdHelper(activity, Constants.AD_LOTTERY_EXCHANGE_TU);
        helper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List<AD> ads) {
                heard("closed", view, ads);
            }

            @Override
            public void onVideoFailed(View view, List<AD> ads) {
                heard("failed", view, ads);
            }

            @Override
            public void onVideoFull(View view, List<AD> ads) {
                heard("full", view, ads);
            }
        });
        watch = new Button(activity);
        // Each click passes the clicked button and the shared payload list to the helper.
        watch.setOnClickListener(v -> helper.startRewardAD(v, payloads));
        activity.setContentView(watch);
    }

    private void heard(String what, View view, List<AD> ads) {
        // A second callback fails the test, whatever it is.
        assertNull("one callback only", outcome);
        outcome = what;
        outcomeView = view;
        outcomePayloads = ads;
    }

    @After
    public void adOff() {
        Platforms.setTestAd(false);
    }

    @Test
    public void noAdEndsInFailedAndDismissesTheLoadingDialog() {
        adsOnWithDailyCap(3);
        openScreen();
        // The click shows a loading dialog at once, and no callback arrives before the looper
        // runs.
        watch.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(outcome);

        shadowOf(getMainLooper()).idle();
        // With no ad, the request ends in failed with the same button and list, and the dialog is
        // dismissed.
        assertEquals("failed", outcome);
        assertSame(watch, outcomeView);
        assertSame(payloads, outcomePayloads);
        assertFalse(loading.isShowing());
        // A failed video adds nothing to today's count.
        assertEquals(0, PrefUtil.getKeyInt(TODAY_COUNT, 0));
    }

    @Test
    public void placeholderAdEndsInClosedAndCountsTodaysVideo() {
        adsOnWithDailyCap(3);
        Platforms.setTestAd(true);
        openScreen();
        watch.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();

        shadowOf(getMainLooper()).idle();
        assertEquals("closed", outcome);
        assertSame(watch, outcomeView);
        assertFalse(loading.isShowing());
        // A closed video raises today's count from 0 to 1.
        assertEquals(1, PrefUtil.getKeyInt(TODAY_COUNT, 0));
    }

    @Test
    public void overTheDailyCountEndsInFullAtOnceWithoutFetching() {
        adsOnWithDailyCap(3);
        Platforms.setTestAd(true);
        // The count preset to 3 already equals the cap.
        PrefUtil.setKey(TODAY_COUNT, 3);
        openScreen();
        watch.performClick();

        // At the cap the request answers full during the click itself, and no loading dialog is
        // shown.
        assertEquals("full", outcome);
        assertSame(watch, outcomeView);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idle();
        // The looper is run anyway, and the count stays at 3 because nothing was fetched.
        assertEquals(3, PrefUtil.getKeyInt(TODAY_COUNT, 0));
    }
}
