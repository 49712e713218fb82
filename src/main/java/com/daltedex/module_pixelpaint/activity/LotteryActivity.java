/*
 * Runs the lottery-wheel page. The user earns draw chances through tasks or reward videos, spends
 * them on a draw the server decides, and collects fragments toward an exchange prize. onCreate
 * wires the views, the task buttons, the reward-video and ad helpers, then asks the server for the
 * fragment count; onResume and onNewIntent refresh the task buttons from LotteryHelper. A wheel
 * tap leads to the VIP dialog, a video or the task list, depending on chance and video-task
 * counts. The dialog calls getLotteryProbability, whose reply spins the wheel, and
 * onPanelStateStop then shows the prize. EventBus events let other screens hide the notice or
 * refresh the page.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.bean.PrizeInfo;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryPrizeDialogExp;
import com.daltedex.module_pixelpaint.dialog.LotteryTipDialog;
import com.daltedex.module_pixelpaint.dialog.LotteryVipDialog;
import com.daltedex.module_pixelpaint.dialog.UnlockPicDialog;
import com.daltedex.module_pixelpaint.manager.WatchvideoCountDownManager;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.view.LotteryScrollView;
import com.daltedex.module_pixelpaint.view.lottery.LotteryPanelStateListener;
import com.daltedex.module_pixelpaint.view.lottery.LuckyMonkeyPanelView;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 抽奖活动页
 */
public class LotteryActivity extends BaseAppCompatActivity {
    private static final String TAG = "LotteryActivity";
    /**
     * The number of fragments that enables the exchange button in getLotteryPrize. It is also the
     * denominator in every "x/10" fragment label.
     */
    private final int EXCHANGE_PRIZE_SUIPIAN_COUNT = 10;
    /**
     * Package-private so the LotteryActivity$9 and $10 listeners can scroll it.
     */
    LotteryScrollView mScrollView;
    /**
     * mLotteryMoreIv 更多元素处的图标
     * mScrollGuide 抽奖页内容的可滑动提示
     */
    private ImageView mLotteryMoreIv, mScrollGuide;
    /**
     * 抽奖大转盘
     */
    LuckyMonkeyPanelView luckPan;
    /**
     * mNotifyLayout 通知layout
     * mNotifyTv 通知内容文本
     * mNotifyCloseIv 通知关闭图标
     */
    private TextView mNotifyTv;
    /**
     * Package-private because LotteryActivity$11 hides it on close.
     */
    ConstraintLayout mNotifyLayout;
    private ImageView mNotifyCloseIv;
    /**
     * 当前抽奖结果
     */
    private PrizeInfo currentPrizeResult;
    private String strToday;
    /**
     * 抽奖券兑换按钮
     */
    Button btnCheckInExTicket, btnWatchVideoExTicket;
    private Button btnExchangePhone,
            btnTaskPaintOne, btnTaskUnlockPaint, btnPaint4ExTicket,
            btnPaint7ExTicket, btnTaskUseSuperBoom;
    private TextView txtExchanged;
    private TextView txtSuiPian, watchVideoSubtitle;
    private TextView paintUnlockTitle;
    /**
     * Rebuilt on every setupData call, which also re-attaches the shared task listener.
     */
    private ArrayList<Button> exchangeBtn;
    /**
     * Reward video for the watch-video task. Its close and full callbacks credit the task through
     * updateAfterVideo.
     */
    private RewardVideoAdHelper exchangeAdHelper;
    /**
     * 当前碎片数量
     */
    private float currentPrizeCount = 0f;
    /**
     * mMoreLinearLayout 抽奖更多内容
     */
    LinearLayout mMoreLinearLayout;
    /**
     * 一些网络请求
     */
    private Disposable mdPrizeisposable;
    private Disposable mProdisposable;
    private RewardVideoAdHelper mRewardVideoHelper;
    private RewardVideoAdHelper mVipAdHelper;
    private UnlockPicDialog unlockPicDialog;
    /**
     * Prize code to wheel-slot table, rebuilt in setupData and read by the delayed stop in
     * getLotteryProbability.
     */
    private HashMap<Integer, Integer> prizePositionMap;

    /**
     * 碎片数量的显示格式
     */
    DecimalFormat df = new DecimalFormat("0.0");
    private final String KEY_CHECKIN = "cj_checkin";
    private final String KEY_PAINT1 = "cj_paint1";
    private final String KEY_PAINT2 = "cj_paint2";
    private final String KEY_PAINT4 = "cj_paint4";
    private final String KEY_PAINT7 = "cj_paint7";
    private final String KEY_PAINT10 = "cj_paint10";
    private final String KEY_WATCHVIDEO = "cj_watchvideo";
    private final String TITLE_LINGQU = "领取";
    private final String TITLE_HAS_LINGQU = "已领取";
    private final String TITLE_GOTO_COMPLETE = "去完成";
    /**
     * Copied from PrizeInfo.con on each fragment or draw reply. When true, the unlock task needs
     * two unlocks per chance and the watch-video button is disabled.
     */
    private boolean isTaskUnlock2Paint = false;
    /**
     * The image picked for the unlock dialog. The reward-video callbacks read it after the ad, so
     * showUnlockDialog sets it before any ad can play.
     */
    private String clickLockedImageId;

    /**
     * Set once the icon timer is scheduled. It lets onResume fetch an icon ad at once instead of
     * waiting for the next timer run.
     */
    private boolean readyToFetchIconAd = false;
    /**
     * Taken from is_sup in the draw reply: 0 gives false and 1 gives true. Any other value keeps
     * the previous setting. doublePatch passes it to the first fragment dialog.
     */
    private boolean isDoublePatch=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must run before setupData, because setupData uses luckPan and the buttons
        // that setupViews finds.
        setContentView(R.layout.activity_lottery);
        //抽奖页展示的统计点
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_show", 1);
        // The notification-click statistic is recorded only when trigger_from is 1001. A missing
        // extra defaults to -1 and records nothing.
        if (getIntent().getIntExtra("trigger_from", -1)==
                1001){
            StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click", 1);
        }
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setupViews();
        setupData();
        exchangeAdHelper = new RewardVideoAdHelper(this, Constants.AD_LOTTERY_EXCHANGE_TU);
        // The watch-video reward. Closing or finishing the video credits the task, while a failure
        // does nothing, so no chance is granted.
        exchangeAdHelper.setCallback(new IVideoRewardCallback(){

            @Override
            public void onVideoClosed(View adView, List ads){
                // Scrolls back to the top first so the wheel is in view when updateAfterVideo
                // opens the VIP dialog.
                if(null != mScrollView)mScrollView.scrollTo(0, 0);
                updateAfterVideo(adView);
                // Caches the next ad only after a close. The full callback does not cache again.
                exchangeAdHelper.preCacheAd();
            }

            @Override
            public void onVideoFailed(View adView, List ads){

            }

            @Override
            public void onVideoFull(View adView, List ads){
                if(null != mScrollView)mScrollView.scrollTo(0, 0);
                updateAfterVideo(adView);

                InteractionAdHelper.startInteractionAd(LotteryActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
            }
        });
        exchangeAdHelper.preCacheAd();

        mVipAdHelper = new RewardVideoAdHelper(this, Constants.AD_LOTTERY_VIP_TU);
        // Both a close and a full result of the VIP video start a VIP draw. A failure starts
        // nothing, so no chance is spent.
        mVipAdHelper.setCallback(new IVideoRewardCallback(){

            @Override
            public void onVideoClosed(View adView, List ads){
                getLotteryProbability(LOTTERY_ACTION_VIP);
            }

            @Override
            public void onVideoFailed(View adView, List ads){

            }

            @Override
            public void onVideoFull(View adView, List ads){
                getLotteryProbability(LOTTERY_ACTION_VIP);
                InteractionAdHelper.startInteractionAd(LotteryActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
            }
        });
        //抽奖页广告
        mInfoFlowAdHelper = new InfoFlowAdHelper(this, Constants.AD_LOTTERY_PAN_TU);
        mIconAdHelper = new InfoFlowAdHelper(this, Constants.AD_LOTTERY_NAGA_ICON_TU);
        // showNagaIconAd sets its callback on mIconAdHelper, so it must come after the helper is
        // created on the line above.
        showNagaIconAd();
        showInfoFlowAd(this);
        PrefUtil.setKey("FOREGROUND_ACTIVE", CheckInUtil.getTodayDateLocal());
        PrefUtil.setKey(String.format("%s_OPEN_APP", DateUtil.today()), true);
        initUnlockAd();

        // The task type starts as none. LotteryActivity$5 sets it when a task button is tapped.
        LotteryHelper.get().mCurrentTaskType= LotteryHelper.LotteryTaskType.TaskTypeNone;
        // Unlike the 1001 check above, this read defaults to 0. The task-notification statistic is
        // recorded only when trigger_from is 1100.
        if (getIntent().getIntExtra("trigger_from", 0)==
                1100){
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_notification_click", 1);
        }
        // Fetches the fragment count and the con flag. The reply may call setupData again through
        // updateUIAfterConResponse.
        getLotteryPrize();
        PrefUtil.setKey("has_enter_lottery_page",true);
    }

    /**
     * 抽奖页面通过bus与外界解耦操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        // Runs on the main thread, as the annotation asks, so it may change views. Events not
        // named here are ignored.
        if ("show_notify_close".equals(event.event)) {
            if (mNotifyCloseIv != null)
                mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else if ("auto_close_notify".equals(event.event)) {
            if (mNotifyLayout != null)
                mNotifyLayout.setVisibility(View.GONE);
        } else if ("refresh_lotterypage".equals(event.event)){
            getLotteryPrize();
        }
    }

    //瀑布流广告
    private void showInfoFlowAd(Activity activity) {
        // Asks for an info-flow ad at the fixed size 328 by 250. The LotteryActivity$3 callback
        // handles the result.
        mInfoFlowAdHelper.setCallback(new LotteryActivity$3(this, activity));
        mInfoFlowAdHelper.fetchAd(328, 250);
    }

    /**
     * 拉取icon广告
     */
    private void showNagaIconAd() {
        mIconAdHelper.setCallback(new LotteryActivity$4(this));
        // The task runs at once and then every 300 000 ms (5 minutes). A java.util.Timer accepts a
        // given TimerTask only once, so this must not run twice for one activity. After finish()
        // both fields are null and scheduling is skipped.
        if (null != adTimer) {
            readyToFetchIconAd = true;
            adTimer.schedule(adTask, 0, 300 * 1000);
        }
    }

    /**
     * True between onResume and onPause. IconAdTask fetches only while it is true.
     */
    private boolean isVisible;
    /**
     * Runs on the Timer's own thread. It posts to iconHandler so the icon fetch runs on the thread
     * that created the activity.
     */
    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    TLog.i("joewu", "IconAdTask lottery run!!!");
                    // The timer keeps firing in the background. This check skips the fetch when
                    // the activity is dead or paused.
                    if (ContextUtil.activityIsAlive(LotteryActivity.this) && isVisible) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the buttons on every resume, so task progress made on other screens shows up.
        setupData();
        isVisible = true;
        // After the timer has been scheduled, each resume also fetches an icon at once.
        if (readyToFetchIconAd && mIconAdHelper != null) {
            mIconAdHelper.fetchAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setupData();
        // A reused page resets the task type and scrolls to the top. Any positive trigger_from
        // records the task-notification show statistic.
        LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        if (mScrollView != null) mScrollView.scrollTo(0, 0);
        if (intent.getIntExtra("trigger_from", 0) > 0){
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_notification_show", 1);
        }
    }

    private void setupData() {
        // Rebuilds the wheel button and all task buttons from LotteryHelper state. It runs from
        // onCreate, onResume, onNewIntent and updateUIAfterConResponse, so every step re-sets
        // rather than adds: the list, the listener and the map are all rebuilt.
        strToday = DateUtil.today();
        int[] taskInfo = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        // Index 0 of the progress array is compared with index 1 as progress against target. With
        // no chances left and video progress 1 of 3, the wheel gets -1 plus the con flag. At 3 of
        // 3 it gets the plain chance count, 0.
        if (taskInfo[0] < taskInfo[1] && LotteryHelper.get().getExchangeCount() == 0){
            boolean isNoCount = this.isTaskUnlock2Paint;
            luckPan.updateActionButton(-1, isNoCount);
        }else{
            luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
        }
        exchangeBtn = new ArrayList<>();
        exchangeBtn.add(btnTaskPaintOne);
        exchangeBtn.add(btnTaskUnlockPaint);
        exchangeBtn.add(btnPaint4ExTicket);
        exchangeBtn.add(btnPaint7ExTicket);
        exchangeBtn.add(btnTaskUseSuperBoom);
        // One listener instance serves all five buttons and dispatches on the view id.
        View.OnClickListener listener = new LotteryActivity$5(this);
        for (int i = 0; i < exchangeBtn.size(); i++) {
            exchangeBtn.get(i).setOnClickListener(listener);
        }
        // Maps a server prize code to a wheel slot, for example 40 to slot 7 and 8 (no prize) to
        // slot 4. A code missing from the map stops the wheel on the no-prize slot.
        prizePositionMap = new HashMap<>();
        prizePositionMap.put(10, 0);
        prizePositionMap.put(20, 1);
        prizePositionMap.put(30, 2);
        prizePositionMap.put(40, 7);
        prizePositionMap.put(50, 3);
        prizePositionMap.put(60, 6);
        prizePositionMap.put(70, 5);
        prizePositionMap.put(8, 4);
        // Already checked in today leaves the button disabled with "已签到". Otherwise it reads "签到"
        // and is enabled.
        if (CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString())) {
            btnCheckInExTicket.setText("已签到");
            btnCheckInExTicket.setEnabled(false);
        } else {
            btnCheckInExTicket.setText("签到");
            btnCheckInExTicket.setEnabled(true);
        }

        // The paint-one task is always enabled with "去完成".
        btnTaskPaintOne.setText("去完成");
        btnTaskPaintOne.setEnabled(true);

        int count = LotteryHelper.get().getUnlockPaintTaskCount();
        // With con true, an odd unlock count means one of the two required unlocks is done, so the
        // button reads "继续完成". For example, 3 gives "继续完成" and 4 gives "去完成".
        if (this.isTaskUnlock2Paint && count %2!=0){
            btnTaskUnlockPaint.setText("继续完成");
            btnTaskUnlockPaint.setEnabled(true);
        }else{
            btnTaskUnlockPaint.setText("去完成");
            btnTaskUnlockPaint.setEnabled(true);
        }
        int[] taskBoom = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom);
        // Three states. Progress 0 or less shows "去完成". Partial progress shows the count, such as
        // "1/3". Reaching the target shows "已领取" and disables the button.
        if (taskBoom[0] <= 0) {
            btnTaskUseSuperBoom.setText("去完成");
            btnTaskUseSuperBoom.setEnabled(true);
        } else if (taskBoom[0] > 0 && taskBoom[0] < taskBoom[1]) {
            btnTaskUseSuperBoom.setText(String.format("%d/%d", taskBoom[0], taskBoom[1]));
            btnTaskUseSuperBoom.setEnabled(true);
        } else {
            btnTaskUseSuperBoom.setText("已领取");
            btnTaskUseSuperBoom.setEnabled(false);
        }
        resetWatchVideoButtonStatus();
    }

    /**
     * Every branch enables the button only while isTaskUnlock2Paint is false. Only the label
     * differs: "已领取" once progress reaches the target, "去完成" otherwise.
     */
    private void resetWatchVideoButtonStatus() {
        TLog.i(TAG, "isTaskUnlock2Paint = [%s] ", isTaskUnlock2Paint);
        int[] taskWatchVideo = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        if (taskWatchVideo[0] <= 0) {
            btnWatchVideoExTicket.setText("去完成");
            btnWatchVideoExTicket.setEnabled(!this.isTaskUnlock2Paint);
        } else if (taskWatchVideo[0] > 0 && taskWatchVideo[0] < taskWatchVideo[1]) {
            btnWatchVideoExTicket.setText("去完成");
            btnWatchVideoExTicket.setEnabled(!this.isTaskUnlock2Paint);
        } else {
            btnWatchVideoExTicket.setText("已领取");
            btnWatchVideoExTicket.setEnabled(!this.isTaskUnlock2Paint);
        }
    }

    final void showUnlockDialog(String id, boolean canSkipAd) {
        // The id is stored before the alive check, so the reward callbacks refer to this image
        // even if no dialog is shown.
        clickLockedImageId = id;
        if (!ContextUtil.activityIsAlive(this)) return;
        // Caches the unlock video before the dialog appears, so it can play as soon as the unlock
        // button is tapped.
        if (mRewardVideoHelper != null) mRewardVideoHelper.preCacheAd();
        StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unlockpaint_dialog_show", 1);
        unlockPicDialog = new UnlockPicDialog(this);
        unlockPicDialog.setId(id);
        unlockPicDialog.show();
        // Called after show(), with the flag passed from LotteryActivity$5.
        unlockPicDialog.showNextHint(canSkipAd);
        unlockPicDialog.setListener(new UnlockPicDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                showRewardAdVideo(view);
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unlockpaint_dialog_unlockclick", 1);
            }
        });
        unlockPicDialog.setCloseClickListener(new UnlockPicDialog.ClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unlockpaint_dialog_close", 1);
            }
        });
    }

    private void showRewardAdVideo(View view) {
        // Does nothing without a helper. Otherwise it plays the ad cached in showUnlockDialog.
        if (mRewardVideoHelper == null) return;
        mRewardVideoHelper.showCacheAd(view, null);
    }

    private void notifyImageUnlock(String id) {
        // The unlock is saved first, then broadcast as "unlock_ad_image" with the image id.
        DbHelper.saveUnlockImageInfo(id);
        EventBus.getDefault().post(new MessageEvent("unlock_ad_image", id));
    }

    private void initUnlockAd() {
        // Reward video for unlocking images. The close path applies the two-unlock rule; the full
        // path always grants a chance.
        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_FILTER_REWARD_VIDEO_TU);
        mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View adView, List ads) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) return;
                // An empty id means no unlock dialog has been opened, so the callback does
                // nothing.
                if (!TextUtils.isEmpty(clickLockedImageId)) {
                    notifyImageUnlock(clickLockedImageId);
                    // The unlock is saved and broadcast first. The dialog is dismissed right after
                    // posting, and 10 ms later the runnable counts the unlock and opens the
                    // drawing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // count is the value after the increment on the next line. With con
                            // true, a stored 2 becomes 3, which is odd, so only the label changes
                            // and no chance is granted. A stored 3 becomes 4 and grants one. With
                            // con false, every unlock grants a chance.
                            int count = LotteryHelper.get().getUnlockPaintTaskCount()+1;
                            LotteryHelper.get().addUnlockPaintTaskCount();
                            if (LotteryActivity.this.isTaskUnlock2Paint && count%2!=0) {
                                btnTaskUnlockPaint.setText("继续完成");
                                btnTaskUnlockPaint.setEnabled(true);
                            }else{
                                btnTaskUnlockPaint.setText("去完成");
                                btnTaskUnlockPaint.setEnabled(true);
                                LotteryHelper.get().addExchangeCount();
                                ToastUtil.showMessage(LotteryActivity.this, "恭喜获得一次抽奖机会");
                            }

                            // Opens the unlocked image whichever branch ran.
                            DrawActivity.startActivity(LotteryActivity.this, clickLockedImageId);
                        }
                    }, 10);
                    if (unlockPicDialog != null) unlockPicDialog.dismiss();
                }
            }

            @Override
            public void onVideoFailed(View adView, List ads) {

            }

            @Override
            public void onVideoFull(View adView, List ads) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) return;
                if (!TextUtils.isEmpty(clickLockedImageId)) {
                    notifyImageUnlock(clickLockedImageId);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the close path, this grants a chance whatever the con flag,
                            // and opens the image with the extra true argument.
                            LotteryHelper.get().addExchangeCount();
                            ToastUtil.showMessage(LotteryActivity.this, "恭喜获得一次抽奖机会");
                            DrawActivity.startActivity(LotteryActivity.this, clickLockedImageId, true);
                        }
                    }, 10);
                    if (unlockPicDialog != null && unlockPicDialog.isShowing())
                        unlockPicDialog.dismiss();
                }
            }
        });
    }


    private void setupViews() {
        // Looks up the views and wires the listeners. updateNotice needs mNotifyTv and
        // mNotifyCloseIv, so it must come after they are found.
        mLotteryMoreIv = findViewById(R.id.lottery_more);
        mLotteryMoreIv.setOnClickListener(new LotteryActivity$9(this));
        mScrollGuide = findViewById(R.id.scroll_guide);
        mScrollGuide.setOnClickListener(new LotteryActivity$10(this));
        mNotifyLayout = findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new LotteryActivity$11(this));

        luckPan = findViewById(R.id.luckpan);
        luckPan.setPanelStateListener(new LotteryPanelStateListener(){

            @Override
            public void onPanelStateStart(final View view){
                //记录用户当天是否抽过奖
                PrefUtil.setKey(String.format("%s_LOTTERY", DateUtil.today()), true);
                // The order of checks is: chances above 0 open the VIP dialog to draw; no chances
                // with video progress below target lead to a video or the task list; otherwise the
                // user goes to the task list, or sees the "come back tomorrow" dialog when all
                // tasks are done.
                int[] taskInfo = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
                StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_draw", 1);
                if(LotteryHelper.get().getExchangeCount() > 0){
                    if(ContextUtil.activityIsAlive(LotteryActivity.this))
                        showLotteryVipDialog(view);
                }else if(taskInfo[0] < taskInfo[1]){
                    boolean isNoCount = isTaskUnlock2Paint;
                    // While the video countdown runs or con is true, the user is scrolled to the
                    // task list instead of being shown a video.
                    if (WatchvideoCountDownManager.getInstance().isRunning() || isNoCount) {
                        mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30F));
                    } else {
                        showVideoAd(view);
                        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_luckpan_show_video", 1);
                    }
                }else{
                    if (!LotteryHelper.get().isCompleteAllTask()) {
                        // The scroll is posted so it runs after any pending layout, when
                        // mMoreLinearLayout's top is known.
                        mScrollView.post(new Runnable(){

                            @Override
                            public void run(){
                                mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30F));
                            }
                        });
                    } else {

                        // -2 is passed as the dialog's count argument, the same value
                        // updateClickPrizeDialog uses for this dialog.
                        LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了",-2);
                        dialog.setCallBack(new LotteryTipDialog.callback(){

                            @Override
                            public void onAction(){
                                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);

                            }

                            @Override
                            public void onClose(){

                            }
                        });
                        dialog.show();
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
                    }
                }
            }

            @Override
            public void onPanelStateStop(){
                // The start button is re-enabled before the result check, so it comes back even
                // when no result arrived.
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) return;
                luckPan.changeStartBtnStatus(true);
                // 根据抽奖结果更新碎片数量并提示
                if (currentPrizeResult == null) return;
                final int position = currentPrizeResult.prize;
                // getLotteryCount gives -1, 0 or the chance count. Each prize dialog passes it on
                // so its button can pick the next step in updateClickPrizeDialog.
                final int count = getLotteryCount();
                // Codes 10, 20, 30, 40 and 50 add 1, 2, 0.5, 0.2 and 0.1 fragments and open
                // doublePatch. Codes 60 and 70 grant props. Code 8, and any code not listed, shows
                // the no-prize dialog. For example, 3.0 fragments plus code 30 shows
                // "当前已有3.5/10个碎片".
                switch(position){
                    case 10:
                        currentPrizeCount = currentPrizeCount + 1;
                        String s = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + s + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个碎片");
                        doublePatch(1,"10");
                        break;
                    case 20:
                        currentPrizeCount = currentPrizeCount + 2;
                        String s1 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + s1 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个碎片");
                        doublePatch(2, "20");
                        break;
                    case 30:
                        // Adds in double and casts back to float, so small steps keep float
                        // rounding; df hides it on screen.
                        currentPrizeCount = (float) (currentPrizeCount + 0.5);
                        String s2 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + s2 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个碎片");
                        doublePatch(0.5f, "30");
                        break;
                    case 40:
                        currentPrizeCount = (float) (currentPrizeCount + 0.2);
                        String s3 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + s3 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个碎片");
                        doublePatch(0.2f, "40");
                        break;
                    // default shares the code-8 branch, so an unknown prize code shows the
                    // no-prize dialog instead of nothing.
                    default:
                    case 8://没中
                        LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "没有抽到奖品,\n下次中奖概率更高哦~", "我知道了", count);
                        dialog.setCallBack(new LotteryTipDialog.callback(){
                            @Override
                            public void onAction(){
                                updateClickPrizeDialog(luckPan, count);
                            }

                            @Override
                            public void onClose(){
                            }
                        });
                        dialog.show();
                        break;
                    case 70://油漆桶道具
                        GamePropsCountHelper.getInstance().sendLotteryProp(4, 2);
                        LotteryPrizeDialog externalDialog = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_youqitong_icon, "恭喜抽到2个油漆桶道具\n已经自动生效，赶快去涂色吧~", 0f, count,LotteryActivity.this.isTaskUnlock2Paint);

                        externalDialog.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener(){
                            @Override
                            public void onBtnClick(){
                                updateClickPrizeDialog(luckPan, count);
                            }
                        });
                        externalDialog.show();
                        break;
                    case 50:
                        currentPrizeCount = (float) (currentPrizeCount + 0.1);
                        String s4 = df.format(currentPrizeCount);
                        txtSuiPian.setText("当前已有" + s4 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个碎片");
                        doublePatch(0.1F, "50");
                        break;
                    case 60://喷枪道具
                        GamePropsCountHelper.getInstance().sendLotteryProp(0, 2);
                        LotteryPrizeDialog dialogExternal2 = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.huodong_penqiang_icon, "恭喜抽到2个喷枪道具\n已经自动生效，赶快去涂色吧~", 0f, count,LotteryActivity.this.isTaskUnlock2Paint);

                        dialogExternal2.setOnLotteryClickListener(new LotteryPrizeDialog.OnLotteryResultListener(){
                            @Override
                            public void onBtnClick(){
                                updateClickPrizeDialog(luckPan, count);
                            }
                        });
                        dialogExternal2.show();
                        break;
                }
                // Records the prize code once for every stop that has a result, whatever the
                // branch.
                StatRecorder.record(StatConst.MATRIX_PATH, "lottery_get_prize_success", position);
            }
        });

        txtExchanged = findViewById(R.id.btnexchanged);
        // setFlags replaces all paint flags, so anti-aliasing is switched on again on the next
        // line.
        txtExchanged.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtExchanged.getPaint().setAntiAlias(true);
        txtExchanged.setOnClickListener(new LotteryActivity$13(this));

        btnCheckInExTicket = findViewById(R.id.btn_checkin_exchange);
        btnTaskPaintOne = findViewById(R.id.btn_paint1_exchange);
        btnTaskUnlockPaint = findViewById(R.id.btn_unlock_paint);
        btnPaint4ExTicket = findViewById(R.id.btn_paint4_exchange);
        btnPaint7ExTicket = findViewById(R.id.btn_paint7_exchange);
        watchVideoSubtitle = findViewById(R.id.hd_renwu_watchvideo_subtitle);
        TextView paint1Title = findViewById(R.id.hd_renwu_paint1_title);
        paintUnlockTitle = findViewById(R.id.hd_renwu_paint2_title);
        ViewGroup paint2Container = findViewById(R.id.paint_2_task_container);
        ViewGroup paint4Container = findViewById(R.id.paint_4_task_container);
        SpannableString str = new SpannableString("(每天全网随机限量发放，机会有限，\n先到先得)每看一次抽奖机会+1");
        // The bold spans are character offsets into the text above. Changing the text means
        // recomputing 7 to 9 and 18 to 22.
        str.setSpan(new StyleSpan(Typeface.BOLD), 7, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.BOLD), 18, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        watchVideoSubtitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        watchVideoSubtitle.setText(str);
        paint1Title.setText("每完成1幅画");
        paintUnlockTitle.setText("每解锁1幅作品");
        // The two rows are hidden, but setupData still attaches the shared task listener to their
        // buttons.
        paint2Container.setVisibility(View.GONE);
        paint4Container.setVisibility(View.GONE);
        btnTaskUseSuperBoom = findViewById(R.id.btn_paint10_exchange);
        btnWatchVideoExTicket = findViewById(R.id.btn_watchvideo_exchange);
        btnExchangePhone = findViewById(R.id.btnexchange);
        txtSuiPian = findViewById(R.id.cj_suipian);

        mScrollView = findViewById(R.id.scroll);
        mScrollView.setOnScrollListener(new LotteryScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (null != mScrollGuide) {
                    // The guide shows only when the page is at the top. Every such scroll event
                    // records the show statistic again.
                    if (scrollY <= 0) {
                        mScrollGuide.setVisibility(View.VISIBLE);
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_show_scroll_guide", 1);
                    } else {
                        mScrollGuide.setVisibility(View.GONE);
                    }
                }
            }
        });

        mMoreLinearLayout = findViewById(R.id.moreexchange);
        findViewById(R.id.btn_back).setOnClickListener(new LotteryActivity$15(this));

        ((ImageView) findViewById(R.id.lottery_guize)).setOnClickListener(new LotteryActivity$16(this));

        btnExchangePhone.setOnClickListener(new LotteryActivity$17(this));

        btnCheckInExTicket.setOnClickListener(new LotteryActivity$18(this));

        btnWatchVideoExTicket.setOnClickListener(new LotteryActivity$19(this));

        mInfoFlowView = findViewById(R.id.lottery_ad);
        mInfoFlowContainer = findViewById(R.id.ad_container);
        mAdView = findViewById(R.id.adview);
        //naga iconContainer
        mIconAdContainer = findViewById(R.id.icon_ad_container);
        //image
        mIconAdImage = findViewById(R.id.icon_image);
        //subtitle
        mDailyCheckinSubTitle = findViewById(R.id.hd_renwu_checkin_subtitle);
        mDailyCheckinSubTitle.setText("抽奖机会+1");
    }

    /**
     * 双倍碎片弹窗
     * @param num 抽到的碎片数量
     * @param code 奖品编码
     */
    private void doublePatch(float num,String code){
        // When called from onPanelStateStop, currentPrizeCount already includes num. The double
        // callback adds num again, for 2 × num in total, and shows num × 2. For example, 0.5 on
        // top of 3.0 reaches 3.5, and doubling makes it 4.0 with a dialog for 1.0. The normal
        // callback shows the same amount again. Both second dialogs get false.
        LotteryPrizeDialogExp dialogExp = new LotteryPrizeDialogExp(this,num,code,currentPrizeCount,
                R.drawable.double_p30_piece,this.isDoublePatch);
        dialogExp.show();
        // Uses recordEvent with its own path name rather than StatConst.MATRIX_PATH.
        StatRecorder.recordEvent("path_piantlottery","lottery_double_patch_dialog_show");
        dialogExp.setmDoublePatchCallback(new LotteryPrizeDialogExp.DoublePatchCallback() {
            @Override
            public void getDoublePatchCallback() {
                currentPrizeCount = currentPrizeCount + num;
                txtSuiPian.setText("当前已有"+ df.format(currentPrizeCount) +"/"+EXCHANGE_PRIZE_SUIPIAN_COUNT+"个碎片");
                LotteryPrizeDialogExp dialogExp = new LotteryPrizeDialogExp(LotteryActivity.this,num*2,code,currentPrizeCount,
                        R.drawable.double_p30_piece,false);
                dialogExp.show();
                StatRecorder.recordEvent("path_piantlottery","lottery_double_patch_dialog_get_show");
            }

            @Override
            public void normalCallback() {
                LotteryPrizeDialogExp dialogExp = new LotteryPrizeDialogExp(LotteryActivity.this,num,code,currentPrizeCount,
                        R.drawable.double_p30_piece,false);
                dialogExp.show();
            }
        });
    }
    /**
     * 抽奖方式：普通抽奖 / 看视频后的抽奖
     */
    private static final int LOTTERY_ACTION_NORMAL = 0;
    private static final int LOTTERY_ACTION_VIP = 1;

    private void getLotteryProbability(int action){
        // Any draw request still running is cancelled first, so only the newest reply spins the
        // wheel. On error only a toast is shown and no chance is spent.
        DaltedexHttp.cancelSubscription(mProdisposable);
        mProdisposable = ApiSevice.getInstance().getLotteryProbability(action, new SimpleCallBack<PrizeInfo>(){
            @Override
            public void onError(CooHttpException e){
                Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(PrizeInfo prizeInfo){
                TLog.i(LotteryActivity.class, "getLotteryProbability prizeInfo = [%s]", prizeInfo);
                // A chance is spent only after the server replies, so a failed request costs
                // nothing.
                LotteryHelper.get().useExchangeCount();
                int[] taskInfo = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
                if(taskInfo[0] < taskInfo[1] && LotteryHelper.get().getExchangeCount()==0){
                    // -1 means the same as in setupData, but here the wheel gets no con argument.
                    luckPan.updateActionButton(-1);
                } else{
                    luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
                }
                currentPrizeResult = prizeInfo;
                // con is stored before updateUIAfterConResponse, which may rerun setupData with
                // the new value.
                isTaskUnlock2Paint = prizeInfo.con;
                if (prizeInfo.is_sup==0){
                    isDoublePatch = false;
                }else if (prizeInfo.is_sup==1){
                    isDoublePatch = true;
                }
                luckPan.startGame();
                // The wheel spins for 3000 ms, then stops at the mapped slot. A code missing from
                // the map stops at the slot for 8.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // currentPrizeResult is read when the runnable runs, so a newer reply
                        // within the 3 seconds changes the target.
                        Integer slot = prizePositionMap.get(currentPrizeResult.prize);
                        luckPan.tryToStop(slot != null ? slot : prizePositionMap.get(8));
                    }
                }, 3000);
                updateUIAfterConResponse(prizeInfo);
            }
        });
    }

    /**
     * 获取奖品碎片信息
     */
    private void getLotteryPrize(){
        TLog.i(LotteryActivity.class, "getLotteryPrize");
        // Cancels any earlier fragment request first. On error the exchange button is disabled,
        // with no alive check.
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        mdPrizeisposable = ApiSevice.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>(){
            @Override
            public void onError(CooHttpException e){
                btnExchangePhone.setEnabled(false);
            }

            @Override
            public void onSuccess(PrizeInfo prizeInfo){
                // Checks the activity is alive before touching views, since the reply can arrive
                // after the page closed.
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) return;
                if (prizeInfo != null){
                    currentPrizeCount = prizeInfo.prize_count;
                    String s = df.format(prizeInfo.prize_count);
                    txtSuiPian.setText("当前已有" + s + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个碎片");
                    // The exchange button is enabled only at 10 or more fragments: 9.9 leaves it
                    // off, 10.0 turns it on.
                    if(currentPrizeCount >= EXCHANGE_PRIZE_SUIPIAN_COUNT){
                        btnExchangePhone.setEnabled(true);
                    } else{
                        btnExchangePhone.setEnabled(false);
                    }
                    // A positive win_count shows "已兑换N次". Zero hides the text.
                    if (prizeInfo.win_count > 0){
                        txtExchanged.setVisibility(View.VISIBLE);
                        txtExchanged.setText("已兑换"+prizeInfo.win_count+"次");
                    }else{
                        txtExchanged.setVisibility(View.GONE);
                    }
                    isTaskUnlock2Paint = prizeInfo.con;
                    TLog.i("LotteryActivity", "prizeInfo.con = "+prizeInfo.con);
                    updateUIAfterConResponse(prizeInfo);
                }
            }
        });
    }

    /**
     * Does nothing for a null reply. The unlock title reads two works with con and one without.
     * With con true it also reruns setupData, bolds the video subtitle with the "used up" text and
     * disables the video button. With con false, the subtitle and button are left as they are.
     */
    private void updateUIAfterConResponse(PrizeInfo prizeInfo) {
        TLog.i(LotteryActivity.class, "updateUIAfterConResponse prizeInfo = [%s]", prizeInfo);
        if (prizeInfo == null) return;
        paintUnlockTitle.setText(prizeInfo.con  ? "每解锁2幅作品" : "每解锁1幅作品");
        if (prizeInfo.con){
            setupData();
            watchVideoSubtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            watchVideoSubtitle.setText("(今日机会已用完)每看一次抽奖机会+1");
            btnWatchVideoExTicket.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy(){
        // Releases every ad helper, cancels both requests, unregisters from EventBus and cancels
        // the timer. After finish() the timer is already null, hence the null check.
        super.onDestroy();
        if(exchangeAdHelper != null) exchangeAdHelper.onDestroy();
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        DaltedexHttp.cancelSubscription(mProdisposable);
        if(mVipAdHelper != null) mVipAdHelper.onDestroy();
        if (null != mInfoFlowAdHelper) mInfoFlowAdHelper.onDestroy();
        if (null != mIconAdHelper) mIconAdHelper.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (null != mRewardVideoHelper) mRewardVideoHelper.onDestroy();
        if (null != adTimer) adTimer.cancel();
    }


    /**
     * 销毁timer
     */
    @Override
    public void finish() {
        // The timer is cancelled in finish(), and again in onDestroy for a page destroyed without
        // finish, so the periodic fetch stops as soon as the page starts closing.
        super.finish();
        if (null != adTimer) {
            adTimer.cancel();
            adTimer = null;
        }
        if (null != adTask) {
            adTask.cancel();
            adTask = null;
        }
    }

    /**
     * A java.util.Timer starts its thread when it is constructed, so that thread lives from the
     * activity's creation until cancel().
     */
    private Timer adTimer = new Timer();
    private IconAdTask adTask = new IconAdTask();
    /**
     * Created along with the activity on the thread that constructs it. IconAdTask posts here so
     * the fetch runs on that thread.
     */
    private Handler iconHandler = new Handler();

    /**
     * Package-private so LotteryActivity$3$2 can report clicks through it.
     */
    InfoFlowAdHelper mInfoFlowAdHelper;

    ImageView mInfoFlowView;
    ConstraintLayout mInfoFlowContainer;
    FrameLayout mAdView;

    /**
     * Package-private so LotteryActivity$4$1 can report clicks and fetch a new icon.
     */
    InfoFlowAdHelper mIconAdHelper;
    FrameLayout mIconAdContainer;
    ImageView mIconAdImage;

    /**
     * 每日签到二级文案
     */
    private TextView mDailyCheckinSubTitle;

    /**
     * Package-private for LotteryActivity$19. It does nothing when the helper is null.
     */
    final void showVideoAd(View view) {
        if(exchangeAdHelper != null) exchangeAdHelper.showCacheAd(view, null);
    }

    private void updateAfterVideo(View adView){
        // Counts a watch-video task, refreshes the wheel button and shows a toast. The button
        // label is refreshed 100 ms later, and the VIP dialog then opens so the new chance can be
        // used at once.
        LotteryHelper.get().addTaskCount(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_video_acquire", 1);
        luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
        Toast.makeText(LotteryActivity.this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                resetWatchVideoButtonStatus();
            }
        }, 100);
        showLotteryVipDialog(adView);
    }

    private void showLotteryVipDialog(final View view){
        // The VIP video is cached first so the VIP choice can play it. The normal choice starts a
        // normal draw; the VIP choice plays the video, whose callbacks start a VIP draw.
        if(ContextUtil.activityIsAlive(this)){
            if(mVipAdHelper != null) mVipAdHelper.preCacheAd();//预拉取激励视频
            LotteryVipDialog dialog = new LotteryVipDialog(this);
            dialog.show();
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_dialog_show", 1);
            dialog.setOnLotteryClickListener(new LotteryVipDialog.OnLotteryClickListener(){
                @Override
                public void onLotteryNormal(){
                    getLotteryProbability(LOTTERY_ACTION_NORMAL);
                }

                @Override
                public void onLotteryVip(){
                    mVipAdHelper.showCacheAd(view, null);
                }
            });
        }
    }

    private void updateNotice() {
        // The notice text comes from preferences. The close icon shows only when
        // KEY_SHOW_NOTIFY_CLOSE is set. The layout follows KEY_SHOW_NOTIFY, which defaults to
        // true.
        String notice = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(notice);
        if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false))
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        else
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else
            mNotifyLayout.setVisibility(View.GONE);
        // An empty notice hides the layout whatever the preference says. The show statistic above
        // may already have been recorded.
        if (notice.equals("")) mNotifyLayout.setVisibility(View.GONE);
    }
    private int getLotteryCount() {
        // Returns -1 when there are no chances and video progress is below target. Otherwise it
        // returns the chance count. For example, 0 chances at video 3 of 3 gives 0.
        int[] taskArray = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        if (taskArray[0] < taskArray[1] && LotteryHelper.get().getExchangeCount() == 0) return -1;
        return LotteryHelper.get().getExchangeCount();
    }

    /**
     * Follows a prize dialog's button. For -1, con true goes to the task list or the "tomorrow"
     * dialog, and con false plays a video. For 0, it goes to the task list or the "tomorrow"
     * dialog. A positive count starts a normal draw directly, skipping the VIP dialog.
     */
    private void updateClickPrizeDialog(View view, int count) {
        if (count == -1) {
            if (isTaskUnlock2Paint) {
                if (!LotteryHelper.get().isCompleteAllTask()) {
                    mScrollView.post(new Runnable(){
                        @Override
                        public void run(){
                            mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30F));
                        }
                    });
                } else {
                    LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了",-2);
                    dialog.setCallBack(new LotteryTipDialog.callback() {
                        @Override
                        public void onAction() {
                            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    dialog.show();
                    StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
                }
            } else {
                showVideoAd(view);
            }
        } else if (count == 0) {
            if (!LotteryHelper.get().isCompleteAllTask()) {
                mScrollView.post(new Runnable(){
                    @Override
                    public void run(){
                        mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30F));
                    }
                });
            } else {
                LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "今日机会已用完\n明天再来哦～", "我知道了",-2);
                dialog.setCallBack(new LotteryTipDialog.callback() {
                    @Override
                    public void onAction() {
                        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_tomorrow_know", 1);
                    }

                    @Override
                    public void onClose() {
                    }
                });
                dialog.show();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_show_tomorrow_dialog", 1);
            }
        } else {
            getLotteryProbability(LOTTERY_ACTION_NORMAL);
        }
    }

}
