/*
 * Tests the lottery page against the local GameServer, which every test starts and stops. The HTTP
 * answers are delivered on the main looper. Tests seed chances through LotteryHelper and set
 * fragments and queued prize codes on the server. They then drive the wheel's start button, the
 * dialogs it opens and the task buttons, and check the page's texts, the counts and the wheel's
 * lit slot. waitFor alternates looper idles with real sleeps until a condition holds, failing
 * after about 5 seconds. spinToStop moves the looper clock 10 seconds so a spin can end. Some
 * tests point DaltedexHttp at a stopped or bare server through a system property to check failed
 * answers.
 */
package com.daltedex.module_pixelpaint.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.TestEnv;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.gameserver.GameServer;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper.LotteryTaskType;
import com.daltedex.module_pixelpaint.dialog.CheckinDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialogExp;
import com.daltedex.module_pixelpaint.dialog.LotteryRuleDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryTipDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryVipDialog;
import com.daltedex.module_pixelpaint.dialog.UnlockPicDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    private LotteryActivity page;

    @Before
    public void serverUp() throws Exception {
        GameServer.start();
    }

    @After
    public void serverDown() {
        GameServer.stop();
        // Set by some tests, so it is reset here before the next test runs.
        Platforms.setTestAd(false);
    }

    /** Idles the main looper until the condition holds (the HTTP answers come on it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of one idle and a 20 ms sleep, about 5 s in real time. The assert after the
        // loop reports a condition that never came true.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open() throws InterruptedException {
        page = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        // The server's count formatted with one decimal, so 9.5 reads 9.5 and 1 reads 1.0. Waiting
        // for this text makes open() return only after the first server answer has been applied.
        String fragments = String.format("当前已有%.1f/10个碎片", GameServer.getFragments());
        waitFor(() -> text(page.findViewById(R.id.cj_suipian)).equals(fragments));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the wheel's lit slot. */
    private String litSlot() {
        ViewGroup wheel = page.findViewById(R.id.luckpan);
        // The wheel is 3 rows of 3 cells. The lit slot is the one whose background is the active
        // slot colour, and null means no slot is lit.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                View cell = ((ViewGroup) wheel.getChildAt(r)).getChildAt(c);
                if (cell.getBackground() instanceof ColorDrawable
                        && ((ColorDrawable) cell.getBackground()).getColor() == page.getColor(R.color.lottery_slot_active)) {
                    return text(cell);
                }
            }
        }
        return null;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The wheel's start, "normal draw" in the choice, and the wheel's spin to its stop. */
    private void drawNormal() throws InterruptedException {
        // Read before the start so the check below can confirm that exactly one chance was used.
        int chances = LotteryHelper.get().getExchangeCount();
        tap(R.id.lottery_start_btn);
        assertTrue(dialog() instanceof LotteryVipDialog);
        tap(dialog(), R.id.vip_normal);
        // The start button turning disabled marks the start of the spin, by which time the chance
        // has been taken.
        waitFor(() -> !page.findViewById(R.id.lottery_start_btn).isEnabled());
        assertEquals(chances - 1, LotteryHelper.get().getExchangeCount());
        spinToStop();
    }

    private void spinToStop() {
        // 10 s on the looper clock ends the spin, and the start button is enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(page.findViewById(R.id.lottery_start_btn).isEnabled());
    }

    @Test
    public void opensWithTheServersFragmentsAndTheChancesLeft() throws Exception {
        GameServer.setFragments(9.5f);
        open();
        assertEquals("当前已有9.5/10个碎片", text(page.findViewById(R.id.cj_suipian)));
        // 9.5 is short of 10 fragments, so exchange stays disabled. With no chances, the start
        // button offers a video instead.
        assertFalse(page.findViewById(R.id.btnexchange).isEnabled());
        assertEquals("看视频\n抽奖", text(page.findViewById(R.id.lottery_start_btn)));
    }

    @Test
    public void normalDrawsApplyThePrizeTheServerChoseAndUseAChance() throws Exception {
        for (int i = 0; i < 3; i++) LotteryHelper.get().addExchangeCount();
        GameServer.setFragments(1);
        // Three chances and 1 fragment. The prize codes 20, 60 and 70 are served in turn, one for
        // each draw.
        GameServer.queuePrizes(20, 60, 70);
        open();
        assertEquals("抽奖\n剩余3次", text(page.findViewById(R.id.lottery_start_btn)));

        drawNormal();
        // Code 20 stops on the fragment slot ×2, taking the count from 1 to 3 both on the page and
        // on the server.
        assertEquals("手机碎片\n×2", litSlot());
        assertEquals("当前已有3.0/10个碎片", text(page.findViewById(R.id.cj_suipian)));
        assertEquals(3f, GameServer.getFragments(), 0f);
        assertTrue(dialog() instanceof LotteryPrizeDialogExp);
        assertEquals("手机碎片*2.0", text(dialog().findViewById(R.id.patch_num)));
        tap(dialog(), R.id.btn_act);

        drawNormal();
        // Code 60 stops on the spray gun ×2, whose stock is prop index 0.
        assertEquals("喷枪\n×2", litSlot());
        assertEquals(2, GamePropsCountHelper.getInstance().getPropStorage(0));
        assertTrue(dialog() instanceof LotteryPrizeDialog);
        // one chance left: the prize dialog's button draws again at once
        tap(dialog(), R.id.prize_action);
        // The button going disabled again marks the start of the third spin, the one begun from
        // the dialog.
        waitFor(() -> !page.findViewById(R.id.lottery_start_btn).isEnabled());
        spinToStop();
        // Code 70 stops on the bucket ×2, prop index 4. With the last chance used, the button goes
        // back to offering a video.
        assertEquals("油漆桶\n×2", litSlot());
        assertEquals(2, GamePropsCountHelper.getInstance().getPropStorage(4));
        assertEquals(0, LotteryHelper.get().getExchangeCount());
        assertEquals("看视频\n抽奖", text(page.findViewById(R.id.lottery_start_btn)));
    }

    @Test
    public void withoutAChanceOrAnAdNothingIsDrawn() throws Exception {
        open();
        assertEquals("看视频\n抽奖", text(page.findViewById(R.id.lottery_start_btn)));
        tap(R.id.lottery_start_btn);
        // With test ads off, the video finds no ad.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the video found no ad: its spinner is gone, nothing else happened
        assertFalse(dialog().isShowing());
        assertTrue(page.findViewById(R.id.lottery_start_btn).isEnabled());
        assertEquals(0, LotteryHelper.get().getExchangeCount());
        assertEquals(0f, GameServer.getFragments(), 0f);
    }

    @Test
    public void underTheServersConFlagTheWheelSendsToTheTasksInsteadOfAVideo() throws Exception {
        GameServer.setCon(true);
        open();
        // The con flag arrives with the server's answer, so the test waits for the button text to
        // change.
        waitFor(() -> text(page.findViewById(R.id.lottery_start_btn)).equals("做任务\n得机会"));
        assertEquals("每解锁2幅作品", text(page.findViewById(R.id.hd_renwu_paint2_title)));
        assertFalse(page.findViewById(R.id.btn_watchvideo_exchange).isEnabled());
        tap(R.id.lottery_start_btn);
        // Instead of playing a video, the start button scrolls the page down to the tasks and
        // opens no dialog.
        assertTrue(page.findViewById(R.id.scroll).getScrollY() > 0);
        assertTrue(dialog() == null || !dialog().isShowing());
    }

    @Test
    public void aDrawTheServerCannotAnswerLeavesTheChance() throws Exception {
        LotteryHelper.get().addExchangeCount();
        open();
        // A server started and stopped at once gives an address where nothing listens. Pointing
        // the HTTP base URL at it makes the draw request fail.
        String deadServer = GameServer.start();
        GameServer.stop();
        System.setProperty(DaltedexHttp.BASE_URL_PROPERTY, deadServer);
        tap(R.id.lottery_start_btn);
        tap(dialog(), R.id.vip_normal);
        waitFor(() -> "网络异常，请稍候重试~".equals(ShadowToast.getTextOfLatestToast()));
        // The failed draw keeps its chance, and the start button is enabled again.
        assertEquals(1, LotteryHelper.get().getExchangeCount());
        assertTrue(page.findViewById(R.id.lottery_start_btn).isEnabled());
    }

    @Test
    public void taskButtonsStartTheirTasks() throws Exception {
        open();
        // The paint buttons open DrawActivity on a picture, so the materials must be unzipped
        // first.
        TestEnv.unzipMaterials(page);
        tap(R.id.btn_paint1_exchange);
        assertEquals(LotteryTaskType.TaskTypePaint, LotteryHelper.get().mCurrentTaskType);
        assertEquals(DrawActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_paint10_exchange);
        assertEquals(LotteryTaskType.TaskTypeUse3SuperBoom, LotteryHelper.get().mCurrentTaskType);
        assertEquals(DrawActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Platforms.setTestAd(true);
        tap(R.id.btn_unlock_paint);
        assertEquals(LotteryTaskType.TaskTypeUnLockPaint, LotteryHelper.get().mCurrentTaskType);
        assertTrue(dialog() instanceof UnlockPicDialog);
        // the video unlocks the picture, gives a chance and opens it
        tap(dialog(), R.id.unlock_btn);
        // 100 ms on the looper clock lets the video's result arrive.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, LotteryHelper.get().getExchangeCount());
        Intent draw = shadowOf(page).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), draw.getComponent().getClassName());
        // The picture that opens is the one the video unlocked.
        assertTrue(DbHelper.isImageUnlocked(draw.getStringExtra(DrawActivity.IMAGE_ID)));

        tap(R.id.btn_watchvideo_exchange);
        // The video task adds a chance, making 2, and counts one watch toward its task.
        assertEquals(2, LotteryHelper.get().getExchangeCount());
        assertEquals(1, LotteryHelper.get().getTaskProgress(LotteryTaskType.TaskTypeWatchVideo)[0]);
        assertEquals("收获1次抽手机机会", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() instanceof LotteryVipDialog);
    }

    @Test
    public void checkInGivesAChance() throws Exception {
        open();
        tap(R.id.btn_checkin_exchange);
        assertTrue(dialog() instanceof CheckinDialog);
        tap(dialog(), R.id.checkin_btn);
        assertFalse(dialog().isShowing());
        // One check-in gives one chance, and its button turns disabled.
        assertEquals(1, LotteryHelper.get().getExchangeCount());
        assertEquals("已签到", text(page.findViewById(R.id.btn_checkin_exchange)));
        assertFalse(page.findViewById(R.id.btn_checkin_exchange).isEnabled());
        assertEquals("抽奖\n剩余1次", text(page.findViewById(R.id.lottery_start_btn)));
    }

    @Test
    public void rulesOpenAndClose() throws Exception {
        open();
        tap(R.id.lottery_guize);
        assertTrue(dialog() instanceof LotteryRuleDialog && dialog().isShowing());
        tap(dialog(), R.id.rule_close);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void backLeavesThePage() throws Exception {
        open();
        tap(R.id.btn_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPrizeCodeTheWheelDoesNotKnowStopsItOnNothing() throws Exception {
        LotteryHelper.get().addExchangeCount();
        // Code 99 has no slot on the wheel, so the spin ends on a tip dialog instead of a prize.
        GameServer.queuePrizes(99);
        open();
        drawNormal();
        assertTrue(dialog() instanceof LotteryTipDialog);
        assertEquals("没有抽到奖品,\n下次中奖概率更高哦~", text(dialog().findViewById(R.id.tip_text)));
    }

    @Test
    public void theFragmentDialogNeverShowsANegativeNumberStillNeeded() throws Exception {
        LotteryHelper.get().addExchangeCount();
        GameServer.setFragments(9.5f);
        GameServer.queuePrizes(20);
        open();
        drawNormal();
        // 9.5 + 2 = 11.5, which is past 10, so the dialog reports the set as complete instead of a
        // number still needed.
        assertEquals("当前已有11.5/10个碎片", text(page.findViewById(R.id.cj_suipian)));
        assertEquals("碎片已集齐，可兑换手机", text(dialog().findViewById(R.id.tv_prize)));
    }

    @Test
    public void theDoubleIsGrantedOnlyOnTheServersYes() throws Exception {
        for (int i = 0; i < 2; i++) LotteryHelper.get().addExchangeCount();
        GameServer.setFragments(1);
        // Two chances and two prizes of code 10, with test ads on so the double button's video
        // plays.
        GameServer.queuePrizes(10, 10);
        Platforms.setTestAd(true);
        open();
        drawNormal();
        tap(dialog(), R.id.double_btn);
        // The server's yes doubles the prize, taking fragments from 1 to 3, and the dialog then
        // shows 2.0.
        waitFor(() -> GameServer.getFragments() == 3f && text(page.findViewById(R.id.cj_suipian)).equals("当前已有3.0/10个碎片"));
        assertEquals("手机碎片*2.0", text(dialog().findViewById(R.id.patch_num)));
        tap(dialog(), R.id.normal_btn);

        // an answer without is_ok is a no, not a crash
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A bare server on a free local port that answers every path with error_code 0 and an
        // empty result, so the double request gets no is_ok.
        bare.createContext("/", exchange -> {
            byte[] body = "{\"error_code\":0,\"result\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            drawNormal();
            // Switched only after the second draw, so the draw still goes to the game server and
            // only the double request reaches the bare one.
            System.setProperty(DaltedexHttp.BASE_URL_PROPERTY, "http://127.0.0.1:" + bare.getAddress().getPort() + "/");
            Dialog prize = dialog();
            tap(prize, R.id.double_btn);
            waitFor(() -> "翻倍领取失败，请稍候重试~".equals(ShadowToast.getTextOfLatestToast()));
            // The refused double keeps the prize dialog open and leaves the undoubled count: 3 + 1
            // = 4.
            assertTrue(prize.isShowing());
            assertEquals("当前已有4.0/10个碎片", text(page.findViewById(R.id.cj_suipian)));
        } finally {
            // Stops at once, without waiting for open exchanges to finish.
            bare.stop(0);
        }
    }

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" and a number, which is how this picks them
        // out.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void aPageDestroyedWithoutFinishStopsItsIconAdTimer() throws Exception {
        Set<Thread> before = timerThreads();
        ActivityController<LotteryActivity> lottery = Robolectric.buildActivity(LotteryActivity.class).setup();
        Set<Thread> its = timerThreads();
        its.removeAll(before);
        assertFalse(its.isEmpty());
        // recreate destroys the page without finishing it, yet its timer threads must still end
        // within 5 s.
        lottery.recreate();
        for (Thread timer : its) {
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void aPrizeDialogGivenATextShowsIt() throws Exception {
        open();
        // Built directly with a text, and that text takes the place of the dialog's own prize
        // text.
        LotteryPrizeDialogExp prize = new LotteryPrizeDialogExp(page, R.drawable.double_p30_piece, "谢谢参与");
        assertEquals("谢谢参与", text(prize.findViewById(R.id.tv_prize)));
    }
}
