/*
 * Exercises TPDTabActivity. Its three tabs host LibraryFragment, MyWorkFragment and
 * UserImportFragmentExp inside each tab fragment's container, and the last tab chosen comes back
 * when the screen is rebuilt. The back key first shows a toast and moves the task to the back only
 * on a second press within two seconds. When a lottery exchange count is left, the first back
 * press of the day shows a LotteryTipDialog instead of the toast. startFromLamech starts the
 * screen with clear-top and new-task flags. Tabs are chosen by clicking the activity's tab bar
 * buttons.
 */
package com.daltedex.smartdialer.v6;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.dialog.LotteryTipDialog;
import com.daltedex.module_pixelpaint.fragment.LibraryFragment;
import com.daltedex.module_pixelpaint.fragment.MyWorkFragment;
import com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp;
import com.game.matrix_pixelpaint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TPDTabActivityTest {

    /**
     * Kept in a field so a test can drive the same activity through later lifecycle steps.
     */
    private ActivityController<TPDTabActivity> controller;

    private TPDTabActivity open() {
        controller = Robolectric.buildActivity(TPDTabActivity.class).setup();
        return controller.get();
    }

    /** A tap on a tab button, later than the 500 ms in which a second tap is dropped. */
    private static void tap(TPDTabActivity main, int tab) {
        // Moves the main looper's clock, not the wall clock, forward before each click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        main.tabBarButtons.get(tab).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The tab that is shown: the pager's page, whose button alone is selected. */
    private static int shownTab(TPDTabActivity main) {
        int shown = ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
        for (int i = 0; i < main.tabBarButtons.size(); i++) {
            // Checks each button: only the button of the pager's current page may be selected.
            assertEquals(i == shown, main.tabBarButtons.get(i).mainImage.isSelected());
        }
        return shown;
    }

    private static Fragment content(TPDTabActivity main, int tab) {
        // A tab's content sits in the tab fragment's child fragment manager under R.id.container,
        // not in the activity's own manager.
        return main.fragments.get(tab).getChildFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theThreeTabsShowTheLibraryMyWorksAndThePhotoImport() {
        TPDTabActivity main = open();
        assertEquals(0, shownTab(main));
        assertTrue(content(main, 0) instanceof LibraryFragment);
        tap(main, 1);
        assertEquals(1, shownTab(main));
        assertTrue(content(main, 1) instanceof MyWorkFragment);
        tap(main, 2);
        assertEquals(2, shownTab(main));
        assertTrue(content(main, 2) instanceof UserImportFragmentExp);
        // The photo import content must be on screen, not only created.
        assertTrue(content(main, 2).getView().isShown());
    }

    @Test
    public void theMainScreenReopensOnTheTabLastChosen() {
        tap(open(), 1);
        // Destroys the screen fully, so the next open is a new activity that has to restore the
        // saved tab.
        controller.pause().stop().destroy();
        TPDTabActivity main = open();
        assertEquals(1, shownTab(main));
        assertTrue(content(main, 1) instanceof MyWorkFragment);
    }

    @Test
    public void backWarnsFirstAndASecondPressWithinTwoSecondsLeaves() throws InterruptedException {
        TPDTabActivity main = open();
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the activity reads the wall clock
        // More than two seconds after the first warning, that press no longer counts, so this
        // press only warns again.
        main.onBackPressed();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // This press comes within two seconds of the last warning, so it moves the task to the
        // back.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // One toast for each warning press; the press that leaves shows none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void backShowsTheLotteryDialogOnceADayWhenAChanceIsLeft() {
        // Adds one lottery chance so the back press has a dialog to show.
        LotteryHelper.get().addExchangeCount();
        TPDTabActivity main = open();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LotteryTipDialog && dialog.isShowing());
        // No toast is shown, because the dialog takes the first back press.
        assertNull(ShadowToast.getLatestToast());
        dialog.dismiss();
        // The dialog has already been shown today, so this press falls back to the toast warning.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startFromLamechOpensTheMainScreenOverClearedActivitiesInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        TPDTabActivity.startFromLamech(app, 1, "animals");
        int flags = shadowOf(app).getNextStartedActivity().getFlags();
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, flags);
    }
}
