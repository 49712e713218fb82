/*
 * Paints picture m1001 completely, caches that progress and drives the share screen on it under
 * Robolectric with native graphics. Every test calls share() first: it records one stroke per row
 * into an OpStreamManager, saves the strokes, caches the round and then launches ShareActivity
 * with the material id and the storyline flag. The tests check four things: the replay view
 * drawing cells unpainted and then in colour, a single media store save per screen, the
 * denied-permission path, and the repaint button starting DrawActivity. share() sets the painted
 * field, which assertCells and the save test read afterwards.
 */
package com.daltedex.module_pixelpaint.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.daltedex.TestEnv;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RecordBaseItem;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ShareCanvasView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * Application context used to unpack materials, read the picture json and build the launch
     * intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The fully painted round built by share(); null until share() runs, and replaced on each
     * call.
     */
    private RoundData painted;

    @Before
    public void setUp() {
        // Materials are unpacked before the catalogue refresh; share() later reads m1001's json
        // from them.
        TestEnv.unzipMaterials(app);
        ImageDataHelper.get().updateData();
    }

    /**
     * Paints m1001 row by row, one stroke a row, as DrawView records them, keeps its progress as
     * DrawActivity does on pause, and opens the share screen on it.
     */
    private ShareActivity share(boolean storyLine) {
        // A fresh round from the bundled json, with every pixel still unselected.
        painted = new RoundData(new Gson().fromJson(ImageFileHelper.getExternalFileJson(app, "m1001"), ImageData.class));
        OpStreamManager ops = new OpStreamManager(app, "m1001");
        // For the 16 by 16 picture this records 16 strokes, one per row, each listing only that
        // row's non-zero cells; id 0 cells are the white background and stay unselected.
        for (int row = 0; row < painted.row; row++) {
            RecordItem stroke = new RecordItem();
            stroke.selected = true;
            for (int col = 0; col < painted.col; col++) {
                Pixel pixel = painted.map.get(row).get(col);
                if (pixel.id != 0) {
                    // The pixel is marked in the round as well as in the stroke, so the cached
                    // round and the op stream both show a finished picture.
                    pixel.selected = true;
                    RecordBaseItem cell = new RecordBaseItem();
                    cell.row = row;
                    cell.col = col;
                    cell.id = pixel.id;
                    stroke.recordBaseItems.add(cell);
                }
            }
            ops.addRecord(stroke);
        }
        // The strokes are written, then the round is cached, and only then is the screen opened on
        // them.
        ops.save();
        Util.cacheRoundData(app, painted, "m1001");
        // Robolectric's native graphics sets up on its first file decode, which must not run on two
        // threads at once, as the screen's card does (main and io thread): decode once here first.
        BitmapFactory.decodeFile(Util.getAppRoot(app) + "m1001/cache.png");
        // The screen reads the picture id from "materialId" and the replay mode from "storyline".
        Intent intent = new Intent(app, ShareActivity.class).putExtra("materialId", "m1001")
                .putExtra("storyline", storyLine);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the tests look them up.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Where the media store (of Robolectric) keeps the first picture inserted. */
    private static ByteArrayOutputStream album(ShareActivity share) {
        // Registering a stream for EXTERNAL_CONTENT_URI/1, the uri of the first inserted row,
        // makes whatever the screen writes there land in saved. It must be registered before the
        // save tap.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(share.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        return saved;
    }

    /** One frame of the view, as the screen draws it. */
    private static Bitmap frame(View view) {
        // The bitmap takes the view's laid-out size; an unmeasured view has width and height 0,
        // and createBitmap throws on those.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** The colour shown at the middle of each painted cell. */
    private void assertCells(Bitmap shot, boolean paintedShown) {
        // Cells are taken as square and spanning the bitmap's width: with 16 columns and a 480 px
        // wide shot, size is 30 and cell (2,3) is sampled at x 105, y 75.
        float size = shot.getWidth() / (float) painted.col;
        for (int row = 0; row < painted.row; row++) {
            for (int col = 0; col < painted.col; col++) {
                int id = painted.map.get(row).get(col).id;
                int shown = shot.getPixel((int) ((col + 0.5f) * size), (int) ((row + 0.5f) * size));
                // Background cells (id 0) are skipped.
                if (id != 0) {
                    // A cell counts as painted only if it shows its colour's first entry exactly
                    // and is fully opaque; otherwise it must differ in colour and have alpha below
                    // 255.
                    assertEquals(paintedShown, Color.parseColor(painted.colors.get(id)[0]) == shown);
                    assertEquals(paintedShown, Color.alpha(shown) == 255);
                }
            }
        }
    }

    @Test
    public void firstPlayWithNoVideoReplaysThePaintingAndLaterPlaysReplayAgain() {
        ShareActivity share = share(false);
        ShareCanvasView replay = share.findViewById(R.id.share_canvas_view);
        View play = share.findViewById(R.id.image_play);
        // Before any play only the picture card shows and the replay view is gone.
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_img_card).getVisibility());
        assertEquals(View.GONE, replay.getVisibility());

        // The same sequence is run twice, so the first play and a later play must behave alike.
        for (int i = 0; i < 2; i++) {
            // the first time the stand-in has no video to show
            play.performClick();
            // idle runs the posted main-thread work without moving the clock, so the replay has
            // started but has not yet drawn any cell in colour.
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, share.findViewById(R.id.share_img_card).getVisibility());
            assertEquals(View.VISIBLE, replay.getVisibility());
            assertCells(frame(replay), false);
            assertEquals(View.GONE, play.getVisibility());

            // One second on the looper clock is enough for the replay to colour every cell and
            // bring the play button back.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertCells(frame(replay), true);
            assertEquals(View.VISIBLE, play.getVisibility());
        }
    }

    @Test
    public void saveWithThePermissionStoresThePictureOnce() {
        // The permission is granted before the screen is built, so the save tap does not ask for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity share = share(false);

        ByteArrayOutputStream saved = album(share);
        // The insert and the toast are checked straight after the click, with no looper idle, so
        // both happen during the click.
        share.findViewById(R.id.image_save).performClick();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(share.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("m1001", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(share.getString(R.string.toast_save_to_album), ShadowToast.getTextOfLatestToast());
        // the album has the finished picture, 1200 px wide, 75 px a cell
        Bitmap picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The saved picture is 1200 px wide, so each of the 16 columns is 75 px.
        assertEquals(1200, picture.getWidth());
        // 8 * 75 + 37 = 637 on both axes is the middle of cell (8,8).
        int cell = picture.getPixel(8 * 75 + 37, 8 * 75 + 37);
        int colour = Color.parseColor(painted.colors.get(painted.map.get(8).get(8).id)[0]);
        // The check accepts a summed RGB difference below 24 instead of an exact match.
        assertTrue(Math.abs(Color.red(cell) - Color.red(colour)) + Math.abs(Color.green(cell) - Color.green(colour))
                + Math.abs(Color.blue(cell) - Color.blue(colour)) < 24);

        // A second tap on the same screen only shows the already-saved toast.
        share.findViewById(R.id.image_save).performClick();
        assertEquals(share.getString(R.string.toast_already_save), ShadowToast.getTextOfLatestToast());
        assertEquals(1, inserts.size());
    }

    /** A media store that takes nothing, as Android 6 to 9's for an app without the storage permission. */
    public static class RefusingMediaStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * Returning null here is how the resolver reports a failed insert to its caller.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void refusedPermissionSavesNothingAndSaysSo() {
        // With this provider under the media authority, every insert into the media store returns
        // null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new RefusingMediaStore());
        ShareActivity share = share(false);

        // Without the permission, the tap asks for WRITE_EXTERNAL_STORAGE first.
        share.findViewById(R.id.image_save).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(share).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The denial is delivered directly, because no system dialog runs in the test.
        share.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(share.getString(R.string.toast_save_failed), ShadowToast.getTextOfLatestToast());

        // granted later in the settings: the next tap saves, as nothing was saved before
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The album stream is registered only after the refusing provider has been removed.
        ByteArrayOutputStream saved = album(share);
        share.findViewById(R.id.image_save).performClick();
        assertEquals(share.getString(R.string.toast_save_to_album), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.size() > 0);
    }

    @Test
    public void paintAnotherOpensAPictureOfTheSameKind() {
        // Both storyline values are tried, each on a new screen.
        for (boolean storyLine : new boolean[]{false, true}) {
            ShareActivity share = share(storyLine);
            share.findViewById(R.id.button_repaint).performClick();

            Intent next = shadowOf(share).getNextStartedActivity();
            assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
            String id = next.getStringExtra(DrawActivity.IMAGE_ID);
            // The new picture is in getImages(2) exactly when storyLine is true.
            assertEquals(storyLine, ImageDataHelper.get().getImages(2).stream().anyMatch(b -> b.getId().equals(id)));
            // m1004 is the picture that needs an unlock, and it must never be chosen.
            assertFalse("m1004".equals(id));
            assertTrue(next.getBooleanExtra(DrawActivity.PAINT_NEW, false));
            // STYLE is 1 for storyline and 0 otherwise; the -1 default would reveal a missing
            // extra.
            assertEquals(storyLine ? 1 : 0, next.getIntExtra(DrawActivity.STYLE, -1));
            // The share screen finishes once it has started the draw screen.
            assertTrue(share.isFinishing());
        }
    }
}
