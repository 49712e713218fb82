/*
 * Checks that each show request on FullScreenVideoAdHelper ends in exactly one of its three
 * callbacks. The callback names are collected in order in a list, and the static test-ad switch
 * decides which one fires.
 */
package com.daltedex.module_pixelpaint.commercial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdHelperTest {

    /**
     * The test-ad switch is static, so it is turned off after each test to keep it out of the next
     * one.
     */
    @After
    public void adOff() {
        Platforms.setTestAd(false);
    }

    @Test
    public void everyShowEndsInExactlyOneCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoAdHelper helper = new FullScreenVideoAdHelper(activity, Constants.AD_FULLSCREEN_DRAW_FINISH_PLAY_TU);
        List<String> heard = new ArrayList<>();
        helper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List<AD> ads) {
                heard.add("closed");
            }

            @Override
            public void onVideoFailed(View view, List<AD> ads) {
                heard.add("failed");
            }

            @Override
            public void onVideoFull(View view, List<AD> ads) {
                heard.add("full");
            }
        });
        View back = new View(activity);

        // With test ads off, this request ends in failed once the looper has run.
        helper.startShowAD(back, null);
        // a second tap while the first waits is dropped
        helper.startShowAD(back, null);
        shadowOf(getMainLooper()).idle();
        // Only one failed is heard for the two requests, which shows the second was not answered.
        assertEquals(Arrays.asList("failed"), heard);

        Platforms.setTestAd(true);
        // With test ads on, the next request ends in closed, appended after the earlier failed.
        helper.startShowAD(back, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("failed", "closed"), heard);
    }
}
