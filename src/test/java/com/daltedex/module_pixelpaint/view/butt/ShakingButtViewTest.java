/*
 * Puts a ShakingButtView into an activity, runs setup(false) and switches it to super spray gun
 * mode. It then turns the test ad on and taps whichever button container is visible. The tap must
 * end in the showSBML callback alone, never the props dialog. The test ad switch is process-wide,
 * so the @After method turns it off again for later tests.
 */
package com.daltedex.module_pixelpaint.view.butt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.module_pixelpaint.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakingButtViewTest {

    @After
    public void adOff() {
        Platforms.setTestAd(false);
    }

    /** The control group's button, the library's, in super spray gun mode. */
    @Test
    public void theControlGroupsSuperSprayGunButtonPlaysTheVideoThenOffersTheGun() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShakingButtView butt = new ShakingButtView(activity);
        activity.setContentView(butt);
        // Lets main-thread work queued while the view was attached run before setup is called.
        shadowOf(getMainLooper()).idle();
        butt.setup(false);
        List<String> shown = new ArrayList<>();
        butt.setOnDialogListener(new ShakingButtView.OnDialogListener() {
            @Override
            public void showDialog() {
                shown.add("props");
            }

            @Override
            public void showSBML() {
                shown.add("super spray gun");
            }
        });
        butt.startSBMLMode();
        // This is switched on only after the view has entered the mode, so the fetch started by
        // the tap answers with the placeholder ad. The video then reports shown and closed.
        Platforms.setTestAd(true);
        // The code expects only one of the two containers to be visible, and the click goes to
        // whichever it is.
        View left = butt.findViewById(R.id.left_butt_container);
        (left.getVisibility() == View.VISIBLE ? left : butt.findViewById(R.id.right_butt_container)).performClick();
        // The ad's answer is posted to the main looper, so the looper must run before the
        // callbacks can be checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("super spray gun"), shown);
    }
}
