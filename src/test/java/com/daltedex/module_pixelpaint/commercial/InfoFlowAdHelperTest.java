/*
 * Checks the info-flow ad helper in two cases, using the shared ads-on setup from
 * RewardVideoAdHelperTest. With no test ad, a fetch neither calls back nor keeps an ad, and the
 * switch ad opens no screen. With a test ad, the switch ad starts InfoFlowAdActivity, which counts
 * down from 5 and closes itself.
 */
package com.daltedex.module_pixelpaint.commercial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.InfoFlowAdActivity;
import com.daltedex.module_pixelpaint.common.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdHelperTest {

    @After
    public void adOff() {
        Platforms.setTestAd(false);
    }

    @Test
    public void fetchWithNoAdLeavesTheCallbackUncalledAndOpensNothing() {
        // Ads on with a daily cap of 3; test ads stay off.
        RewardVideoAdHelperTest.adsOnWithDailyCap(3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoFlowAdHelper helper = new InfoFlowAdHelper(activity, Constants.AD_LOTTERY_PAN_TU);
        boolean[] called = {false};
        helper.setCallback((presenter, ad) -> called[0] = true);
        helper.fetchAd(328, 250);
        // the switch ad on coming back to the app
        InfoFlowAdHelper.startInfoFlowAd(activity, Constants.AD_SWITCH_INFO_FLOW_TU, true);

        // Both requests get their chance to finish before the checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(called[0]);
        // getAd() stays null when nothing was fetched.
        assertNull(helper.getAd());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchAdShowsFullScreenAndClosesAfterItsCountDown() {
        RewardVideoAdHelperTest.adsOnWithDailyCap(3);
        Platforms.setTestAd(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoFlowAdHelper.startInfoFlowAd(activity, Constants.AD_SWITCH_INFO_FLOW_TU, true);
        shadowOf(getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoFlowAdActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is built into the ad screen by hand, as Robolectric does not launch
        // it.
        InfoFlowAdActivity adScreen = Robolectric.buildActivity(InfoFlowAdActivity.class, intent).setup().get();
        // Once the ad screen is set up, no entry keyed by the opening activity's hash code remains
        // in Constants.mInfoFlowAdMap.
        assertFalse(Constants.mInfoFlowAdMap.containsKey(String.valueOf(activity.hashCode())));
        TextView skip = adScreen.findViewById(R.id.ad_skip);
        // The countdown starts at 5 and is shown on the skip label.
        assertEquals("Skip 5", skip.getText().toString());

        // The screen is still open after 3 seconds and finishing after 6, so it closes within that
        // window.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(adScreen.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(adScreen.isFinishing());
    }
}
