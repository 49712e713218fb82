/*
 * Checks the app's foreground tracking through prefs. Once an activity is set up, the
 * enter-foreground timestamp and the app_status flag are both set. Pausing and stopping clears
 * them and records last_back_time. Coming back clears last_back_time and sets both again. A pause
 * that is resumed within a second leaves the timestamp as it was. The timestamp is written off the
 * test thread, so reads of it go through a bounded poll.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TPApplicationTest {

    /** The tracker writes on its own thread, a second after a pause: waits (bounded) for its last foreground write. */
    private static long foregroundSinceAfterAWhile(boolean inForeground) throws InterruptedException {
        // Polls up to 60 times, 50 ms apart (about 3 s), until whether the timestamp is set
        // matches the wanted state. If the wait runs out it still returns the last value, and the
        // assertion then fails.
        for (int i = 0; i < 60 && foregroundSince() > 0 != inForeground; i++) Thread.sleep(50);
        return foregroundSince();
    }

    private static long foregroundSince() {
        return PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0);
    }

    private static boolean inForeground() {
        return PrefEssentialUtil.getKeyBoolean("app_status", false);
    }

    @Test
    public void leavingTheAppMarksItInBackgroundAndComingBackInForeground() throws InterruptedException {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(foregroundSinceAfterAWhile(true) > 0);
        assertTrue(inForeground());

        screen.pause().stop();
        assertEquals(0, foregroundSinceAfterAWhile(false));
        assertFalse(inForeground());
        assertTrue(PrefUtil.getKeyLong("last_back_time", 0) > 0);

        screen.restart().start().resume();
        assertEquals(0, PrefUtil.getKeyLong("last_back_time", 0));
        assertTrue(foregroundSinceAfterAWhile(true) > 0);
        assertTrue(inForeground());
    }

    @Test
    public void aPauseEndedWithinASecondKeepsTheAppInForeground() throws InterruptedException {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        long since = foregroundSinceAfterAWhile(true);
        screen.pause().resume();
        // Waits past the one second after which a pause is acted on, so a background write, had
        // the short pause caused one, would show in the prefs.
        Thread.sleep(1500);
        assertEquals(since, foregroundSince());
        assertTrue(inForeground());
        assertEquals(0, PrefUtil.getKeyLong("last_back_time", 0));
    }
}
