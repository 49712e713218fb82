/*
 * Checks where TPDStartupActivity sends the user. On the first start it finishes and starts
 * LandingPageActivity, which in turn finishes and starts TPDTabActivity. On a later start it goes
 * straight to TPDTabActivity with the launcher category. The phone-state permission is granted
 * before each test.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.daltedex.smartdialer.startup.LandingPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TPDStartupActivityTest {

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the launcher; returns what it started, after checking it finished itself. */
    private static Intent launch() {
        Activity launcher = Robolectric.buildActivity(TPDStartupActivity.class).setup().get();
        // The launcher must finish itself rather than stay under the screen it starts.
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesThroughTheLandingPageToTheMainScreen() {
        Intent landing = launch();
        assertEquals(LandingPageActivity.class.getName(), landing.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(LandingPageActivity.class, landing).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(TPDTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterStartGoesStraightToTheMainScreen() {
        // This first launch matters only so that the next launch counts as a later start.
        launch();
        Intent main = launch();
        assertEquals(TPDTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
