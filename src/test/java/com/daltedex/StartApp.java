/*
 * Walks the app under Robolectric from its launcher entry to the main tab screen and saves a
 * picture of it. The local game server runs for the whole walk and is stopped in the finally
 * block, so it is shut down even when a step fails. Each activity is set up and the main looper is
 * drained. The intent that activity started then becomes the next one to build.
 */
package com.daltedex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daltedex.gameserver.GameServer;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * README's start command: the app as Robolectric starts it (TPApplication), then the launcher, following each
 * activity it starts to the main screen, whose window is written to target/main-screen.png. Not a *Test: the
 * normal suite skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer.start();
        try {
            // Granted before the first activity is built, so every screen on the walk already
            // holds it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(TPDStartupActivity.class, intent).setup().get();
            // Each pass moves exactly one step along the chain of started intents, and the loop
            // ends on the first TPDTabActivity.
            while (!(activity instanceof TPDTabActivity)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                System.out.println("StartApp: " + activity.getClass().getSimpleName() + " -> " + next);
                // An activity that starts nothing would leave the loop spinning on the same
                // instance forever, so the walk fails with that activity's name.
                if (next == null) throw new AssertionError(activity.getClass().getName() + " started nothing");
                // The next class comes from the intent's explicit component, and asSubclass throws
                // at once if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
            // The library copies and unzips the bundled materials on first start and asks the server: let it settle.
            for (int i = 0; i < 100; i++) {
                // 100 rounds of 100 ms give about 10 s on the looper clock. The 50 ms real sleeps,
                // about 5 s in all, let worker threads finish and post their results back.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            // setup() has laid the window out, so the decor's width and height are the screen size
            // in pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("StartApp: main screen written to " + png.getAbsolutePath());
        } finally {
            GameServer.stop();
        }
    }
}
