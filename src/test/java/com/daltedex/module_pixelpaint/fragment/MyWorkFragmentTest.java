/*
 * One Robolectric test hosts MyWorkFragment by itself in a bare FragmentActivity. It opens and
 * closes DrawActivity for a bundled picture the way the library does. It then checks that the
 * works grid lists that picture, hides the empty placeholder, and reopens the picture in
 * DrawActivity when its item is tapped.
 */
package com.daltedex.module_pixelpaint.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.daltedex.TestEnv;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyWorkFragmentTest {

    @Test
    public void listsPictureOpenedFromTheLibraryAndReopensIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Unpacks the bundled materials, so that picture m1003 exists to be opened.
        TestEnv.unzipMaterials(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyWorkFragment()).commitNow();
        GridView grid = host.findViewById(R.id.my_work_grid);
        assertEquals(View.VISIBLE, host.findViewById(R.id.my_work_empty).getVisibility());
        // the user opens a picture as the library does and leaves it
        DrawActivity.startActivity2(app, "m1003", true);
        // The full run from setup to destroy is what records the work.
        Robolectric.buildActivity(DrawActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        // Idles the looper so the fragment's list refresh reaches the grid.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("m1003", ((ImageWorkInfo) grid.getAdapter().getItem(0)).imageId);
        assertEquals(View.GONE, host.findViewById(R.id.my_work_empty).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent reopen = shadowOf(host).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("m1003", reopen.getStringExtra(DrawActivity.IMAGE_ID));
    }
}
