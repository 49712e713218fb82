/*
 * Robolectric tests of the picture import tab of TPDTabActivity, with native graphics. A photo
 * comes from the album picker or the camera, ImagePreHandleActicity converts it, and the result is
 * a user_upload picture opened in DrawActivity and listed in My works. tab builds the activity at
 * a given slide. ask clicks a button and takes the intent it started for a result. photo makes a
 * red-over-blue image, and convert runs the import screen until it finishes and checks what it
 * wrote. The @Before method decodes one file on the main thread before any screen does.
 */
package com.daltedex.module_pixelpaint.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity.ImagePreHandleActicity;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserImportFragmentExpTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void decodeOnceOnTheMainThread() throws IOException {
        // Robolectric's native graphics sets up on its first file decode, which must not run on two
        // threads at once, as the screens' cards and the import do: decode once here first.
        File png = new File(app.getFilesDir(), "first.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(png.getPath());
    }

    private static TPDTabActivity tab(int slide) {
        // EXTRA_SLIDE picks the starting tab; these tests use 2 for import and 1 for My works.
        Intent start = new Intent().putExtra(TPDTabActivity.EXTRA_SLIDE, slide);
        TPDTabActivity tabs = Robolectric.buildActivity(TPDTabActivity.class, start).setup().get();
        shadowOf(getMainLooper()).idle();
        return tabs;
    }

    /** Taps the button; returns the screen it opened for a result. */
    private static Intent ask(TPDTabActivity tabs, int button) {
        tabs.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        Intent asked = shadowOf(tabs).getNextStartedActivityForResult().intent;
        // The started list is cleared so that convert's getNextStartedActivity sees only what
        // follows the result.
        shadowOf(tabs).clearNextStartedActivities();
        return asked;
    }

    /** A photo: the top half red, the bottom half blue. */
    private static byte[] photo(Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // The image is filled blue, then clipped to the top 24 of its 48 rows, which are filled
        // red.
        canvas.clipRect(0, 0, 64, 24);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the colours exactly; the camera test's JPEG may shift them slightly.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /** Runs the import screen on what the tab started; returns the id of the picture it opened in DrawActivity. */
    private String convert(TPDTabActivity tabs, int type) throws InterruptedException {
        Intent pre = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ImagePreHandleActicity.class.getName(), pre.getComponent().getClassName());
        assertEquals(type, pre.getIntExtra("type", 0));
        ImagePreHandleActicity screen = Robolectric.buildActivity(ImagePreHandleActicity.class, pre).setup().get();
        long deadline = System.currentTimeMillis() + 20000;
        // The import finishes off the main thread, so this polls in real time for up to 20 s and
        // idles the looper every 20 ms so its posted results run.
        while (!screen.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // A timeout ends the loop without failing, so the failure comes here.
        assertTrue(screen.isFinishing());
        Intent draw = shadowOf(screen).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), draw.getComponent().getClassName());
        String id = draw.getStringExtra(DrawActivity.IMAGE_ID);
        assertTrue(id.startsWith("up"));
        // The picture: a GRID x GRID ImageData with its gray template, under user_upload/.
        assertTrue(new File(Util.getAppRoot(app) + "user_upload/" + id + "/gray.png").isFile());
        // DrawActivity must accept the new picture rather than finish straight away.
        assertFalse(Robolectric.buildActivity(DrawActivity.class, draw).setup().get().isFinishing());
        return id;
    }

    private ImageData picture(String id) {
        return new Gson().fromJson(ImageFileHelper.getUserUploadFileJson(app, id), ImageData.class);
    }

    private static String cell(ImageData data, int row, int col) {
        // The first entry of the colour array for the cell's palette index.
        return data.colors.get(data.pixels[row][col])[0];
    }

    @Test
    public void albumPhotoBecomesAPictureInMyWorks() throws Exception {
        byte[] png = photo(Bitmap.CompressFormat.PNG);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content URI is served from the PNG bytes, as the media provider would serve them.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        TPDTabActivity tabs = tab(2);

        Intent picker = ask(tabs, R.id.btn_from_albums);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(tabs).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // The import screen gets type 4 for an album photo and 3 for a camera photo.
        String id = convert(tabs, 4);

        ImageData data = picture(id);
        // The photo becomes a 32-row grid; palette entry 0 is white.
        assertEquals(32, data.row);
        assertEquals("#ffffff", data.colors.get(0)[0]);
        assertEquals("#ff0000", cell(data, 0, 0));
        // The red top reaches the first cell and the blue bottom the last.
        assertEquals("#0000ff", cell(data, 31, 31));

        // Later, the My works tab lists it first.
        GridView works = tab(1).findViewById(R.id.my_work_grid);
        assertEquals(id, ((ImageWorkInfo) works.getAdapter().getItem(0)).imageId);
    }

    @Test
    public void cameraPhotoBecomesAnUprightPictureToPaint() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TPDTabActivity tabs = tab(2);

        Intent camera = ask(tabs, R.id.btn_from_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write through the file provider to temp.jpg under the app root,
        // which is where the test writes the file.
        assertEquals(Uri.parse("content://com.game.matrix_pixelpaint.fileprovider/works/temp.jpg"),
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app writes the photo where that URI points, taken sideways (EXIF: rotate 90).
        String path = Util.getAppRoot(app) + "temp.jpg";
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(photo(Bitmap.CompressFormat.JPEG));
        }
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Camera results carry no data intent; the photo is read from the file.
        shadowOf(tabs).receiveResult(camera, Activity.RESULT_OK, null);
        String id = convert(tabs, 3);

        // Turned a quarter clockwise: the red top is now on the right.
        ImageData data = picture(id);
        // After a quarter turn clockwise the blue bottom is on the left, so the top-left cell is
        // blue and the bottom-right cell is red.
        assertEquals("#0000ff", cell(data, 0, 0));
        assertEquals("#ff0000", cell(data, 31, 31));
    }

    @Test
    public void albumOkWithoutAnIntentTellsNoPictureWasTaken() {
        TPDTabActivity tabs = tab(2);
        // An album result of OK with no intent gives the screen no URI to read.
        shadowOf(tabs).receiveResult(ask(tabs, R.id.btn_from_albums), Activity.RESULT_OK, null);

        assertEquals("No picture was taken.", ShadowToast.getTextOfLatestToast());
        // Only a toast appears; no import screen is started.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void visibleHintBeforeAttachLeavesTheSoundsAlone() {
        Context before = SoundManager.context;
        // a pager may tell a page it is visible before it is attached
        new UserImportFragmentExp().setUserVisibleHint(true);
        // Before the fragment is attached, the visible hint must not replace SoundManager's
        // context.
        assertSame(before, SoundManager.context);
        // Playing a sound afterwards must still work with the application context.
        SoundManager.getSoundManager(app).playShort(SoundManager.HOME_SCROLL);
    }
}
