/*
 * Tests the painting screen under Robolectric, driving it with synthetic touches, clicks and
 * looper time. Each test opens the bundled 16x16 picture, or an upload, through
 * DrawActivity.startActivity, the same path the library uses. Before each test the bundled
 * materials are unzipped and the first-run guide is marked as seen; after each, the test-ad switch
 * and the current lottery task are reset. The touch helpers keep their own model of the board's
 * cell size and grid origin and update it after every zoom, so a row and column always map to the
 * pixel at that cell's centre. Prop stock is seeded and read back through the shared
 * GamePropsCountHelper instance and through the tool views.
 */
package com.daltedex.module_pixelpaint.activity;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.TestEnv;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RecordItem;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.dialog.MorePropsDialog;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ColorItemView;
import com.daltedex.module_pixelpaint.view.DrawView;
import com.daltedex.module_pixelpaint.view.EraserView;
import com.daltedex.module_pixelpaint.view.ToolView;
import com.daltedex.smartdialer.TService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The painting screen on the bundled picture m1001 (16x16, 85 cells to paint): colour 1 the body,
 * 2 the tail (rows 5-10, columns 13-14), 3 the one eye cell (7, 4), 4 three bubbles.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
    /**
     * Prop indexes as the tests pair them with tool views: 0 the spray gun (boom), 1 the magic
     * eraser, 2 the hint (prompt), 3 the shield (protect), 4 the bucket, 5 the super spray gun.
     */
    private final GamePropsCountHelper props = GamePropsCountHelper.getInstance();
    private Application app;
    private ActivityController<DrawActivity> controller;
    private DrawActivity a;
    private DrawView board;
    // the board as the test last left it: cell size and where cell (0, 0) starts
    private float size, offX, offY;
    /**
     * Every event of one gesture must carry the same down time, so it is set only on ACTION_DOWN
     * and reused by the MOVE and UP events that follow.
     */
    private long downTime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // open() reads picture m1001 from Constants.BASE_PATH, so the materials must be in place
        // before any test opens it.
        TestEnv.unzipMaterials(app);
        // With the guide marked as seen, the board takes touches at once.
        // firstOpenShowsTheGuideThenTheBoard sets the key back to 0 to see the guide.
        PrefUtil.setKey("GUIDE_DETAILS_190816", 1);
    }

    @After
    public void tearDown() {
        // Both are process-wide: a static switch and a field of a singleton. Tests set them, and
        // without this reset they would carry over into the next test.
        Platforms.setTestAd(false);
        LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
    }

    /** Opens a picture the way the library does. */
    private void open(String id) {
        DrawActivity.startActivity(app, id);
        // startActivity only records the intent on the application. Building the activity from
        // that intent gives it the same extras the library would pass.
        controller = Robolectric.buildActivity(DrawActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Runs the work posted during setup, so layout and the initial fit are done before the
        // board's size is read.
        idle(0);
        a = controller.get();
        board = a.findViewById(R.id.canvas);
        size = board.getCurSize();
        // The fitted picture is centred, so the grid starts half the spare space in. For example,
        // a 1080 px wide board with 50 px cells gives offX = (1080 - 16 * 50) / 2 = 140.
        offX = (board.getWidth() - 16 * size) / 2;
        offY = (board.getHeight() - 16 * size) / 2;
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == ACTION_DOWN) {
            downTime = now;
        }
        // The event time is now and the down time is that of the gesture. The trailing 0 is the
        // meta state.
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        board.dispatchTouchEvent(e);
        e.recycle();
    }

    private float x(int c) {
        // Half a cell in from the column's left edge, so a tap lands on the cell's centre and
        // never on a border between cells.
        return offX + (c + .5f) * size;
    }

    private float y(int r) {
        return offY + (r + .5f) * size;
    }

    private void tap(int r, int c) {
        touch(ACTION_DOWN, x(c), y(r));
        touch(ACTION_UP, x(c), y(r));
        // A zero-length idle runs what the touch posted without moving the clock, so delayed
        // actions such as a long press do not fire.
        idle(0);
    }

    /** On the fitted picture the cells are too small to paint: a tap zooms in around the cell. */
    private void zoomAt(int r, int c) {
        // Read in the old scale, before the tap, because the zoom keeps the tapped point fixed on
        // screen.
        float fx = x(c), fy = y(r);
        tap(r, c);
        // 400 ms of looper time lets the zoom animation finish before the new cell size is read.
        idle(400);
        float f = board.getCurSize() / size;
        // Scales the origin about the fixed point by f = new size / old size. With f = 2, an
        // origin 100 px left of fx moves to 200 px left of it.
        offX = fx - (fx - offX) * f;
        offY = fy - (fy - offY) * f;
        size = board.getCurSize();
    }

    private Pixel cell(int r, int c) {
        // The map is indexed by row first, then by column.
        return a.roundData.map.get(r).get(c);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private ColorItemView swatch(int colour) {
        // Each swatch in the colour list carries its colour number as its view id.
        return ((ViewGroup) a.findViewById(R.id.color_list)).findViewById(colour);
    }

    private ToolView tool(int id) {
        return a.findViewById(id);
    }

    private void autoDrawToTheEnd() {
        click(R.id.auto_draw_timer);
        idle(3000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstOpenShowsTheGuideThenTheBoard() {
        // Reset to 0 so this test sees the first-run guide that setUp otherwise skips.
        PrefUtil.setKey("GUIDE_DETAILS_190816", 0);
        open("m1001");
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.draw_guide_jump).performClick();
        assertFalse(guide.isShowing());

        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        assertEquals(Color.WHITE, shot.getPixel((int) x(0), (int) y(0)));
        // the current colour's cells stand out: its gray #bebebe darkened by a third
        assertEquals(Color.rgb(0x7e, 0x7e, 0x7e), shot.getPixel((int) x(7), (int) y(7)));
        // (7, 13) is a tail cell of colour 2, not the current colour, so it is not drawn with the
        // darkened gray.
        assertEquals(Color.parseColor("#a6a6a6"), shot.getPixel((int) x(13), (int) y(7)));
        // m1001 has four colours, so there are four swatches, and colour 1 is active from the
        // start.
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.color_list)).getChildCount());
        assertTrue(swatch(1).getActive());
        assertFalse(swatch(2).getActive());
    }

    @Test
    public void musicPlaysWhileTheScreenIsOpen() {
        DataSource music = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.paint_bgm2);
        // Robolectric's media player needs media info registered for a data source before it can
        // prepare it. This registers the music resource's URI.
        ShadowMediaPlayer.addMediaInfo(music, new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the screen creates, so the music player can be picked out by its
        // data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open("m1001");
        MediaPlayer playing = players.stream()
                .filter(p -> music.equals(((ShadowMediaPlayer) Shadow.extract(p)).getDataSource()))
                .findFirst().get();
        assertTrue(playing.isPlaying());
        controller.pause();
        assertFalse(playing.isPlaying());
    }

    @Test
    public void tapPaintsARightAndAWrongCell() {
        open("m1001");
        zoomAt(7, 10);
        // On the fitted board a tap only zooms, so the zooming tap leaves (7, 10) unpainted.
        assertFalse(cell(7, 10).selected);
        tap(7, 7);
        tap(7, 4);
        assertTrue(cell(7, 7).selected);
        assertTrue(cell(7, 4).selected);
        assertEquals(1, cell(7, 4).curId);
        // (7, 7) is a colour 1 body cell and counts as 1 of 85. (7, 4) is the eye, of colour 3:
        // painted with colour 1, it is selected with curId 1 but counts as wrong and adds nothing
        // to progress.
        assertEquals(1 / 85f, a.mProgress, 1e-6);
        assertEquals(1, a.wrongCount);
    }

    @Test
    public void longPressDragPaintsAStroke() {
        open("m1001");
        zoomAt(7, 10);
        touch(ACTION_DOWN, x(5), y(8));
        // 600 ms on the looper clock passes the long-press delay, so the move that follows paints
        // instead of panning.
        idle(600);
        touch(ACTION_MOVE, x(9), y(8));
        touch(ACTION_UP, x(9), y(8));
        idle(0);
        for (int c = 5; c <= 9; c++) {
            assertTrue("cell " + c, cell(8, c).selected);
        }
        // The stroke covers exactly the cells passed over, from column 5 to column 9; its
        // neighbours at 4 and 10 stay unpainted.
        assertFalse(cell(8, 4).selected);
        assertFalse(cell(8, 10).selected);
    }

    @Test
    public void tapZoomsDragPansPinchZooms() {
        open("m1001");
        zoomAt(7, 10);
        // A single tap zooms straight to the board's middle cell size.
        assertEquals(board.middleCellSize, size, 0.01);
        // a drag of two cells to the left brings (7, 9) under the spot of (7, 7)
        touch(ACTION_DOWN, x(7), y(7));
        touch(ACTION_MOVE, x(6), y(7));
        touch(ACTION_MOVE, x(5), y(7));
        touch(ACTION_UP, x(5), y(7));
        // The drag panned the board, so the cell under its start was not painted.
        assertFalse(cell(7, 5).selected);
        tap(7, 7);
        assertTrue(cell(7, 9).selected);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids 0 and 1. The second pointer goes down after a one-pointer ACTION_DOWN, as in
        // a real pinch.
        ids[1].id = 1;
        touch(ACTION_DOWN, 100, 100);
        pinch(ids, MotionEvent.ACTION_POINTER_DOWN, 100);
        pinch(ids, ACTION_MOVE, 160);
        // The gap between the fingers grows from 100 to 160 px, a factor of 1.6, and the cell size
        // scales by the same factor from the middle size.
        assertEquals(board.middleCellSize * 1.6f, board.getCurSize(), 0.01);
    }

    private void pinch(MotionEvent.PointerProperties[] ids, int action, float spread) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = at[1].y = 100;
        // Both fingers are on y = 100: the first at x = 100 and the second spread px to its right,
        // so the distance between them is exactly spread.
        at[1].x = 100 + spread;
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        board.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pickedColourPaints() {
        open("m1001");
        zoomAt(7, 10);
        swatch(4).performClick();
        assertTrue(swatch(4).getActive());
        assertFalse(swatch(1).getActive());
        tap(7, 5);
        // (7, 5) is a body cell of colour 1. Painted with colour 4, it keeps curId 4 but is wrong,
        // so progress stays 0.
        assertEquals(4, cell(7, 5).curId);
        assertEquals(0f, a.mProgress, 0);
    }

    @Test
    public void eraserClearsACellAndItsColourIsNoLongerFinished() {
        open("m1001");
        zoomAt(7, 10);
        swatch(3).performClick();
        tap(7, 4);
        // The eye is colour 3's only cell, so a single tap finishes that colour.
        assertTrue(swatch(3).getFinished());
        click(R.id.normal_eraser);
        // Picking the eraser turns the current swatch off. Picking a swatch later turns the eraser
        // off again.
        assertFalse(swatch(3).getActive());
        tap(7, 4);
        // Clearing the eye leaves colour 3 with no painted cell, so its swatch is no longer
        // finished.
        assertFalse(cell(7, 4).selected);
        assertFalse(swatch(3).getFinished());
        swatch(1).performClick();
        assertFalse(((EraserView) a.findViewById(R.id.normal_eraser)).getActive());
    }

    @Test
    public void sprayGunPaintsAnAreaInItsOwnColoursAndCountsDown() {
        // Two spray guns in stock, so the tap leaves one.
        props.savePropStorage(0, 2);
        open("m1001");
        zoomAt(7, 10);
        click(R.id.boom);
        assertTrue(tool(R.id.boom).getActive());
        tap(5, 5);
        // The spray paints each cell in its own colour: the eye (7, 4) gets 3. (5, 8) lies inside
        // the sprayed area around (5, 5), and (5, 9) lies outside it.
        assertEquals(3, cell(7, 4).curId);
        assertTrue(cell(7, 4).selected);
        assertTrue(cell(5, 8).selected);
        assertFalse(cell(5, 9).selected);
        assertEquals(1, props.getPropStorage(0));
        assertEquals(1, tool(R.id.boom).getStorage());
    }

    @Test
    public void bucketFillsARegionAndWhenEmptyOffersMore() {
        // A single bucket, which the first fill uses up.
        props.savePropStorage(4, 1);
        open("m1001");
        zoomAt(7, 10);
        click(R.id.bucket);
        // Filling from a tail cell paints the colour 2 region, which includes rows 6 to 9 of
        // column 13, and so finishes colour 2.
        tap(7, 13);
        for (int r = 6; r <= 9; r++) {
            assertTrue(cell(r, 13).selected);
        }
        assertTrue(swatch(2).getFinished());
        assertEquals(0, tool(R.id.bucket).getStorage());

        // With the bucket at 0, a further tap paints nothing. Instead it opens a MorePropsDialog
        // and turns the tool off.
        tap(7, 12);
        assertFalse(cell(7, 12).selected);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MorePropsDialog);
        assertFalse(tool(R.id.bucket).getActive());
    }

    @Test
    public void hintCentresTheNextCellOfTheColour() {
        props.savePropStorage(2, 1);
        open("m1001");
        click(R.id.prompt);
        // The hint is spent on the click itself, before the board is touched.
        assertEquals(0, tool(R.id.prompt).getStorage());
        // The hint centres the next cell of the current colour, so a tap at the board's middle
        // lands on it: (4, 4) for m1001.
        touch(ACTION_DOWN, board.getWidth() / 2f, board.getHeight() / 2f);
        touch(ACTION_UP, board.getWidth() / 2f, board.getHeight() / 2f);
        idle(0);
        assertTrue(cell(4, 4).selected);
    }

    @Test
    public void shieldKeepsTheColourOffOtherColoursCells() {
        props.savePropStorage(3, 1);
        open("m1001");
        zoomAt(7, 10);
        click(R.id.protect);
        assertTrue(tool(R.id.protect).getActive());
        assertTrue(swatch(1).getProtected());
        // The stock drops as soon as the shield is turned on.
        assertEquals(0, props.getPropStorage(3));
        tap(7, 4);
        tap(7, 5);
        // The shield guards colour 1: the eye, a cell of another colour, refuses colour 1, while
        // the body cell (7, 5) takes it.
        assertFalse(cell(7, 4).selected);
        assertTrue(cell(7, 5).selected);
    }

    @Test
    public void magicEraserClearsWrongCellsAndTheReplayGetsTheErase() {
        props.savePropStorage(1, 1);
        open("m1001");
        zoomAt(7, 10);
        // (7, 4) is painted wrong and (7, 5) right, so the magic eraser has exactly one cell to
        // clear.
        tap(7, 4);
        tap(7, 5);
        click(R.id.magic_eraser);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(cell(7, 4).selected);
        assertTrue(cell(7, 5).selected);
        assertEquals(0, tool(R.id.magic_eraser).getStorage());
        // The record is read back from storage through a fresh OpStreamManager. Its last entry is
        // an unselect that holds only column 4.
        List<RecordItem> ops = new OpStreamManager(app, "m1001").recordItems;
        RecordItem last = ops.get(ops.size() - 1);
        assertFalse(last.selected);
        assertEquals(1, last.recordBaseItems.size());
        assertEquals(4, last.recordBaseItems.get(0).col);
    }

    @Test
    public void emptyPropAsksForAVideoThatGrantsOnlyWhenItPlays() {
        open("m1001");
        a.findViewById(R.id.boom).performClick();
        // With test ads off, no video is found: the dialog closes within 100 ms and nothing is
        // granted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, props.getPropStorage(0));
        assertFalse(tool(R.id.boom).getActive());

        // With test ads on, the video plays and the shield is granted.
        Platforms.setTestAd(true);
        click(R.id.protect);
        idle(100);
        assertEquals(1, props.getPropStorage(3));
        assertEquals(1, tool(R.id.protect).getStorage());
    }

    @Test
    public void autoDrawPaintsEverythingWithTheScreenKeptOn() {
        open("m1001");
        click(R.id.auto_draw_timer);
        // Keep-screen-on is set as soon as auto draw starts, before any cell is painted.
        assertTrue((a.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
        idle(3000);
        assertEquals(1f, a.mProgress, 0);
        for (int colour = 1; colour <= 4; colour++) {
            assertTrue(swatch(colour).getFinished());
        }
        // each node of the progress bar gave its prop: spray gun, bucket, hint
        assertEquals(1, tool(R.id.boom).getStorage());
        assertEquals(1, tool(R.id.bucket).getStorage());
        assertEquals(1, tool(R.id.prompt).getStorage());
        // Three minutes later the flag has been cleared again.
        idle(3 * 60 * 1000);
        assertEquals(0, a.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void leavingSavesAndReopeningRestores() {
        props.savePropStorage(3, 1);
        open("m1001");
        zoomAt(7, 10);
        click(R.id.protect);
        tap(7, 5);
        click(R.id.btn_back);
        // Back finishes the screen. The full pause, stop and destroy then runs before the picture
        // is reopened.
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();

        open("m1001");
        // The painted cell, the progress of 1 in 85, the protected swatch and the active shield
        // tool all come back from what leaving saved.
        assertTrue(cell(7, 5).selected);
        assertEquals(1 / 85f, a.mProgress, 1e-6);
        assertTrue(swatch(1).getProtected());
        assertTrue(tool(R.id.protect).getActive());
    }

    @Test
    public void finishedPictureOpensTheShareScreen() {
        open("m1001");
        autoDrawToTheEnd();
        click(R.id.btn_share);
        Intent share = shadowOf(a).getNextStartedActivity();
        // The share intent names the picture and marks it complete, and a share screen built from
        // it stays open.
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("m1001", share.getStringExtra("materialId"));
        assertTrue(share.getBooleanExtra("iscomplete", false));
        controller.pause();
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        idle(0);
        assertFalse(shareScreen.isFinishing());
    }

    @Test
    public void shieldOfTheCurrentColourStaysWhenAnotherShieldedColourIsFinished() {
        // Two shields: one for colour 3 and one for colour 1.
        props.savePropStorage(3, 2);
        open("m1001");
        zoomAt(7, 10);
        swatch(3).performClick();
        click(R.id.protect);
        tap(7, 4);
        swatch(1).performClick();
        click(R.id.protect);
        tap(7, 5);
        // Painting the eye finishes colour 3 and drops its shield. Colour 1, shielded afterwards,
        // keeps its own shield and the tool stays active.
        assertFalse(swatch(3).getProtected());
        assertTrue(swatch(1).getProtected());
        assertTrue(tool(R.id.protect).getActive());
    }

    @Test
    public void leavingStopsTheSuperSprayGunCountdown() throws InterruptedException {
        // One super spray gun in stock.
        props.savePropStorage(5, 1);
        open("m1001");
        click(R.id.sbmlview);
        click(R.id.drawac_getsbml);
        View countdown = a.findViewById(R.id.drawac_djs);
        // the countdown animation loads on a worker thread
        for (int i = 0; i < 250 && countdown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());
        controller.pause().stop().destroy();
        // 30 s of looper time after teardown leaves the stock at 1, so a countdown started before
        // leaving does not use it up.
        idle(30000);
        assertEquals(1, props.getPropStorage(5));
    }

    @Test
    public void finishingCountsForTodayAndThePaintTask() {
        LotteryHelper lottery = LotteryHelper.get();
        // Two paint tasks are already counted, and this test's picture makes the third.
        lottery.addTaskCount(LotteryHelper.LotteryTaskType.TaskTypePaint);
        lottery.addTaskCount(LotteryHelper.LotteryTaskType.TaskTypePaint);
        lottery.mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint;
        open("m1001");
        autoDrawToTheEnd();
        // The finished picture's id is stored under a key that begins with today's date.
        assertEquals("m1001", PrefUtil.getKeyString(DateUtil.today() + "KEY_TODAY_COMPLATE_PAINT", ""));
        assertEquals(3, lottery.getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypePaint)[0]);
        // the task is done: its dialog leads to the lottery
        ShadowDialog.getLatestDialog().findViewById(R.id.img_quchoujiang).performClick();
        assertEquals(LotteryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Taking the dialog's route to the lottery also finishes the painting screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithAnUnfinishedPaintTaskAsksThenLeaves() {
        LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypePaint;
        open("m1001");
        click(R.id.btn_back);
        // With a paint task running, back asks first instead of leaving.
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.unfinished_paint_leave).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void corruptCacheOfAnUploadFallsBackToTheUploadsPicture() throws Exception {
        String root = Util.getAppRoot(app);
        // Builds an upload up1 whose picture is a copy of m1001's JSON and whose cache holds
        // truncated JSON.
        new File(root + "user_upload/up1").mkdirs();
        new File(root + "up1").mkdirs();
        Files.copy(new File(Constants.BASE_PATH + "data/m1001/m1001.json").toPath(),
                new File(root + "user_upload/up1/up1.json").toPath());
        Files.write(new File(root + "up1/cache.json").toPath(), "{\"row\":".getBytes());
        open("up1");
        assertFalse(a.isFinishing());
        // Opening does not finish the screen: the picture, with its 16 rows, is read from the
        // upload's own JSON.
        assertEquals(16, a.roundData.row);
    }

    @Test
    public void closedNoticeStaysClosed() {
        PrefUtil.setKey("KEY_NOTICE", "news");
        open("m1001");
        // The notice only shows when KEY_NOTICE has content.
        assertEquals(View.VISIBLE, a.findViewById(R.id.notify_layout).getVisibility());
        click(R.id.notify_close);
        controller.pause().stop().destroy();
        open("m1001");
        // Closing is remembered across a full teardown and reopen, and the layout is then
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.notify_layout).getVisibility());
    }

    @Test
    public void aServiceOpensAPictureInANewTask() {
        Service service = Robolectric.setupService(TService.class);
        // Started from a service context, which has no task of its own, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        DrawActivity.startActivity(service, "m1001", false);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void leavingStopsTheIconAdTimer() throws InterruptedException {
        // java.util.Timer names its threads "Timer-" and a number. The threads alive before open
        // are excluded, so those that remain belong to the screen.
        Set<Thread> before = timerThreads();
        open("m1001");
        Set<Thread> its = timerThreads();
        its.removeAll(before);
        assertFalse(its.isEmpty());
        controller.pause().stop().destroy();
        for (Thread timer : its) {
            // Each timer thread must end within 5 s of destroy.
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void leavingRecordsTheSessionsGestures() {
        open("m1001");
        controller.pause();
        // Pausing logs the session's counts under the StatRecorder tag. With no taps made, the
        // tap-paint count is 0.0.
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream()
                .anyMatch(log -> log.msg.contains("image_id=m1001") && log.msg.contains(DrawActivity.TAP_PAINT_COUNT + "=0.0")));
    }
}
