/*
 * Robolectric tests drive the lottery dialogs through their open button, first with the test ad
 * flag off and then on. Without an ad nothing changes. With an ad, the exchange count goes up by
 * one, the dialog is dismissed and a dialog tagged "success" is left. That success dialog's own
 * open button starts LotteryActivity for the red packet and only dismisses itself for the treasure
 * chest. Every dialog must be shown and the main looper idled before it is clicked.
 */
package com.daltedex.module_pixelpaint.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.data.LotteryHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The red packet and the treasure chest the library shows on a category tab's first and second visit. */
@RunWith(RobolectricTestRunner.class)
public class LotteryRedPacketDialogTest {

    @After
    public void adOff() {
        // The test ad flag is static, so it is cleared after each test; otherwise a later test
        // would see every ad succeed.
        Platforms.setTestAd(false);
    }

    private static void open(DialogFragment dialog) {
        dialog.getDialog().findViewById(R.id.iv_open).performClick();
        // The click's effects, such as dismissing and showing the next dialog, run through the
        // main looper, so idling lets callers assert on them.
        shadowOf(getMainLooper()).idle();
    }

    /** Shows the dialog as the library does; opens it without an ad, then with one; returns the success dialog. */
    private static DialogFragment openWithAndWithoutAd(FragmentActivity activity, DialogFragment dialog) {
        FragmentManager fm = activity.getSupportFragmentManager();
        dialog.show(fm, "");
        // show commits the fragment transaction later; idling adds the fragment so getDialog
        // returns the dialog that open clicks into.
        shadowOf(getMainLooper()).idle();
        open(dialog);
        // With no ad the click gives nothing: the count stays 0 and no "success" dialog exists.
        // The exact 0 and 1 assume each test starts with no exchanges.
        assertEquals(0, LotteryHelper.get().getExchangeCount());
        assertNull(fm.findFragmentByTag("success"));

        Platforms.setTestAd(true);
        open(dialog);
        assertEquals(1, LotteryHelper.get().getExchangeCount());
        assertFalse(dialog.isAdded());
        // The next dialog is found by the "success" tag, which is the tag the opened dialog uses
        // when it shows it.
        return (DialogFragment) fm.findFragmentByTag("success");
    }

    @Test
    public void aRedPacketGivesAChanceAndLeadsToTheLottery() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment success = openWithAndWithoutAd(activity,
                LotteryRedPacketDialog.newInstance("成功探索动物画册！", LotteryRedPacketDialog.FULLSCREEN_AD));
        assertTrue(success instanceof LotteryRedPacketSuccessDialog);
        open(success);
        // Only the red packet's success dialog leads on, to LotteryActivity.
        assertEquals(LotteryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTreasureChestGivesAChance() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment success = openWithAndWithoutAd(activity, LotteryTreasureChestDialog.newInstance());
        assertTrue(success instanceof LotteryTreasureChestSuccessDialog);
        open(success);
        // The chest's success dialog just closes and starts nothing.
        assertFalse(success.isAdded());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDialogShownTwiceIsAddedOnce() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        LotteryRedPacketSuccessDialog success = LotteryRedPacketSuccessDialog.newInstance();
        success.show(fm, "success");
        shadowOf(getMainLooper()).idle();
        // A second show of a dialog that is already added must not add another fragment, so the
        // manager still holds exactly one.
        success.show(fm, "success");
        shadowOf(getMainLooper()).idle();
        assertTrue(success.isAdded());
        assertEquals(1, fm.getFragments().size());
    }
}
