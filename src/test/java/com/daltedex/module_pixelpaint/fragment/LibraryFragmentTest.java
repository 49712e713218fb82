/*
 * Robolectric tests of the home screen, MainActivity, and its library tabs. Each test opens the
 * home, waits for the pager to fill, then acts through tabs, grid items, dialogs, the notice bar
 * and the material update, and checks files, prefs and started intents. setUp links
 * Constants.BASE_PATH to this test's materials folder and pauses the choreographer, so app time
 * moves only through step and waitFor. tearDown unregisters from the bus, destroys the home, stops
 * GameServer and clears the test ad. waitFor polls a condition while stepping the looper and
 * parking the real thread, which gives other threads real time between steps.
 */
package com.daltedex.module_pixelpaint.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.TestEnv;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.gameserver.GameServer;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.activity.MainActivity;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.view.DrawView;
import com.google.gson.Gson;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.dialog.CheckinDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryAccessDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryRedPacketDialog;
import com.daltedex.module_pixelpaint.dialog.PolicyAskDialog;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
    private Context app;
    /**
     * The materials folder under the app's external files; the tests read and write it directly to
     * set up and check what was installed.
     */
    private File materials;
    /**
     * Kept so that closeHome can run the lifecycle down, and so a test can pause and resume the
     * home around DrawActivity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        materials = new File(app.getExternalFilesDir(null), "materials");
        // Constants.BASE_PATH keeps the first test's folder: link it to this test's.
        File base = new File(Constants.BASE_PATH);
        // After the first test the link already resolves to this folder and is left alone.
        // Otherwise the old folder or link is deleted and replaced by a symlink to this test's
        // folder.
        if (!base.getCanonicalPath().equals(materials.getCanonicalPath())) {
            FileUtil.deleteDir(base);
            Files.createSymbolicLink(base.toPath(), materials.toPath());
        }
        // Reloads the image data from the folder just linked, before any screen reads it.
        ImageDataHelper.get().updateData();
        // time moves only when the test moves it (the home's animations would move it at each idle)
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // closeHome does nothing when no home was opened or the home is already destroyed, as
        // after a test that closes it itself.
        closeHome();
        GameServer.stop();
        Platforms.setTestAd(false);
    }

    private static void waitFor(BooleanSupplier done) {
        // 1000 tries of about 10 ms real time each, so about 10 s at most, with 20 ms of app time
        // per try.
        waitFor(done, 1000);
    }

    private static void waitFor(BooleanSupplier done, int tries) {
        // The loop stops as soon as done holds and never fails on its own; callers assert after
        // it.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            step();
            LockSupport.parkNanos(10_000_000);
        }
        // One more step always runs. For example, waitFor(() -> false, 20) moves app time 21 × 20
        // = 420 ms and real time about 200 ms.
        step();
    }

    /** Lets 20 ms of the app's time pass. */
    private static void step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private ViewPager pager() {
        return view(R.id.view_pager);
    }

    private int tabCount() {
        // The adapter stays null until the home has loaded its tabs, so tabCount reads 0 until
        // then.
        return pager().getAdapter() == null ? 0 : pager().getAdapter().getCount();
    }

    private void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // setup alone does not fill the pager: the tabs appear only after the materials load, so
        // openHome waits for them.
        waitFor(() -> tabCount() > 0);
    }

    private void closeHome() {
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
    }

    private GridView page(int index) {
        return (GridView) ((FragmentPagerItemAdapter) pager().getAdapter()).getPage(index).getView();
    }

    private String tabIcon(int index) {
        ImageView icon = ((SmartTabLayout) view(R.id.smart_tab)).getTabAt(index).findViewById(R.id.tabicon);
        // The path the icon bitmap was decoded from tells which image the tab shows: a _s file for
        // the selected tab, _n for the others.
        return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    @Test
    public void firstStartInstallsBundledMaterialsAndShowsTabsAndPictures() throws Exception {
        openHome();
        assertTrue(new File(materials, "data/m1001/gray.png").isFile());
        assertTrue(new File(materials, "material_version.json").isFile());
        // Installing unpacks data.zip into the folder and removes the archive.
        assertFalse(new File(materials, "data.zip").exists());
        assertEquals(3, tabCount());
        assertTrue(tabIcon(0).endsWith("animal_s.png"));
        assertTrue(tabIcon(2).endsWith("story_n.png"));
        assertEquals(2, page(0).getAdapter().getCount());
        // The bundled set has three tabs: two pictures on the first and three on the third.
        assertEquals(3, page(2).getAdapter().getCount());
        // the loading animation is put away
        assertEquals(View.GONE, view(R.id.lottie_loading_data).getVisibility());
    }

    @Test
    public void tabClickSwitchesPageAndIconsAndBackReturnsToFirst() throws Exception {
        openHome();
        ((SmartTabLayout) view(R.id.smart_tab)).getTabAt(1).performClick();
        step();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(tabIcon(0).endsWith("animal_n.png"));
        assertTrue(tabIcon(1).endsWith("nature_s.png"));
        // first visit of a tab other than the first: the red packet
        assertEquals(1, PrefUtil.getKeyInt("show_tab_1", 0));
        boolean redPacket = false;
        // Every fragment is scanned rather than one looked up by tag, since only the dialog's type
        // is checked.
        for (Object f : activity.getSupportFragmentManager().getFragments()) redPacket |= f instanceof LotteryRedPacketDialog;
        assertTrue(redPacket);
        activity.onBackPressed();
        // Back on a tab other than the first returns to tab 0 instead of finishing the activity.
        assertEquals(0, pager().getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tapOnPictureOpensItInDrawActivity() throws Exception {
        openHome();
        // On a first start the hint hand points at a picture until one is tapped.
        assertEquals(View.VISIBLE, view(R.id.guide_click_hand).getVisibility());
        GridView grid = page(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m1001", intent.getStringExtra(DrawActivity.IMAGE_ID));
        assertTrue(intent.getBooleanExtra(DrawActivity.PAINT_NEW, false));
        // A library picture opens as a new painting in style 0.
        assertEquals(0, intent.getIntExtra(DrawActivity.STYLE, -1));
        assertEquals(View.GONE, view(R.id.guide_click_hand).getVisibility());
        // a story-line picture opens in the story-line style
        page(2).performItemClick(page(2).getChildAt(0), 0, 0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("m1005", intent.getStringExtra(DrawActivity.IMAGE_ID));
        assertEquals(1, intent.getIntExtra(DrawActivity.STYLE, -1));
    }

    /** Which of the two colours the card draws at the centre of cell (row, col) of its 16 x 16 picture: 0 or 1. */
    private static int cardShows(View card, int row, int col, String[] colours) {
        Bitmap shot = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(shot));
        // The card leaves a 20 dp inset on each side of the 16 x 16 grid. With a width of 360 px
        // and an inset of 40 px, cell = 280 / 16 = 17.5, so cell (0, 0) is sampled at pixel (48,
        // 48).
        int inset = DensityUtil.dp2px(20);
        float cell = (card.getWidth() - 2f * inset) / 16;
        int seen = shot.getPixel((int) (inset + (col + 0.5f) * cell), (int) (inset + (row + 0.5f) * cell));
        int[] distance = new int[2];
        for (int i = 0; i < 2; i++) {
            int c = Color.parseColor(colours[i]);
            // The sampled pixel is matched to the nearer of the two colours by summed RGB
            // difference; a tie counts as colour 1.
            distance[i] = Math.abs(Color.red(c) - Color.red(seen)) + Math.abs(Color.green(c) - Color.green(seen))
                    + Math.abs(Color.blue(c) - Color.blue(seen));
        }
        return distance[0] < distance[1] ? 0 : 1;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms of app time lets the gesture finish being handled, along with any zoom it starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paintedPictureCardShowsProgressAfterReturning() {
        ShadowChoreographer.setPaused(false); // the board zooms in an animation that runs on frames
        PrefUtil.setKey("GUIDE_DETAILS_190816", 1); // the painting guide was seen before
        openHome();
        page(0).performItemClick(page(0).getChildAt(0), 0, 0);
        // The home is paused, as when DrawActivity comes in front, so the later resume is what
        // updates the card.
        controller.pause();
        ActivityController<DrawActivity> draw = Robolectric.buildActivity(DrawActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        step();
        DrawView board = draw.get().findViewById(R.id.canvas);
        ImageData picture = new Gson().fromJson(ImageFileHelper.getExternalFileJson(app, "m1001"), ImageData.class);
        int cell = 0;
        while (picture.pixels[cell / 16][cell % 16] != board.getCurId()) cell++;
        int row = cell / 16, col = cell % 16;
        String[] colours = picture.colors.get(board.getCurId());
        // a cell of the selected colour: the first tap zooms in around the finger, the second paints
        float size = Math.min(board.getWidth(), board.getHeight()) / 16f;
        float x = (board.getWidth() - 16 * size) / 2 + (col + 0.5f) * size;
        float y = (board.getHeight() - 16 * size) / 2 + (row + 0.5f) * size;
        tap(board, x, y);
        tap(board, x, y);
        // Pause DrawActivity, resume the home, then destroy DrawActivity: the order of returning
        // from it with back.
        draw.pause();
        controller.resume();
        draw.stop().destroy();
        View card = page(0).getChildAt(0).findViewById(R.id.image_card);
        // The card may redraw later, so the test waits until the painted cell shows colour 0.
        waitFor(() -> cardShows(card, row, col, colours) == 0);
        assertEquals(0, cardShows(card, row, col, colours));
        // The cell below was not painted, so it still shows colour 1. This assumes it is in the
        // grid and of another colour.
        assertEquals(1, cardShows(card, row + 1, col, colours));
    }

    @Test
    public void lockedPictureOpensOnlyAfterItsRewardVideo() {
        openHome();
        GridView nature = page(1);
        // The second picture on the nature tab is locked.
        View locked = nature.getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.image_lock).getVisibility());
        nature.performItemClick(locked, 1, 1);
        // Nothing to wait for: this only lets 420 ms of app time pass for the ad attempt.
        waitFor(() -> false, 20);
        // With no ad the locked picture does not open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Platforms.setTestAd(true);
        nature.performItemClick(locked, 1, 1);
        waitFor(() -> false, 20);
        assertEquals("m1004", shadowOf(activity).getNextStartedActivity().getStringExtra(DrawActivity.IMAGE_ID));
        // The child is fetched again, because the grid is rebuilt when the lock is lifted.
        assertEquals(View.GONE, nature.getChildAt(1).findViewById(R.id.image_lock).getVisibility());
    }

    @Test
    public void hintHandStaysAwayOnNextStartForUserWhoTapped() throws Exception {
        openHome();
        page(0).performItemClick(page(0).getChildAt(0), 0, 0);
        closeHome();
        // Tapping a picture is remembered, so on the next start the hand stays hidden.
        openHome();
        assertEquals(View.GONE, view(R.id.guide_click_hand).getVisibility());
    }

    @Test
    public void noticeFromServerShowsAndSecondCloseIsRememberedForTwoHours() throws Exception {
        GameServer.start();
        // The close counter starts at 1, so the close in this test is the second.
        PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", 1);
        openHome();
        TextView text = view(R.id.notify_tv);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("今天还没有抽奖哦，集满10个碎片就能换手机～", text.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.notify_layout).getVisibility());
        // the close button comes after a while (through the event bus)
        View close = view(R.id.notify_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        // 5 s of app time is enough for the close button to appear.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(view(R.id.notify_layout).isShown());
        // The close counter goes up to 2, which marks the notice as closed for a while.
        assertEquals(2, PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0));
        closeHome();
        // the stamp counts whole seconds of the wall clock
        Thread.sleep(1100);
        openHome();
        waitFor(() -> ((TextView) view(R.id.notify_tv)).getText().length() > 0);
        // Even after the notice text arrives again, the bar stays hidden because the second close
        // was stamped.
        assertFalse(view(R.id.notify_layout).isShown());
    }

    @Test
    public void checkInIconOpensCheckInDialog() throws Exception {
        GameServer.start();
        openHome();
        View checkIn = view(R.id.view_daily_checkin);
        // The check-in icon appears only after the server answers.
        waitFor(() -> checkIn.getVisibility() == View.VISIBLE);
        checkIn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckinDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.checkin_close).performClick();
        step();
        // Closing the dialog hides the large check-in entry and shows the small icon.
        assertEquals(View.GONE, checkIn.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.view_show_checkin_icon).getVisibility());
    }

    @Test
    public void policyDialogOnItsChannelOpensLinksThenLotteryDialog() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("CHANNEL_CODE", "01000P");
        // The channel code is put into the package's meta-data before the home starts, because the
        // policy dialog is shown only on that channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        openHome();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PolicyAskDialog);
        policy.findViewById(R.id.policy_privacy).performClick();
        // The browser is started from the application context, so its intent is read from the
        // application's shadow.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.PRIVACY_POLICY_URL, web.getStringExtra("target_forward_url"));
        policy.findViewById(R.id.policy_agree).performClick();
        step();
        assertFalse(policy.isShowing());
        assertTrue(PrefUtil.getKeyBoolean("policy_ask_has_showed", false));
        // After the user agrees, the lottery access dialog is shown next.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryAccessDialog);
    }

    @Test
    public void newerMaterialSetFromServerDownloadsUnzipsAndShows() throws Exception {
        // version 1 installed, with only its first tab
        materials.mkdirs();
        TestEnv.unzipMaterials(app);
        // Version 1 with one tab and m1005 removed, so any later sign of m1005 or a third tab can
        // only come from the server's newer set.
        FileUtil.writeStringToFile(new File(materials, "material_version.json").getPath(), "{\"version_code\": 1}");
        FileUtil.writeStringToFile(new File(materials, "material_data_source.json").getPath(),
                "{\"tabs\":[{\"name\":\"a\",\"en_name\":\"animal\",\"image_url_normal\":\"animal_n.png\",\"image_url_select\":\"animal_s.png\",\"images\":[{\"id\":\"m1001\",\"chapter_title\":\"\"}]}]}");
        FileUtil.deleteDir(new File(materials, "data/m1005"));
        ImageDataHelper.get().updateData();
        GameServer.start();
        // Sets an auth token before the home opens, as a signed-in user would have it.
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=x");
        openHome();
        waitFor(() -> tabCount() == 3);
        assertEquals(3, tabCount());
        assertTrue(new File(materials, "data/m1005/gray.png").isFile());
        // The new version file holds version_code 2, written without spaces.
        assertTrue(FileUtil.readFromFile(new File(materials, "material_version.json").getPath(), false).contains("\"version_code\":2"));
    }

    @Test
    public void emptyMaterialsFolderOrUnreadableVersionFileStillFillsHome() throws Exception {
        materials.mkdirs();
        openHome();
        // An empty folder still gets the bundled set installed.
        assertEquals(3, tabCount());
        closeHome();
        File version = new File(materials, "material_version.json");
        // A version file that is not JSON is replaced on the next start, which then holds a
        // version_code again.
        FileUtil.writeStringToFile(version.getPath(), "not json");
        openHome();
        assertEquals(3, tabCount());
        assertTrue(FileUtil.readFromFile(version.getPath(), false).contains("version_code"));
    }

    /**
     * Collects the exceptions the bus reports from subscribers; EventBus posts a
     * SubscriberExceptionEvent when a subscriber throws.
     */
    private final List<Throwable> busFailures = new ArrayList<>();

    @Subscribe
    public void onBusFailure(SubscriberExceptionEvent event) {
        busFailures.add(event.throwable);
    }

    @Test
    public void updateCheckOverEmptyOrCorruptVersionFileDoesNothing() throws Exception {
        openHome();
        // Registered only after the home is up, so only the failures caused by the token events
        // below are collected.
        EventBus.getDefault().register(this);
        GameServer.start();
        PrefEssentialUtil.setKey("seattle_tp_cookie", "auth_token=x");
        File version = new File(materials, "material_version.json");
        // An empty file and a cut-off JSON object.
        for (String content : new String[]{"", "{"}) {
            FileUtil.writeStringToFile(version.getPath(), content);
            // a sign-in tells the home screen of the new token
            EventBus.getDefault().post(new MessageEvent("token_update", ""));
            waitFor(() -> false, 50);
            // The update check leaves the bad file exactly as it was.
            assertEquals(content, FileUtil.readFromFile(version.getPath(), false));
        }
        // Comparing the list as text makes a failure show the exceptions themselves.
        assertEquals("[]", busFailures.toString());
    }
}
