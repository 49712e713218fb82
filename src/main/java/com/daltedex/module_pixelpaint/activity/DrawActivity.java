/*
 * Runs a pixel painting screen in which every cell must get its own colour. init loads the picture
 * as RoundData from cached, uploaded or external JSON, hands it to DrawView and builds two
 * palettes whose view ids are colour indexes. Touch listeners turn taps, drags, pinches and long
 * presses into DrawView calls. Tool clicks switch tapMode and spend prop counts from
 * GamePropsCountHelper, which reward video ads refill. After grid changes, updateProgress and
 * updateColorStatus scan every cell and post Bundles to drawHandler, the single place that updates
 * progress views, colour states and completion tasks. Timed sbml mode and the balloon share
 * sbmlTotalHandler, and onPause caches the grid and reports stats.
 */
package com.daltedex.module_pixelpaint.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.DrawActGuideHelperExp;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.activity_assist.TimeLimitAwardAssist;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.Point;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.Settings;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.ImageFileHelper;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.dialog.MorePropsDialog;
import com.daltedex.module_pixelpaint.manager.LotteryTaskUIManager;
import com.daltedex.module_pixelpaint.manager.ShowBubbleManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.DensityUtil;
import com.daltedex.module_pixelpaint.util.LongPressDetector;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ColorItemView;
import com.daltedex.module_pixelpaint.view.DrawView;
import com.daltedex.module_pixelpaint.view.EraserView;
import com.daltedex.module_pixelpaint.view.NodeProgressBar;
import com.daltedex.module_pixelpaint.view.ProgressView;
import com.daltedex.module_pixelpaint.view.SbmlView;
import com.daltedex.module_pixelpaint.view.TimeLimitAwardView;
import com.daltedex.module_pixelpaint.view.ToolView;
import com.daltedex.module_pixelpaint.view.auto_draw.AutoDrawTimeView;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardManager;
import com.daltedex.module_pixelpaint.view.double_award.DoubleAwardTreasureView;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drawing state lives in fields shared by drawHandler, the runnables, the touch listeners and
 * onClick. Two TimerTasks run on timer threads: IconAdTask only posts back through iconHandler,
 * and the touch timer only increments an AtomicInteger.
 */
public class DrawActivity extends BaseAppCompatActivity {
    public static final String PAINT_NEW = "paintnew";
    public static final String STYLE = "style";
    public static final String TAG = "DrawActivity";
    /**
     * Sent as the "from" value in progress and colour messages. drawHandler skips the completion
     * reward when from equals this, so opening an already finished picture does not count it
     * again.
     */
    public static int UPDATE_FROM_INIT = 0;
    public static int UPDATE_FROM_PROGRESS_CHANGED = 1;
    public static final String IMAGE_ID = "image_id";
    public static final String EXTRA_NEED_INTERACTION_AD = "need_interaction_ad";

    /**
     * Prefix of a per-picture, per-day preference key that finish uses to count exits for
     * story-line pictures.
     */
    public static final String KEY_EXIT_DRAW_COUNT_FOR_STORYLINE = "exit_draw_count_for_storyline";
    public static final int OP_SCROLL = 0;
    public static final int OP_TAP = 1;
    /**
     * Read from the PAINT_NEW extra and only used to choose between 2 and 1 in the back-button
     * stat.
     */
    public boolean isPaintNew = false;
    /**
     * Message.what codes understood by drawHandler; UPDATE_PROGRESS carries progress, wrong and
     * paintCount, UPDATE_COLOR_STATUS carries one colour's finished flag.
     */
    final int UPDATE_PROGRESS = 0;
    final int UPDATE_COLOR_STATUS = 1;
    /**
     * When false, a long-press drag in either touch listener returns false before painting
     * anything.
     */
    public boolean allowOperation = true;
    /**
     * Created in init; MOnTouchListener feeds it every event, while the guide listener feeds it
     * only at guide step 2.
     */
    LongPressDetector detector = null;
    Gson gson = new Gson();
    Context context = this;
    /**
     * Maps prop type to its ToolView (0 boom, 1 eraser, 2 prompt, 3 protect, 4 bucket) as filled
     * in init. refreshToolView and updateToolStatus look tools up here, so the keys must match the
     * prop types used with mPropsCountHelper.
     */
    HashMap<Integer, ToolView> toolViewHashMap = new HashMap<>();

    DrawView drawView;
    ShakingButtView mButtView;
    private ImageView miao;
    private ImageView sbmlTopCount20;
    public String materialId;
    boolean hasInitProgress = false;
    boolean hasInitColorFinished = false;
    boolean hasPained = false;
    /**
     * Two reusable toasts; toast() cancels one before showing the other so at most one is on
     * screen.
     */
    Toast topToast = null;
    Toast bottomToast = null;

    ProgressView mProgressView;
    NodeProgressBar mNodeProgress;
    private View mPenqiang;
    private View mYouQiTong;
    /**
     * Share of non-white cells painted correctly, 0..1. drawHandler clamps it to 1, and the
     * protect and prompt tools refuse to act once it reaches 1.
     */
    float mProgress;
    /**
     * Number of cells whose colour is not white, counted once in init. Turns a progress difference
     * back into a cell count for the sbml stats.
     */
    private int photoTotal = 0;

    private View mWuDiPenQiang;
    RelativeLayout mIconAdContainer;
    ImageView mIconAdImage;
    InfoFlowAdHelper mIconAdHelper;

    View guideContainerView;
    LottieAnimationView sbmlLottie;
    TextView sbmlbuttonText;
    LottieAnimationView sbmlCountDownLottie;
    /**
     * Seconds left in sbml mode. sbmlKeepTimeRunnable counts it down and resets it to 15 when the
     * mode ends.
     */
    int sbmlKeepTime = 15;
    /**
     * Seconds until the balloon may be shown again; the balloon runnable counts it down from 60.
     */
    int time = 60;
    ImageView mAutoDrawGuide;
    AutoDrawTimeView mAutoDrawTimeView;
    private FullScreenVideoAdHelper exitFullScreenHelper;
    ImageView balloon;
    LottieAnimationView lottieView;
    /**
     * While false the balloon runnable does not show the balloon; it is set true again when sbml
     * mode ends, when the sbml video fails or when back closes the sbml mask.
     */
    boolean isSbmlCirculation = true;
    View viewToolsMask;

    LinearLayout colorGroup;
    LinearLayout colorGroup2;
    RoundData roundData;

    private TimeLimitAwardView limitAwardView;
    private DoubleAwardTreasureView doubleAwardView;
    private HorizontalScrollView nestedScrollView;

    private SbmlView sbmlViewOffside;
    private TextView sbmloffsideText;
    /**
     * Stored count of prop type 5 shown on sbmlViewOffside. When it is exactly 1 the number label
     * is hidden, and at 0 the whole view is hidden.
     */
    private int sbmloffsidenumber;
    /**
     * When it is 1 at the end of the sbml countdown, one stored prop 5 is consumed and it is reset
     * to 0.
     */
    int sbmlViewOffsideSign = 0;

    private Timer sbmlTouchTimer;
    private TimerTask sbmlTouchTimerTask;
    /**
     * Incremented about once a millisecond by the touch timer while a finger is down on the
     * canvas. It is reported and zeroed when sbml mode ends and zeroed again when it starts.
     */
    private final AtomicInteger sbmlTouchTime = new AtomicInteger();
    public Vibrator vibrator;
    /**
     * While true, boom taps paint without checking or spending prop 0.
     */
    boolean isSuperBomb = false;
    /**
     * Eight countdown drawables indexed by sbmlKeepTime. The runnable only indexes it while
     * sbmlKeepTime is between 0 and 7, so index 7 is the largest used.
     */
    private int[] sbmlKeepCountDownPhoto = new int[]{R.drawable.shenbimaliang_daojishi_number1, R.drawable.shenbimaliang_daojishi_number2, R.drawable.shenbimaliang_daojishi_number3, R.drawable.shenbimaliang_daojishi_number4, R.drawable.shenbimaliang_daojishi_number5, R.drawable.shenbimaliang_daojishi_number6, R.drawable.shenbimaliang_daojishi_number7, R.drawable.shenbimaliang_daojishi_number8};
    /**
     * Holds the scroll view's on-screen x coordinate, measured on first use. Since 0 means not
     * measured, a measured 0 is taken again on every call.
     */
    private int nestedScrollViewTop;
    /**
     * Finger distance at the last applied pinch scale. Each new scale step is dis / lastDistance,
     * so it must be reset on every second-finger down.
     */
    private float lastDistance;
    /**
     * Progress when sbml mode started; subtracted at the end to count cells painted during the
     * mode.
     */
    private float beginProgress = 0;

    private int pinchMode = PINCH_MODE_FREE;
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCALE = 1;

    /**
     * scaleCenter is the midpoint of the first two pointers. lastCenter is the previous reference
     * point for scrolling: a midpoint while pinching, a finger position while dragging.
     */
    private Point scaleCenter = new Point();
    private Point lastCenter = new Point();
    /**
     * Set by the long-press detector. While true, single-finger moves paint instead of scrolling;
     * it is cleared on finger up.
     */
    private boolean hasLongPressed = false;
    public static final int LONG_PRESS_PEN = 0;
    public static final int LONG_PRESS_MAGNIFIER = 1;
    /**
     * Cleared once the finger moves more than 5 px or a second finger lands; only a gesture that
     * stays a tap reaches handleTap on finger up.
     */
    private boolean isTap = true;

    public static final int TAP_MODE_NORMAL = 0;
    public static final int TAP_MODE_BOOM = 1;
    public static final int TAP_MODE_PAINTBUCKET = 2;
    /**
     * Decides what handleTap does. Style 0 falls back to TAP_MODE_NORMAL, other styles fall back
     * to TAP_MODE_PAINTBUCKET.
     */
    int tapMode = TAP_MODE_NORMAL;
    boolean hasJump = false;
    /**
     * Set in onResume and cleared in onPause. IconAdTask fetches an ad only while it is true.
     */
    boolean isVisible;

    private TextView mNotifyTv;
    private ImageView mNotifyCloseIv;
    ConstraintLayout mNotifyLayout;
    View mSuperPenqiangLayout;

    public static final String DOUBLE_FINGER_COUNT = "double_finger_count";
    public static final String SHRINK_COUNT = "shrink_count";
    public static final String TAP_PAINT_COUNT = "tap_paint_count";
    public static final String LONG_PRESS_PAINT_COUNT = "long_press_paint_count";
    public static final String SINGLE_FINGER_COUNT = "single_finger_count";
    public static final String ENLARGE_COUNT = "enlarge_count";
    public static final String SWITCH_MODE_COUNT = "switch_mode_count";
    public static final String SWITCH_COLOR_COUNT = "switch_color_count";

    private long mStartTime;
    /**
     * Shared prop counter; getPropStorage, useOneProp and savePropStorage take the same type
     * numbers as toolViewHashMap.
     */
    GamePropsCountHelper mPropsCountHelper = GamePropsCountHelper.getInstance();
    /**
     * Set once the icon-ad timer is scheduled, so onResume only fetches an icon ad after that.
     */
    private boolean readyToFetchIconAd = false;

    private FrameLayout style1ToolsContainer;
    private LinearLayout style2ToolsContainer;
    RelativeLayout bannerADContainer;
    private TextView mFinishCountWuDiPenQiang, mFinishCountPenQiang, mFinishCountYouQiTong;
    private RelativeLayout mDailyTaskLayout;

    /**
     * Gesture counters reset in initDataCount on every onResume and divided by play time in
     * sendRoundData on every onPause, so each report covers one foreground period.
     */
    int switchColorCount = 0;
    private int tapPaintCount = 0;
    private int longPressPaintCount = 0;
    private int switchModeCount = 0;
    private int singleFingerCount = 0;
    private int doubleFingerCount = 0;
    private int enlargeCount = 0;
    private int shrinkCount = 0;

    private LinearLayout paintsContainer;
    /**
     * 0 for a normal picture, 1 for a story-line picture, from the STYLE extra. It decides tool
     * layout, default tap mode, percent format and the exit ad.
     */
    int iStyle = 0;
    /**
     * One entry per guide step, each holding title, subtitle and animation asset path in that
     * order, as read by guideStep.
     */
    ArrayList<ArrayList<String>> guideConfigArr = new ArrayList<>();
    int iGuidStep = 0;
    boolean paintComplete20 = false;
    boolean paintComplete50 = false;
    boolean paintComplete75 = false;
    boolean paintComplete100 = false;
    /**
     * Runs IconAdTask every five minutes. Created with the activity and cancelled in onDestroy.
     */
    private Timer adTimer = new Timer();
    /**
     * Created while the activity is constructed on the main thread, so IconAdTask's posts run on
     * the main thread.
     */
    private Handler iconHandler = new Handler();
    private View mBanner;
    private View unlockPaintBannerContainer;
    private TextView txtCountDownTitle;
    RelativeLayout maskGetSBML, maskCountDown;
    private RelativeLayout maskBottom;
    TextView txtGuideTitle, txtGuideSubTitle;
    private RelativeLayout sbmlKeepCountDown;
    /**
     * Only cancelled in finish, which also resets the current lottery task to none.
     */
    private CountDownTimer mUnlockTaskTimer;

    Dialog showExistDialog;
    Dialog showFinishPaintDialog;
    Dialog showPropDialog;
    Dialog showUnlockFinishPaintDialog;
    Dialog inDrawingAdDialog;

    /**
     * Last painted-cell and wrong-cell counts received by drawHandler; onDestroy reports them as a
     * milestone stat.
     */
    int paintCount;
    int wrongCount;
    boolean isComplete = false;

    @SuppressLint("HandlerLeak")
    Handler drawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data;
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    data = msg.getData();
                    // Progress is correct/total and, by the way updateProgress counts, cannot
                    // exceed 1. The clamp still keeps the views within range.
                    mProgress = data.getFloat("progress");
                    wrongCount = data.getInt("wrong");
                    paintCount = data.getInt("paintCount");
                    if (mProgress > 1.0f) {
                        mProgress = 1.0f;
                    }

                    // Style 0 shows a whole percent, other styles two decimals. Example: 0.4567
                    // gives "45%" or "45.67%".
                    if (iStyle == 0) {
                        mProgressView.setBottomText(String.format("%d%%", (int) (mProgress * 100)));
                    } else {
                        mProgressView.setBottomText(String.format("%.2f%%", mProgress * 100));
                    }
                    mProgressView.setProgress(mProgress, true);
                    mNodeProgress.setProgress(mProgress);
                    mButtView.setProgress(mProgress);

                    if (mProgress >= 1.0f) {
                        // The first completion of this picture counts for today and for a current
                        // paint task, whose completion then shows the finish-paint dialog.
                        if (data.getInt("from") != UPDATE_FROM_INIT && !isShowedDialogThisPercent(100)) {
                            // isShowedDialogThisPercent both tests and records materialId under
                            // the key for 100, so this block runs only on the first completion of
                            // a picture, across sessions.
                            saveTodayPaint(materialId);
                            LotteryHelper.LotteryTaskType taskType = LotteryHelper.get().mCurrentTaskType;
                            if (taskType == LotteryHelper.LotteryTaskType.TaskTypePaint || taskType == LotteryHelper.LotteryTaskType.TaskTypePaint2
                                    || taskType == LotteryHelper.LotteryTaskType.TaskTypePaint3) {
                                LotteryHelper.get().addTaskCount(taskType);
                                int[] taskStep = LotteryHelper.get().getTaskProgress(taskType);
                                // getTaskProgress returns {current, target}. After this completion
                                // is added, reaching the target, for example 3 of 3, posts the
                                // follow-up on drawHandler.
                                if (taskStep[0] >= taskStep[1]) {
                                    drawHandler.post(new DrawActivity$6(DrawActivity.this));
                                }
                            }
                        }
                        // Once the picture is complete, any finish-paint dialog still on screen is
                        // closed.
                        if (showFinishPaintDialog != null && showFinishPaintDialog.isShowing()) {
                            showFinishPaintDialog.dismiss();
                        }
                        if (showUnlockFinishPaintDialog != null && showUnlockFinishPaintDialog.isShowing()) {
                            showUnlockFinishPaintDialog.dismiss();
                        }
                    }
                    break;
                case UPDATE_COLOR_STATUS:
                    data = msg.getData();
                    int colorId = data.getInt("id");
                    int from = data.getInt("from");
                    boolean finished = data.getBoolean("finished");
                    // View ids of palette items equal colour indexes, set in addColorToGroup. A
                    // white colour has no item, so the lookup returns null and is skipped.
                    ColorItemView colorItem = colorGroup.findViewById(colorId);
                    if (colorItem != null) {
                        // A colour that was already finished is touched again only to drop its
                        // protection, which frees the protect tool when it is the current colour.
                        if (colorItem.getFinished() && finished) {
                            if (colorItem.getProtected()) {
                                colorItem.setFinished(true);
                                colorItem.setProtected(false);
                                colorItem.setUserProtected(false);
                                if (colorId == drawView.getCurId()) {
                                    updateToolStatus(3, false);
                                }
                                colorItem.invalidate();
                                StatRecorder.record(StatConst.MATRIX_PATH, "key_finish_filling", from);
                            }
                        } else if (colorItem.getFinished() && !finished) {
                            colorItem.setFinished(false);
                            colorItem.invalidate();
                        } else if (!colorItem.getFinished() && finished) {
                            colorItem.setFinished(true);
                            colorItem.setUserProtected(false);
                            colorItem.invalidate();
                            StatRecorder.record(StatConst.MATRIX_PATH, "key_finish_filling", from);
                        }
                    }
                    // The second palette has items with the same ids, so the same three
                    // transitions are applied to it.
                    colorItem = colorGroup2.findViewById(colorId);
                    if (colorItem != null) {
                        if (colorItem.getFinished() && finished) {
                            if (colorItem.getProtected()) {
                                colorItem.setFinished(true);
                                colorItem.setProtected(false);
                                colorItem.setUserProtected(false);
                                if (colorId == drawView.getCurId()) {
                                    updateToolStatus(3, false);
                                }
                                colorItem.invalidate();
                                StatRecorder.record(StatConst.MATRIX_PATH, "key_finish_filling", from);
                            }
                        } else if (colorItem.getFinished() && !finished) {
                            colorItem.setFinished(false);
                            colorItem.invalidate();
                        } else if (!colorItem.getFinished() && finished) {
                            colorItem.setFinished(true);
                            colorItem.setUserProtected(false);
                            colorItem.invalidate();
                            StatRecorder.record(StatConst.MATRIX_PATH, "key_finish_filling", from);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Ticks once a second while the super pen is active; when time runs out the normal mode is restored
    Runnable sbmlKeepTimeRunnable = new Runnable() {
        @Override
        public void run() {
            sbmlKeepTime--;
            // sbmlKeepTime starts at 15 and the first run comes 1 ms after start. Runs at 14 down
            // to 0 each repost after 1 s, and the run that reaches -1 ends the mode, about 15 s
            // in.
            if (sbmlKeepTime < 0) {
                sbmlKeepTime = 15;
                sbmlbuttonText.setText("立即装备！+15s");
                sbmlViewOffside.setVisibility(View.VISIBLE);
                // sbmlViewOffsideSign is 1 when the mode was started from the stored count, so
                // only then is one stored prop 5 spent and the badge updated.
                if (sbmlViewOffsideSign == 1) {
                    // the super pen was taken from the stored ones, so consume it now
                    sbmlViewOffsideSign = 0;
                    sbmloffsidenumber = sbmloffsidenumber - 1;
                    sbmlViewOffside.setSbmlNumber(sbmloffsidenumber);
                    mPropsCountHelper.useOneProp(5);
                    if (sbmloffsidenumber <= 0) {
                        sbmlViewOffside.setVisibility(View.GONE);
                    } else if (sbmloffsidenumber == 1) {
                        sbmloffsideText.setVisibility(View.GONE);
                    }
                }
                if (sbmloffsidenumber <= 0) {
                    sbmlViewOffside.setVisibility(View.GONE);
                }
                sbmlKeepCountDown.setVisibility(View.GONE);
                maskBottom.setVisibility(View.GONE);
                // Restores the normal layout: the sbml progress view and bottom mask are hidden
                // and the node progress bar and butt view come back.
                mProgressView.setVisibility(View.GONE);
                mNodeProgress.setVisibility(View.VISIBLE);
                mButtView.setVisibility(View.VISIBLE);
                isSuperBomb = false;
                // Tap mode returns to the style's default, since sbml mode used the boom mode
                // without spending props.
                if (iStyle == 0) {
                    tapMode = TAP_MODE_NORMAL;
                } else {
                    tapMode = TAP_MODE_PAINTBUCKET;
                }
                // getAndSet reports the touch time gathered during the mode and zeroes it in one
                // step.
                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_touch_time", sbmlTouchTime.getAndSet(0));
                StatRecorder.record(StatConst.MATRIX_PATH, "key_sbml_color_proportion",
                        (int) ((mProgress - beginProgress) * photoTotal));
                miao.setImageResource(R.drawable.shenbimaliang_daojishi_number8);
                isSbmlCirculation = true;
                balloon.setVisibility(View.VISIBLE);
                if (PixelPaintExpEntry.canShowLottery()) {
                    // Counts one sbml use toward its lottery task and may show the task-complete
                    // dialog.
                    showTaskPropDialog(LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom);
                }
            } else {
                // The last eight seconds show a countdown digit chosen by sbmlKeepTime; earlier
                // seconds show the top counter instead.
                if (sbmlKeepTime <= 7) {
                    sbmlTopCount20.setVisibility(View.GONE);
                    miao.setVisibility(View.VISIBLE);
                    miao.setImageResource(sbmlKeepCountDownPhoto[sbmlKeepTime]);
                } else {
                    miao.setVisibility(View.GONE);
                    sbmlTopCount20.setVisibility(View.VISIBLE);
                }
                sbmlKeepCountDown.setVisibility(View.VISIBLE);
                // Reposts itself each second until the count drops below 0; onDestroy removes it
                // with every other callback of this handler.
                sbmlTotalHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Runs both the sbml countdown and the balloon runnable on the main thread; onDestroy clears
     * it.
     */
    Handler sbmlTotalHandler = new Handler();

    // Offers the super pen balloon again once a minute
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Counts down one per second and, at 0, resets to 60, so the balloon is offered about
            // once a minute while sbml mode is off and the balloon is allowed.
            time--;
            if (time <= 0) {
                time = 60;
                if (isSbmlCirculation && !isSuperBomb && balloon != null) {
                    balloon.setVisibility(View.VISIBLE);
                }
            }
            // Reposts unconditionally, so it keeps ticking until onDestroy removes it.
            sbmlTotalHandler.postDelayed(this, 1000);
        }
    };

    private boolean shouldShowAdAt30 = true;
    private boolean shouldShowAdAt60 = true;

    /**
     * Zeroes the gesture counters so the next sendRoundData reports only the time since this
     * resume.
     */
    private void initDataCount() {
        switchColorCount = 0;
        tapPaintCount = 0;
        longPressPaintCount = 0;
        switchModeCount = 0;
        singleFingerCount = 0;
        doubleFingerCount = 0;
        enlargeCount = 0;
        shrinkCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window flags set before the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        materialId = getIntent().getStringExtra(IMAGE_ID);
        TLog.i(TAG, "materialId = [%s]", materialId);
        isPaintNew = getIntent().getBooleanExtra(PAINT_NEW, false);
        iStyle = getIntent().getIntExtra(STYLE, 0);

        setContentView(R.layout.activity_draw_exp);

        StatRecorder.record(StatConst.MATRIX_PATH, "key_open_draw_activity", 1);

        PrefUtil.setKey("FOREGROUND_ACTIVE", CheckInUtil.getTodayDateLocal());
        PrefUtil.setKey(String.format("%s_OPEN_APP", DateUtil.today()), true);

        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mPropsCountHelper.resetAwardMulti();
        // init finds the views later steps use, such as the tool containers and balloon, so it
        // must run before setToolsContainerStyle and the ad setup.
        if (!init()) {
            return;
        }

        setToolsContainerStyle(iStyle);
        DoubleAwardManager.getInstance().init();
        mIconAdHelper = new InfoFlowAdHelper(this, Constants.AD_DRAW_NAGA_ICON_TU);
        // The guide runs once for style 0, guarded by a preference flag set to 1 here.
        // guideStep(3) right after initGuide hides the overlay, restores MOnTouchListener and
        // starts the icon ad timer.
        if ((iStyle == 0) && PrefUtil.getKeyInt("GUIDE_DETAILS_190816", 0) == 0) {
            PrefUtil.setKey("GUIDE_DETAILS_190816", 1);
            initGuide();
            guideStep(3);
            new DrawActGuideHelperExp(this).showDialog(new DrawActGuideHelperExp.OnJumpListener() {
                @Override
                public void onJump() {
                }
            });
        } else {
            showNagaIconAd();
        }
        mRewardVideoHelper = new RewardVideoAdHelper(this, Constants.AD_REWARD_PROPERTY_TU);
        // The balloon is hidden when checkVideoCount reports true or ads are off; runnable may
        // show it again later.
        if ((mRewardVideoHelper.checkVideoCount() || !PixelPaintExpEntry.shouldShowAd()) && balloon != null) {
            balloon.setVisibility(View.GONE);
        }
        SBMLVideoHelper = new RewardVideoAdHelper(this, Constants.AD_SBML);
        // A closed sbml video opens the sbml mask with its looping animation and caches the next
        // ad; a failed one gives the balloon back.
        SBMLVideoHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List relativeProps) {
                maskGetSBML.setVisibility(View.VISIBLE);
                sbmlLottie.playAnimation();
                SBMLVideoHelper.preCacheAd();
            }

            @Override
            public void onVideoFailed(View view, List relativeProps) {
                isSbmlCirculation = true;
                balloon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoFull(View view, List relativeProps) {

            }
        });
        SBMLVideoHelper.preCacheAd();

        boolean needInteractionAd = getIntent().getBooleanExtra(EXTRA_NEED_INTERACTION_AD, false);
        if (needInteractionAd) {
            InteractionAdHelper.startInteractionAd(this, Constants.AD_BACKUP_INTERACTION_AD);
        }

        if (PixelPaintExpEntry.canShowLottery()) {
            DialogManager.showLotteryPropPrizeDialog(this, new DrawActivity$3(this));
        }

        // trigger defaults to -1 when absent; only values 12 and 17 record a click stat.
        int trigger = getIntent().getIntExtra("trigger", -1);
        switch (trigger) {
            case 12:
                StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_12", 1);
                break;
            case 17:
                StatRecorder.record(StatConst.MATRIX_PATH, "key_notification_click_17", 1);
                break;
            default:
                break;
        }

        // With ads off, progress bars, both tool containers and the banner are hidden and only the
        // palette stays.
        if (!PixelPaintExpEntry.shouldShowAd()) {
            mNodeProgress.setVisibility(View.GONE);
            mProgressView.setVisibility(View.GONE);
            style1ToolsContainer.setVisibility(View.GONE);
            style2ToolsContainer.setVisibility(View.GONE);
            bannerADContainer.setVisibility(View.GONE);
            paintsContainer.setVisibility(View.VISIBLE);
        }
        StatRecorder.record(StatConst.MATRIX_PATH, "paint_open_image_id", materialId);
    }

    /**
     * Test-and-record on a comma-joined preference list. Example: stored "a,b" and id "c" returns
     * false and stores "a,b,c"; a second call returns true. An empty list stores the id alone and
     * returns false.
     */
    private boolean hadShowedLotteryEnter(String imageId) {
        boolean ret = false;
        String keyString = PrefUtil.getKeyString("image_id_show_lottery_enter", "");
        if (keyString.length() > 0) {
            String[] splitArr = keyString.split(",");
            for (String splitString : splitArr) {
                if (splitString.equals(imageId)) {
                    ret = true;
                }
            }
            if (!ret) {
                StringBuilder sb = new StringBuilder();
                sb.append(keyString);
                sb.append(",");
                sb.append(imageId);
                PrefUtil.setKey("image_id_show_lottery_enter", sb.toString());
            }
        } else {
            PrefUtil.setKey("image_id_show_lottery_enter", imageId);
        }
        return ret;
    }

    /**
     * Sets the icon-ad callback and schedules IconAdTask at once and then every 300000 ms, which
     * is five minutes.
     */
    private void showNagaIconAd() {

        mIconAdHelper.setCallback(new DrawActivity$4(this));
        if (adTimer != null) {
            readyToFetchIconAd = true;
            adTimer.schedule(new IconAdTask(this), 0, 300000);
        }
    }

    /**
     * Each call counts one use of the given prop task, after first checking whether that use
     * completes it. Example: boom progress {3, 4} with TaskTypeUse4Boom sets current to 4 and
     * picks the pen icon. If another task is one short but taskType differs, iconRes stays -1 and
     * no dialog appears.
     */
    private void showTaskPropDialog(LotteryHelper.LotteryTaskType taskType) {
        int[] bucketStep = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse3Bucket);
        int[] boomStep = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse4Boom);
        int[] superBoomStep = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom);

        int current = boomStep[0];
        int dest = boomStep[1];

        int current2 = bucketStep[0];
        int dest2 = bucketStep[1];

        int current3 = superBoomStep[0];
        int dest3 = superBoomStep[1];

        // only the task that is one use away from completion gets an icon
        if (current == dest - 1 || current2 == dest2 - 1 || current3 == dest3 - 1) {
            int iconRes = -1;
            if (current == dest - 1 && taskType == LotteryHelper.LotteryTaskType.TaskTypeUse4Boom) {
                current++;
                iconRes = R.drawable.dailog_icon_pen_qiang;
            }

            if (current2 == dest2 - 1 && taskType == LotteryHelper.LotteryTaskType.TaskTypeUse3Bucket) {
                current2++;
                iconRes = R.drawable.dialog_icon_youqitong;
            }

            if (current3 == dest3 - 1 && taskType == LotteryHelper.LotteryTaskType.TaskTypeUse3SuperBoom) {
                current3++;
                iconRes = R.drawable.dualog_icon_wudi_penqiang;
            }

            // When a finish-paint dialog is already showing, a toast is shown instead of stacking
            // a second dialog.
            if (iconRes != -1) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_propcomplete_dialog_show", 1);
                if ((showUnlockFinishPaintDialog != null && showUnlockFinishPaintDialog.isShowing())
                        || (showFinishPaintDialog != null && showFinishPaintDialog.isShowing())) {
                    Toast.makeText(this, "您已完成道具使用任务, 获得1次抽奖机会!", Toast.LENGTH_LONG).show();
                } else {
                    // DrawActivity$5 tells the two buttons apart by their views.
                    View.OnClickListener propDialogListener = new DrawActivity$5(this);
                    // The dialog shows all three tasks, with the completed one's current already
                    // raised by one.
                    showPropDialog = LotteryTaskUIManager.getInstance().showCompleteDailyTaskDialog(iconRes,
                            dest, current, dest2, current2, dest3, current3, this, new LotteryTaskUIManager.IDailyTaskListener() {
                                @Override
                                public void onCancelClick() {
                                    propDialogListener.onClick(showPropDialog.findViewById(R.id.img_jixu));
                                }

                                @Override
                                public void onEnterButtClick() {
                                    // The lottery button stops drawing and turns the boom tool off
                                    // before passing its view to the shared listener.
                                    drawView.isDrawing = false;
                                    updateToolStatus(0, false);
                                    propDialogListener.onClick(showPropDialog.findViewById(R.id.img_choujiang));
                                }
                            });
                }
            }
        }
        // Counted after the check, so the check sees the count before this use.
        LotteryHelper.get().addTaskCount(taskType);
    }

    private RewardVideoAdHelper mRewardVideoHelper;
    private RewardVideoAdHelper SBMLVideoHelper;


    /**
     * Test-and-record on the list stored under "paint_complete_prefix" plus growPoint, for example
     * "paint_complete_prefix100". Returns false the first time for materialId and records it, true
     * afterwards.
     */
    private boolean isShowedDialogThisPercent(int growPoint) {
        boolean ret = false;
        String keyString = PrefUtil.getKeyString("paint_complete_prefix" + growPoint, "");
        if (keyString.length() > 0) {
            String[] splitArr = keyString.split(",");
            for (String splitString : splitArr) {
                if (splitString.equals(materialId)) {
                    ret = true;
                }
            }
            if (!ret) {
                StringBuilder sb = new StringBuilder();
                sb.append(keyString);
                sb.append(",");
                sb.append(materialId);
                PrefUtil.setKey("paint_complete_prefix" + growPoint, sb.toString());
            }
        } else {
            PrefUtil.setKey("paint_complete_prefix" + growPoint, materialId);
        }
        return ret;
    }

    /**
     * Adds imageId once to a comma-joined list stored under today's date plus a fixed suffix, so
     * each day starts a fresh list.
     */
    final void saveTodayPaint(String imageId) {
        String keyString = PrefUtil.getKeyString(DateUtil.today() + "KEY_TODAY_COMPLATE_PAINT", "");
        if (keyString.length() > 0) {
            String[] splitArr = keyString.split(",");
            if (splitArr != null) {
                boolean has = false;
                for (int i = 0; i < splitArr.length; i++) {
                    String splitString = splitArr[i];
                    if (splitString.equals(imageId)) {
                        has = true;
                    }
                }
                if (!has) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(keyString);
                    sb.append(",");
                    sb.append(imageId);
                    PrefUtil.setKey(DateUtil.today() + "KEY_TODAY_COMPLATE_PAINT", sb.toString());
                }
            }
        } else {
            PrefUtil.setKey(DateUtil.today() + "KEY_TODAY_COMPLATE_PAINT", imageId);
        }
    }

    /**
     * Shows the ad cached by preCacheAd; the result comes through the callback set in onCreate.
     */
    final void playSBMLAd(View view) {
        if (SBMLVideoHelper != null) {
            SBMLVideoHelper.showCacheAd(view, null);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so the timer thread does not keep it
     * reachable. Each run posts to the main thread and fetches only while the activity is alive
     * and visible.
     */
    private static class IconAdTask extends TimerTask {
        WeakReference<DrawActivity> mDrawActivity;

        public IconAdTask(DrawActivity activity) {
            mDrawActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final DrawActivity activity = mDrawActivity.get();
            if (activity != null) {
                activity.iconHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        TLog.i("joewu", "IconAdTask lottery run!!!");

                        if (ContextUtil.activityIsAlive(activity) && activity.isVisible) {
                            activity.mIconAdHelper.fetchAd();
                        }
                    }
                });
            }
        }
    }

    public static void startActivity(Context context, String imgMaterialId) {
        startActivity(context, imgMaterialId, false, false, false);

    }

    public static void startActivity2(Context context, String imgMaterialId, boolean isPaintNew) {
        startActivity(context, imgMaterialId, false, isPaintNew, false);

    }

    public static void startActivity(Context context, String imgMaterialId, boolean needInteractionAd) {
        startActivity(context, imgMaterialId, needInteractionAd, false, false);
    }

    /**
     * Every overload ends here. isStoryLine becomes STYLE 1 or 0, which is iStyle in onCreate.
     */
    public static void startActivity(Context context, String imgMaterialId, boolean needInteractionAd, boolean isPaintNew, boolean isStoryLine) {
        Intent intent = new Intent(context, DrawActivity.class);
        intent.putExtra(IMAGE_ID, imgMaterialId);
        intent.putExtra(EXTRA_NEED_INTERACTION_AD, needInteractionAd);
        intent.putExtra(PAINT_NEW, isPaintNew);
        intent.putExtra(STYLE, isStoryLine ? 1 : 0);
        // A context that is not an activity, such as a service or the application, has no task to
        // start into, so a new task is required.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        canJumpShare = true;
        isVisible = true;


        if (readyToFetchIconAd && mIconAdHelper != null) {
            mIconAdHelper.fetchAd();
        }

        mStartTime = System.currentTimeMillis();
        initDataCount();
        SoundManager.getSoundManager(this).playLongBgm(SoundManager.PAINT_BGM);

        if (doubleAwardView != null) {
            doubleAwardView.resumeTimer();
        }
    }

    /**
     * Builds three steps in guideConfigArr and fills the guide colour item from the first
     * non-white colour. With no roundData it returns before iGuidStep is reset and step 0 is
     * shown.
     */
    protected void initGuide() {
        ArrayList<String> alStep = new ArrayList<>();
        alStep.add("请跟随手势操作");
        alStep.add("双指放大");
        alStep.add("guideimagev2/fangda.json");
        guideConfigArr.add(alStep);
        alStep = new ArrayList<>();
        alStep.add("单指点击或滑动屏幕");
        alStep.add("请填涂数字1");
        alStep.add("guideimagev2/tianse.json");
        guideConfigArr.add(alStep);
        alStep = new ArrayList<>();
        alStep.add("请跟随手势操作");
        alStep.add("长按移动填色");
        alStep.add("guideimagev2/changan.json");
        guideConfigArr.add(alStep);

        viewToolsMask = findViewById(R.id.toolsmask);
        // swallows clicks on the tools while the guide is shown
        viewToolsMask.setOnClickListener(new DrawActivity$9(this));
        guideContainerView = findViewById(R.id.guider_container);
        lottieView = findViewById(R.id.guide_animationview);
        txtGuideTitle = findViewById(R.id.guide_title);
        txtGuideSubTitle = findViewById(R.id.guide_subtitle);
        lottieView.setImageAssetsFolder("guideimagev2/images");
        if (roundData == null) {
            return;
        }
        for (int i = 0; i < roundData.colors.size(); i++) {
            // colors entries are read as [display colour, colour compared with white when
            // counting, "y" protect flag].
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            }
            ColorItemView colorView = findViewById(R.id.guide_color_item);
            colorView.setText(roundData.colorMap.get(i) + "");
            colorView.setColor(roundData.colors.get(i)[0]);
            colorView.setVisibility(View.INVISIBLE);
            colorView.toggleActive();
            break;
        }

        iGuidStep = 0;
        guideStep(iGuidStep);
    }

    /**
     * Step 3 ends the guide: gesture state is reset, the mask and overlay hidden, the normal touch
     * listener installed and the icon ad started. Steps 0 to 2 load their animation and text from
     * guideConfigArr.
     */
    protected void guideStep(int iStep) {
        if (iStep == 3) {
            hasLongPressed = false;

            drawView.isDrawing = false;

            pinchMode = PINCH_MODE_FREE;
            isTap = true;
            viewToolsMask.setVisibility(View.GONE);
            guideContainerView.setVisibility(View.GONE);
            drawView.setOnTouchListener(new MOnTouchListener());
            showNagaIconAd();
            PrefUtil.setKey("GUIDE_DETAILS_190816", 1);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_guide_3_click", 1);


            return;
        }
        if (iStep == 1) {
            // Step 1 asks for a colour, so the guide colour item becomes visible.
            ColorItemView colorItem = findViewById(R.id.guide_color_item);
            colorItem.setVisibility(View.VISIBLE);

        }
        lottieView.setAnimation(guideConfigArr.get(iStep).get(2));
        txtGuideTitle.setText(guideConfigArr.get(iStep).get(0));
        txtGuideSubTitle.setText(guideConfigArr.get(iStep).get(1));
        lottieView.loop(true);
        lottieView.playAnimation();

        StatRecorder.record(StatConst.MATRIX_PATH, "key_guide_line_arrive", iStep);
    }

    /**
     * Finds the view on first use, does nothing with ads off, and refreshes tool counts when the
     * award finishes.
     */
    private void startTimeLimitAward() {
        if (limitAwardView == null) {
            limitAwardView = findViewById(R.id.limit_reward_view);
        }
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return;
        }
        limitAwardView.setStoryLine(iStyle == 1);
        TimeLimitAwardAssist.getInstance().startShow(limitAwardView, new TimeLimitAwardAssist.LimitAwardListener() {
            @Override
            public void onFinish() {
                refreshToolView();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void startShowDoubleAwardView() {
        if (doubleAwardView != null && PixelPaintExpEntry.shouldShowAd()) {
            doubleAwardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false after calling finish when materialId is empty or no source yields data. Data
     * is tried in order: cache file, uploaded file for ids containing "up", then external file.
     * After loading, cells are counted, DrawView set up, tools and palettes built, and progress
     * and colour states computed from UPDATE_FROM_INIT.
     */
    protected boolean init() {
        if (TextUtils.isEmpty(materialId)) {
            finish();
            return false;
        }

        mNotifyLayout = findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);

        mSuperPenqiangLayout = findViewById(R.id.layout_guide_super_penqiang);
        mSuperPenqiangLayout.setVisibility(View.GONE);

        // Needs mNotifyLayout and its children, which are found just above.
        updateNotice();

        mNotifyCloseIv.setOnClickListener(new DrawActivity$11(this));

        if (PixelPaintExpEntry.shouldShowAd()) {
            // Starts the balloon runnable only when ads are on.
            sbmlTotalHandler.postDelayed(runnable, 1000);
        }

        mNodeProgress = findViewById(R.id.node_progress);
        mProgressView = findViewById(R.id.progress_view);
        sbmlbuttonText = findViewById(R.id.drawac_getsbmltext);
        sbmlViewOffside = findViewById(R.id.sbmlview);
        sbmloffsideText = findViewById(R.id.sbml_number);

        // Stored prop 5 count decides whether the sbml badge is shown and whether its number label
        // is hidden when only one is left.
        sbmloffsidenumber = mPropsCountHelper.getPropStorage(5);
        if (sbmloffsidenumber > 0) {
            if (sbmloffsidenumber == 1) {
                sbmloffsideText.setVisibility(View.GONE);
            }
            sbmlViewOffside.setVisibility(View.VISIBLE);
            sbmlViewOffside.setSbmlNumber(sbmloffsidenumber);
        }
        // the stored super pen is consumed when its countdown ends
        sbmlViewOffside.setOnClickListener(new DrawActivity$12(this));
        mBanner = findViewById(R.id.view_banner);
        TLog.i(DrawActivity.class, "PixelPaintExpEntry.canShowLottery() = [%s]", PixelPaintExpEntry.canShowLottery());
        mBanner.setVisibility(PixelPaintExpEntry.canShowLottery() ? View.VISIBLE : View.GONE);

        mBanner.setOnClickListener(new DrawActivity$13(this));
        unlockPaintBannerContainer = findViewById(R.id.viewbannerconner);
        txtCountDownTitle = findViewById(R.id.countdowntitle);

        // Node progress bar callbacks refresh tool counts.
        mNodeProgress.setRefreshTools(new NodeProgressBar.IOnRefreshCallback() {
            @Override
            public void onRefresh(int progress) {
                refreshToolView();
            }
        });
        mNodeProgress.setMaterialId(materialId);

        // Story-line pictures use a different node layout on the progress bar.
        if (iStyle == 1) {
            mNodeProgress.setStyle(new int[]{0, 0, 2}, new int[]{R.drawable.progress_prop_penqiang, R.drawable
                    .progress_prop_penqiang, R.drawable.progress_prop_tips});
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        drawView = findViewById(R.id.canvas);
        sbmlKeepCountDown = findViewById(R.id.drawac_djs);
        drawView.setOnTouchListener(new MOnTouchListener());
        drawView.isSBML = false;

        // First-run style-0 pictures get the guide listener; onCreate then calls guideStep(3),
        // which installs MOnTouchListener.
        if ((iStyle == 0) && PrefUtil.getKeyInt("GUIDE_DETAILS_190816", 0) == 0) {
            drawView.setOnTouchListener(new MGuideOnTouchListener());

        } else {
            drawView.setOnTouchListener(new MOnTouchListener());
        }
        detector = new LongPressDetector(this, new LongPressDetector.OnLongPressListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Long press is ignored while cells are smaller than minCellSize, and a tap at
                // that size zooms instead.
                if (drawView.getCurSize() < drawView.minCellSize) {
                    return;
                }
                // Only a single-finger long press starts painting. It sets lastCenter so the next
                // move paints from the press point.
                if (e.getPointerCount() == 1) {
                    longPressPaintCount++;

                    hasLongPressed = true;

                    vibrator.vibrate(100);
                    final float curX = e.getX();
                    final float curY = e.getY();

                    drawView.isDrawing = true;
                    drawView.drawOperation = 0;
                    drawView.setMagnifierDirect(curX, curY);
                    lastCenter.set(curX, curY);
                    StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_longpress", 1);

                }
            }
        });

        colorGroup = findViewById(R.id.color_list);
        colorGroup2 = findViewById(R.id.color_list2);
        maskGetSBML = findViewById(R.id.drawac_mask_huode);
        maskCountDown = findViewById(R.id.drawac_mask_daojishi);
        maskBottom = findViewById(R.id.drawac_mask_bottom);
        LinearLayout linearLayout = findViewById(R.id.drawac_getsbml);
        sbmlLottie = findViewById(R.id.lottie_sbml);
        sbmlLottie.setImageAssetsFolder("sbmlImage/images");
        sbmlLottie.setAnimation("sbmlImage/sbml.json");
        sbmlLottie.loop(true);

        sbmlCountDownLottie = findViewById(R.id.lottie_sbmlcountdown);
        sbmlCountDownLottie.setImageAssetsFolder("sbmlImage2/images");
        sbmlCountDownLottie.setAnimation("sbmlImage2/sbmlcountdown.json");
        sbmlCountDownLottie.loop(false);
        // When the countdown animation ends sbml mode begins: progress is recorded as
        // beginProgress, the views swap, touch time is zeroed and the runnable is restarted.
        sbmlCountDownLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                maskCountDown.setVisibility(View.GONE);
                beginProgress = mProgress;
                mProgressView.setVisibility(View.VISIBLE);
                mNodeProgress.setVisibility(View.GONE);
                maskBottom.setVisibility(View.VISIBLE);
                sbmlViewOffside.setVisibility(View.GONE);
                sbmlTouchTime.set(0);
                sbmlKeepTime = 15;
                // Removing first guarantees a single countdown chain, since the runnable reposts
                // itself.
                sbmlTotalHandler.removeCallbacks(sbmlKeepTimeRunnable);
                sbmlTotalHandler.postDelayed(sbmlKeepTimeRunnable, 1);


            }
        });

        linearLayout.setOnClickListener(new DrawActivity$17(this));
        balloon = findViewById(R.id.qiqiu);
        balloon.setOnClickListener(new DrawActivity$18(this));

        miao = findViewById(R.id.drawac_number);
        sbmlTopCount20 = findViewById(R.id.drawac_sbmltop);
        // A cache file that Gson cannot parse leaves roundData null and the next source is tried.
        if (ImageFileHelper.hasCacheFile(this, materialId)) {
            String json = ImageFileHelper.getCacheFileJson(this, materialId);
            try {
                roundData = gson.fromJson(json, RoundData.class);
            } catch (Exception e) {
                roundData = null;
            }
            if (roundData != null) {
                roundData.initColors();
            }
        }
        // Only ids containing "up" read the user-upload file.
        if (roundData == null && materialId.contains("up")) {
            String json = ImageFileHelper.getUserUploadFileJson(this, materialId);
            ImageData data = gson.fromJson(json, ImageData.class);
            if (data != null) {
                roundData = new RoundData(data);
            }
        }
        if (roundData == null) {
            String json = ImageFileHelper.getExternalFileJson(this, materialId);
            ImageData data = gson.fromJson(json, ImageData.class);
            if (data != null) {
                roundData = new RoundData(data);
            }
        }

        // Without data there is nothing to draw, so the activity closes and onCreate stops.
        if (roundData == null) {
            finish();
            return false;
        }

        // count the cells that have to be painted
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                Pixel pixel = roundData.map.get(i).get(j);
                // A cell counts when its colour's second entry is not white. Example: 400 cells of
                // which 100 white gives photoTotal 300.
                if (!roundData.colors.get(pixel.id)[1].equals("#ffffff")) {
                    photoTotal++;
                }
            }
        }

        // Picks the first non-white colour as the active one. If every colour is white, colorId
        // stays at 1.
        int colorId = 1;
        for (int i = 0; i < roundData.colors.size(); i++) {
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            }
            colorId = i;
            break;
        }
        // The third entry "y" marks a colour as protected; it sets DrawView's protection and the
        // protect tool's active state.
        boolean protect = roundData.colors.get(colorId)[2].equals("y");
        drawView.init(roundData, colorId, protect);
        drawView.render();

        // The property_type tags use the same numbers as the map keys and prop types.
        ToolView boom = findViewById(R.id.boom);
        boom.setTag(R.id.property_type, 0);
        ToolView eraser = findViewById(R.id.magic_eraser);
        eraser.setTag(R.id.property_type, 1);
        ToolView pen_protect = findViewById(R.id.protect);
        pen_protect.setTag(R.id.property_type, 3);
        ToolView prompt = findViewById(R.id.prompt);
        prompt.setTag(R.id.property_type, 2);
        ToolView bucket = findViewById(R.id.bucket);
        bucket.setTag(R.id.property_type, 4);

        toolViewHashMap.put(0, boom);
        toolViewHashMap.put(1, eraser);
        toolViewHashMap.put(3, pen_protect);
        toolViewHashMap.put(2, prompt);
        toolViewHashMap.put(4, bucket);

        toolViewHashMap.get(0).init(R.drawable.penqiang_icon, mPropsCountHelper.getPropStorage(0), false);
        toolViewHashMap.get(1).init(R.drawable.mofabang_icon, mPropsCountHelper.getPropStorage(1), false);
        toolViewHashMap.get(3).init(R.drawable.pen_protect_icon, mPropsCountHelper.getPropStorage(3), protect);
        toolViewHashMap.get(2).init(R.drawable.light, mPropsCountHelper.getPropStorage(2), false);
        toolViewHashMap.get(4).init(R.drawable.youqitong_icon, mPropsCountHelper.getPropStorage(4), false);

        // Style-2 copies of boom and prompt sit outside the map, so refreshToolView and
        // updateToolStatus update them by id.
        ToolView boom2 = findViewById(R.id.boom2);
        ToolView prompt2 = findViewById(R.id.prompt2);
        boom2.init(R.drawable.penqiang_icon, mPropsCountHelper.getPropStorage(0), false, 1);
        prompt2.init(R.drawable.light, mPropsCountHelper.getPropStorage(2), false, 1);

        ColorItemView colorItem = findViewById(R.id.color_item);
        ColorItemView colorItem2 = findViewById(R.id.color_item2);

        // Both palettes get items with the same ids, so lookups must go through the right group.
        addColorToGroup(roundData, colorId, colorItem, colorGroup);
        addColorToGroup(roundData, colorId, colorItem2, colorGroup2);

        ShowBubbleManager showBubbleManager = ShowBubbleManager.getShowBubbleManager();
        showBubbleManager.setPropsViewMap(1, toolViewHashMap.get(1));
        showBubbleManager.setPropsViewMap(0, toolViewHashMap.get(0));
        showBubbleManager.setPropsViewMap(3, toolViewHashMap.get(3));
        showBubbleManager.setPropsViewMap(2, toolViewHashMap.get(2));
        showBubbleManager.setPropsViewMap(4, toolViewHashMap.get(4));
        showBubbleManager.setBubbleViewMap(1, findViewById(R.id.bubble_magic_eraser));
        showBubbleManager.setBubbleViewMap(0, findViewById(R.id.bubble_bomb));
        showBubbleManager.setBubbleViewMap(3, findViewById(R.id.bubble_protect));
        showBubbleManager.setBubbleViewMap(2, findViewById(R.id.bubble_prompt));
        showBubbleManager.setBubbleViewMap(4, findViewById(R.id.bucket_prompt));

        ImageView brush = findViewById(R.id.brush);
        brush.setImageDrawable(getResources().getDrawable(R.drawable.brush_active));
        drawView.longPressMode = LONG_PRESS_PEN;
        // UPDATE_FROM_INIT lets drawHandler show current progress without rewarding completion
        // again.
        updateProgress(UPDATE_FROM_INIT);
        updateColorStatus(UPDATE_FROM_INIT);
        DbHelper.saveImageWorkInfo(new ImageWorkInfo(materialId, 0, 0L, 0));

        nestedScrollView = findViewById(R.id.scrollView);
        limitAwardView = findViewById(R.id.limit_reward_view);
        limitAwardView.setVisibility(View.GONE);
        doubleAwardView = findViewById(R.id.double_reward_view);

        style1ToolsContainer = findViewById(R.id.toolsFrameLayout);
        style2ToolsContainer = findViewById(R.id.toolsFrameLayout2);
        paintsContainer = findViewById(R.id.horizontalScrollView);
        bannerADContainer = findViewById(R.id.bottomBannerAd);

        mButtView = findViewById(R.id.butt);
        mButtView.setup(true);
        mButtView.setOnDialogListener(new DrawActivity$19(this));
        // The preference switches the butt view into sbml mode at start.
        if (PrefUtil.getKeyBoolean("FIRST_SHOW_WUDIPENQIANG", false)) {
            mButtView.startSBMLMode();
        }

        mAutoDrawGuide = findViewById(R.id.auto_draw_guide);
        mAutoDrawTimeView = findViewById(R.id.auto_draw_timer);

        // With ads on, the auto-draw guide is scheduled and the timer view starts and stops
        // automatic drawing; with ads off both views are hidden.
        if (PixelPaintExpEntry.shouldShowAd()) {
            showAutoDrawGuide();
            mAutoDrawTimeView.setOnClickListener(v -> {
                if (drawView != null) {
                    drawView.startAutoDraw();
                    mAutoDrawGuide.setVisibility(View.GONE);
                    paintComplete20 = false;
                    paintComplete50 = false;
                    paintComplete75 = false;
                    paintComplete100 = false;
                    // keep the screen on while drawing automatically; cleared when the timer finishes
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    StatRecorder.record(StatConst.MATRIX_PATH, "auto_draw_click_the_start_button", 1);
                }
            });
            mAutoDrawTimeView.setTimeListener(new AutoDrawTimeView.TimeListener() {
                @Override
                public void onFinish() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    StatRecorder.record(StatConst.MATRIX_PATH, "auto_draw_three_minutes", currentSpeed);
                    currentSpeed = 0;
                    if (drawView != null) {
                        drawView.stopAutoDraw();
                    }
                }
            });
        } else {
            mAutoDrawGuide.setVisibility(View.GONE);
            mAutoDrawTimeView.setVisibility(View.GONE);
        }

        mIconAdContainer = findViewById(R.id.icon_ad_container);
        mIconAdImage = findViewById(R.id.icon_image);

        return true;
    }

    int currentSpeed = 0;

    /**
     * The guide appears 5 s after init and hides at 15 s, so it stays for about 10 s.
     */
    private void showAutoDrawGuide() {
        mAutoDrawGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatRecorder.record(StatConst.MATRIX_PATH, "show_auto_draw_guide", 1);
                mAutoDrawGuide.setVisibility(View.VISIBLE);
            }
        }, 5000);

        mAutoDrawGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAutoDrawGuide.setVisibility(View.GONE);
            }
        }, 15000);
    }

    /**
     * Style 0 shows the first tool set and palette. Other styles show the second tool set, anchor
     * both progress views above it, show the banner, use bucket taps and create the exit ad
     * helper, which finish needs to show an exit ad.
     */
    public void setToolsContainerStyle(int imageCategory) {
        if (imageCategory == 0) {
            if (style1ToolsContainer != null) {
                style1ToolsContainer.setVisibility(View.VISIBLE);
            }
            if (paintsContainer != null) {
                paintsContainer.setVisibility(View.VISIBLE);
            }
            if (style2ToolsContainer != null) {
                style2ToolsContainer.setVisibility(View.GONE);
            }
            if (bannerADContainer != null) {
                bannerADContainer.setVisibility(View.GONE);
            }
        } else {
            if (style1ToolsContainer != null) {
                style1ToolsContainer.setVisibility(View.GONE);
            }
            if (paintsContainer != null) {
                paintsContainer.setVisibility(View.GONE);
            }
            if (style2ToolsContainer != null) {
                style2ToolsContainer.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mNodeProgress.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                        style2ToolsContainer.getId());
                ((RelativeLayout.LayoutParams) mProgressView.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                        style2ToolsContainer.getId());
            }
            if (bannerADContainer != null) {
                bannerADContainer.setVisibility(View.VISIBLE);
            }
            tapMode = TAP_MODE_PAINTBUCKET;

            showBannerAd();

            exitFullScreenHelper = new FullScreenVideoAdHelper(this, Constants.AD_DRAWDETAILS_EXIT_STORYLINE);
        }
    }

    InfoFlowAdHelper bannerAdHelper;

    /**
     * A close, close callback or failure hides the banner and unregisters its views. A full ad on
     * non-zero styles shows the image, title, text and close views and registers the ad view for
     * interaction.
     */
    private void showBannerAd() {
        if (bannerADContainer == null) {
            bannerADContainer = findViewById(R.id.bottomBannerAd);
        }
        ImageView bannerIconAd = bannerADContainer.findViewById(R.id.ad_image);
        FrameLayout videoView = bannerADContainer.findViewById(R.id.ad_video);
        TextView title = bannerADContainer.findViewById(R.id.ad_title);
        TextView subTitle = bannerADContainer.findViewById(R.id.ad_text);
        TextView callToAction = bannerADContainer.findViewById(R.id.ad_label);
        ImageView adClose = bannerADContainer.findViewById(R.id.ad_close);
        adClose.setOnClickListener(v -> {
            bannerADContainer.setVisibility(View.GONE);
            if (bannerAdHelper != null) {
                bannerAdHelper.unregisterViewForInteraction(bannerIconAd);
                bannerAdHelper.unregisterViewForInteraction(callToAction);
            }
        });
        bannerAdHelper = new InfoFlowAdHelper(this, Constants.AD_DRAW_BOTTOM_BANNER_NATIVE_TU);
        bannerAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View adView, List relativeProps) {
                bannerADContainer.setVisibility(View.GONE);
                if (bannerAdHelper != null) {
                    bannerAdHelper.unregisterViewForInteraction(adView);
                }
            }

            @Override
            public void onVideoFailed(View adView, List relativeProps) {
                bannerADContainer.setVisibility(View.GONE);
                if (bannerAdHelper != null) {
                    bannerAdHelper.unregisterViewForInteraction(adView);
                }
            }

            @Override
            public void onVideoFull(View adView, List relativeProps) {
                if (iStyle == 0) {
                    return;
                }
                TLog.w(TAG, "onVideoFull: ");
                bannerIconAd.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                subTitle.setVisibility(View.VISIBLE);
                adClose.setVisibility(View.VISIBLE);
                bannerAdHelper.registerViewForInteraction(adView);
            }
        });
        bannerAdHelper.fetchAd();
    }

    /**
     * For each non-white colour, scans the grid; the colour is finished when every cell of that id
     * has curId equal to id and is selected. The labelled break stops at the first miss. Example:
     * 49 of 50 cells right gives false. One message per colour goes to drawHandler.
     */
    public void updateColorStatus(int from) {
        boolean finished;
        for (int i = 0; i < roundData.colors.size(); i += 1) {
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            }
            finished = true;
            finishWhile:
            for (int j = 0; j < roundData.row; j += 1) {
                for (int k = 0; k < roundData.col; k += 1) {
                    Pixel pixel = roundData.map.get(j).get(k);
                    if (pixel.id == i) {
                        if (pixel.curId != pixel.id || !pixel.selected) {
                            finished = false;
                            break finishWhile;
                        }
                    }
                }
            }

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("id", i);
            data.putInt("from", from);
            if (finished) {
                data.putBoolean("finished", true);
            } else {
                data.putBoolean("finished", false);
            }
            msg.setData(data);
            msg.what = UPDATE_COLOR_STATUS;
            drawHandler.sendMessage(msg);
        }
    }

    /**
     * During the guide, painting a correct cell at step 1 moves on to step 2.
     */
    public void paintCorrectRect() {
        if (iGuidStep == 1) {
            iGuidStep++;
            guideStep(iGuidStep);
        }
    }

    /**
     * Counts non-white cells (total), correct ones (right colour and selected), selected ones
     * (paintCount), and wrong ones (selected white cells or non-white cells with the wrong
     * colour). Example: total 400 and correct 100 give 0.25. With total 0 the float division
     * yields NaN, which fails every comparison in drawHandler.
     */
    public void updateProgress(int from) {
        TLog.i(TAG, "updateProgress from  = [%s]", from);
        int total = 0;
        int correct = 0;
        int wrong = 0;
        int paintCount = 0;
        for (int i = 0; i < roundData.row; i += 1) {
            for (int j = 0; j < roundData.col; j += 1) {
                Pixel pixel = roundData.map.get(i).get(j);
                boolean isPure = roundData.colors.get(pixel.id)[1].equals("#ffffff");
                if (!isPure) {
                    total += 1;
                }
                if (!isPure && pixel.id == pixel.curId && pixel.selected) {
                    correct += 1;
                }
                if (!isPure && pixel.selected) {
                    paintCount += 1;
                }
                if ((isPure && pixel.selected) || (!isPure && pixel.selected && pixel.id != pixel.curId)) {
                    wrong += 1;
                }
            }
        }

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putFloat("progress", correct / (float) total);
        data.putInt("wrong", wrong);
        data.putInt("from", from);
        data.putInt("paintCount", paintCount);
        msg.setData(data);
        msg.what = UPDATE_PROGRESS;
        drawHandler.sendMessage(msg);
    }

    /**
     * Copies the template item's layout params, then rebuilds the group. Each non-white colour
     * becomes an item with view id equal to its index and the colorMap label. The shared listener
     * picks setActiveColor2 for items inside colorGroup2.
     */
    private void addColorToGroup(RoundData roundData, int colorId, View colorItem, LinearLayout colorGroup) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ColorItemView) colorItem).getLayoutParams();

        colorGroup.removeAllViews();
        View.OnClickListener colorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchColorCount++;
                if (v.getParent() == colorGroup2) {
                    setActiveColor2(v.getId());
                } else {
                    setActiveColor(v.getId());
                }
            }
        };
        for (int i = 0; i < roundData.colors.size(); i++) {
            if (roundData.colors.get(i)[0].equals("#ffffff")) {
                continue;
            }
            ColorItemView colorView = new ColorItemView(this);
            colorView.setId(i);
            colorView.setText(roundData.colorMap.get(i) + "");
            colorView.setColor(roundData.colors.get(i)[0]);
            colorView.setOnClickListener(colorListener);
            colorView.setLayoutParams(params);
            if (roundData.colors.get(i)[2].equals("y")) {
                colorView.setProtected(true);
            }
            if (i == colorId) {
                colorView.toggleActive();
            }
            colorGroup.addView(colorView);
        }
    }

    /**
     * DrawView gets the colour first, even when it is already active. The method then turns off
     * the normal eraser and the old active item, mirrors the colour's protection on the protect
     * tool, scrolls the item into view if hidden and, for style 0, checks whether to offer the
     * protect bubble.
     */
    public void setActiveColor(int id) {
        drawView.setUserPaintColorId(id);

        ColorItemView newColor = colorGroup.findViewById(id);
        if (newColor.getActive()) {
            return;
        }

        EraserView oldEraser = findViewById(R.id.normal_eraser);
        if (oldEraser.getActive()) {
            drawView.isEraser = false;
            oldEraser.toggleActive();
            oldEraser.invalidate();
        }

        for (int i = 0; i < colorGroup.getChildCount(); i++) {
            ColorItemView colorItem = (ColorItemView) colorGroup.getChildAt(i);
            if (colorItem.getActive()) {
                colorItem.toggleActive();
                colorItem.invalidate();
                break;
            }
        }

        if (newColor.getProtected()) {
            updateToolStatus(3, true);
        } else {
            updateToolStatus(3, false);
        }
        newColor.toggleActive();
        newColor.invalidate();


        boolean isLocked;
        Rect outRect = new Rect();
        // getLocalVisibleRect returns false when no part of the item is visible in the scrolled
        // palette.
        isLocked = !newColor.getLocalVisibleRect(outRect);
        if (isLocked) {
            int[] lateLocation = new int[2];
            newColor.getLocationOnScreen(lateLocation);
            // Scrolls so the item ends about 20 dp from the left edge.
            scrollByDistance(lateLocation[0] - DensityUtil.dp2px(20));
        }

        boolean loseColor = !newColor.getProtected();

        if (loseColor && iStyle == 0) {
            ShowBubbleManager.getShowBubbleManager().calcNeedProtectBubble(roundData, id);
        }
    }

    /**
     * Same steps as setActiveColor for the second palette; the normal eraser is still looked up by
     * its own id.
     */
    public void setActiveColor2(int id) {
        drawView.setUserPaintColorId(id);

        ColorItemView newColor = colorGroup2.findViewById(id);
        if (newColor.getActive()) {
            return;
        }

        EraserView oldEraser = findViewById(R.id.normal_eraser);
        if (oldEraser.getActive()) {
            drawView.isEraser = false;
            oldEraser.toggleActive();
            oldEraser.invalidate();
        }

        for (int i = 0; i < colorGroup2.getChildCount(); i++) {
            ColorItemView colorItem = (ColorItemView) colorGroup2.getChildAt(i);
            if (colorItem.getActive()) {
                colorItem.toggleActive();
                colorItem.invalidate();
                break;
            }
        }

        if (newColor.getProtected()) {
            updateToolStatus(3, true);
        } else {
            updateToolStatus(3, false);
        }
        newColor.toggleActive();
        newColor.invalidate();


        boolean isLocked;
        Rect outRect = new Rect();
        isLocked = !newColor.getLocalVisibleRect(outRect);
        if (isLocked) {
            int[] lateLocation = new int[2];
            newColor.getLocationOnScreen(lateLocation);
            scrollByDistance(lateLocation[0] - DensityUtil.dp2px(20));
        }

        boolean loseColor = !newColor.getProtected();

        if (loseColor && iStyle == 0) {
            ShowBubbleManager.getShowBubbleManager().calcNeedProtectBubble(roundData, id);
        }

    }

    /**
     * Example: item x 900 px, 20 dp as 60 px and scroll view x 30 give a delta of 840 - 30 = 810,
     * passed to both fling and smoothScrollBy.
     */
    public void scrollByDistance(int delta) {
        if (nestedScrollViewTop == 0) {
            int[] lateLocation = new int[2];
            nestedScrollView.getLocationOnScreen(lateLocation);
            nestedScrollViewTop = lateLocation[0];
        }
        delta = delta - nestedScrollViewTop;
        nestedScrollView.fling(delta);
        nestedScrollView.smoothScrollBy(delta, 0);
    }

    /**
     * Zooming wins over every mode when cells are smaller than minCellSize. Otherwise boom taps
     * spend prop 0 unless sbml mode is on. Normal taps paint one cell. Bucket taps spend prop 4
     * only in style 0. An empty store turns the tool off and opens MorePropsDialog.
     */
    private void handleTap(MotionEvent e) {
        if (drawView == null) {
            return;
        }
        float curX = e.getX();
        float curY = e.getY();
        if (drawView.getCurSize() < drawView.minCellSize) {//放大
            enlargeCount++;
            // Example: current size 10 and middleCellSize 40 animate a 4x zoom about the tap over
            // 300 ms.
            drawView.doAnimate((float) drawView.middleCellSize / drawView.getCurSize(), curX, curY, 300);
        } else if (tapMode == TAP_MODE_BOOM) {
            if (isSuperBomb) {
                SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                drawView.boomAt(curX, curY);
            } else {
                int boomPropStorage = mPropsCountHelper.getPropStorage(0);
                if (boomPropStorage <= 0) {
                    updateToolStatus(0, false);
                    new MorePropsDialog(this, 0).show();
                    return;
                }
                SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                drawView.boomAt(curX, curY);
                updateToolStatus(0, true);
                mPropsCountHelper.useOneProp(0);
                refreshToolView();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "喷枪");
            }
        } else if (tapMode == TAP_MODE_NORMAL) {//普通填色
            tapPaintCount++;
            drawView.doUserPaint(curX, curY, 1);
            hasPained = true;
        } else if (tapMode == TAP_MODE_PAINTBUCKET) {//油漆桶填色
            if (iStyle == 0) {
                int bucketPropStorage = mPropsCountHelper.getPropStorage(4);
                if (bucketPropStorage <= 0) {
                    updateToolStatus(4, false);
                    new MorePropsDialog(this, 4).show();
                    return;
                }
                SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                drawView.doPaintBucket(curX, curY);
                updateToolStatus(4, true);
                mPropsCountHelper.useOneProp(4);
                refreshToolView();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "油漆桶");
            } else {
                SoundManager.getSoundManager(this).playShort(SoundManager.ITEM_BOMB);
                drawView.doPaintBucket(curX, curY);
            }

        }
    }

    /**
     * Clicks are ignored while DrawView is drawing. Tools with stock toggle or spend, and tools at
     * zero start a reward ad for that prop type. Every ToolView click then records a use or claim
     * stat.
     */
    public void onClick(View v) {
        if (drawView.isDrawing) {
            return;
        }
        if (v.getId() == R.id.boom || v.getId() == R.id.boom2) {

            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            int boomPropStorage = mPropsCountHelper.getPropStorage(0);

            if (boomPropStorage > 0) {
                if (tapMode == TAP_MODE_BOOM) {
                    updateToolStatus(0, false);
                } else {
                    toast("点击大块区域进行涂色", false);
                    updateToolStatus(0, true);

                }
            } else {
                playRewardPropertyAds(v, 0);
            }
        } else if (v.getId() == R.id.bucket) {

            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            int bucketPropStorage = mPropsCountHelper.getPropStorage(4);
            if (bucketPropStorage > 0) {
                if (tapMode == TAP_MODE_PAINTBUCKET) {
                    updateToolStatus(4, false);
                } else {
                    toast("点击使用油漆桶", false);
                    updateToolStatus(4, true);
                }
            } else {
                playRewardPropertyAds(v, 4);
            }

        } else if (v.getId() == R.id.protect) {
            // Protection and the normal eraser cannot be active together.
            if (drawView.isEraser) {
                toast("橡皮擦不能使用盾牌道具", false);
                return;
            }
            ToolView activeTool = (ToolView) v;
            int protectPropStorage = mPropsCountHelper.getPropStorage(3);
            if (protectPropStorage > 0) {
                if (mProgress >= 1.0f) {
                    return;
                }
                if (activeTool.getActive()) {
                    toast("数字 " + roundData.colorMap.get(drawView.getCurId()) + " 已经被保护", false);
                    return;
                }
                SoundManager.getSoundManager(DrawActivity.this).playShort(SoundManager.ITEM_SHIELD);
                drawView.setShouldProtect(true);
                updateToolStatus(3, true);
                // Marking the colour "y" in roundData keeps its protection in the data cached at
                // onPause.
                roundData.colors.get(drawView.getCurId())[2] = "y";
                toast("已经保护了数字" + roundData.colorMap.get(drawView.getCurId()), false);
                mPropsCountHelper.savePropStorage(3, protectPropStorage - 1);
                refreshToolView();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "涂色保护");
            } else {
                playRewardPropertyAds(v, 3);
            }
        } else if (v.getId() == R.id.prompt || v.getId() == R.id.prompt2) {
            int gpsPropStorage = mPropsCountHelper.getPropStorage(2);
            if (gpsPropStorage > 0) {
                if (mProgress >= 1.0f) {
                    return;
                }
                // findViewById returns the first view with this id in the whole hierarchy, which
                // is the item in the first palette found.
                ColorItemView colorItem = findViewById(drawView.getCurId());
                if (colorItem.getFinished()) {
                    toast("这种颜色已经填涂完成", false);
                    return;
                }
                drawView.goNextPosition();
                mPropsCountHelper.savePropStorage(2, gpsPropStorage - 1);
                refreshToolView();
                StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "GPS");
            } else {
                playRewardPropertyAds(v, 2);
            }
        } else if (v.getId() == R.id.magic_eraser) {
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            int eraserPropStorage = mPropsCountHelper.getPropStorage(1);
            if (eraserPropStorage > 0) {
                // After confirmation, every selected cell whose colour differs from its target is
                // cleared, one eraser is spent, and progress and colour states are recomputed.
                new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.dialog_use_magic_eraser))
                        .setNegativeButton("取消", null).setPositiveButton("确定", (dialog, which) -> {
                    // clear every wrongly painted cell
                    for (int i = 0; i < roundData.row; i++) {
                        for (int j = 0; j < roundData.col; j++) {
                            Pixel pixel = roundData.map.get(i).get(j);
                            if (pixel.selected && pixel.curId != pixel.id) {
                                pixel.selected = false;
                            }
                        }
                    }
                    drawView.render();
                    mPropsCountHelper.savePropStorage(1, eraserPropStorage - 1);
                    refreshToolView();
                    updateProgress(UPDATE_FROM_PROGRESS_CHANGED);
                    updateColorStatus(UPDATE_FROM_PROGRESS_CHANGED);
                    StatRecorder.record(StatConst.MATRIX_PATH, "key_consume_property", "橡皮擦");
                }).create().show();

            } else {
                playRewardPropertyAds(v, 1);
            }
        } else if (v.getId() == R.id.magnifier) {
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            switchModeCount++;
            // Switching long-press mode shows a toast only when the mode actually changes.
            if (drawView.longPressMode == LONG_PRESS_PEN) {
                toast(getResources().getString(R.string.toast_change_to_magnifier), true);
            }
            drawView.longPressMode = LONG_PRESS_MAGNIFIER;
            ImageView magnifier = findViewById(R.id.magnifier);
            ImageView brush = findViewById(R.id.brush);
            brush.setImageDrawable(getResources().getDrawable(R.drawable.brush));
            magnifier.setImageDrawable(getResources().getDrawable(R.drawable.magnifier_active));
        } else if (v.getId() == R.id.brush) {
            SoundManager.getSoundManager(context).playShort(SoundManager.NORMAL_CLICK);
            switchModeCount++;
            if (drawView.longPressMode == LONG_PRESS_MAGNIFIER) {
                toast(getResources().getString(R.string.toast_change_to_brush), true);
            }
            drawView.longPressMode = LONG_PRESS_PEN;
            ImageView magnifier = findViewById(R.id.magnifier);
            ImageView brush = findViewById(R.id.brush);
            brush.setImageDrawable(getResources().getDrawable(R.drawable.brush_active));
            magnifier.setImageDrawable(getResources().getDrawable(R.drawable.magnifier));
        } else if (v.getId() == R.id.normal_eraser) {
            SoundManager.getSoundManager(context).playShort(SoundManager.PAINT_CHOOSE_ERASER);
            EraserView eraser = (EraserView) v;
            if (eraser.getActive()) {
                return;
            }
            // The normal eraser takes the active state away from the current colour and the
            // protect tool.
            for (int i = 0; i < colorGroup.getChildCount(); i++) {
                ColorItemView colorItem = (ColorItemView) colorGroup.getChildAt(i);
                if (colorItem.getActive()) {
                    colorItem.toggleActive();
                    colorItem.invalidate();
                    break;
                }
            }
            drawView.isEraser = true;
            eraser.toggleActive();
            eraser.invalidate();

            ToolView protect = findViewById(R.id.protect);
            protect.setActive(false);
            protect.invalidate();
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_activate_eraser", 1);
        } else if (v.getId() == R.id.btn_share) {
            SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
            canJumpShare = false;
            Intent intent = new Intent();
            intent.setClass(this, ShareActivity.class);
            intent.putExtra("materialId", materialId);
            intent.putExtra("iscomplete", mProgress >= 1.0f);
            intent.putExtra("storyline", iStyle == 1);
            startActivity(intent);

            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_to_save_painting", 1);
        } else if (v.getId() == R.id.btn_back) {
            SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_back_click", isPaintNew ? 2 : 1);
            int[] paintProgress = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypePaint);
            int[] paintProgress2 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypePaint2);
            int[] paintProgress3 = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypePaint3);
            // With an unfinished paint task, leaving asks for confirmation first. Otherwise a
            // lottery dialog may take over, and only without one does the activity finish.
            if ((LotteryHelper.get().mCurrentTaskType == LotteryHelper.LotteryTaskType.TaskTypePaint && paintProgress[0] < paintProgress[1]) ||
                    LotteryHelper.get().mCurrentTaskType == LotteryHelper.LotteryTaskType.TaskTypePaint2 && paintProgress2
                    [0] < paintProgress2[1] || LotteryHelper.get().mCurrentTaskType == LotteryHelper.LotteryTaskType
                    .TaskTypePaint3 && paintProgress3[0] < paintProgress3[1]) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_task_unfinishpaint_dialog_show", 1);
                showExistDialog = LotteryTaskUIManager.getInstance().showUnfinishedExsitPaintDialog(this,
                        new LotteryTaskUIManager.IUnfinishedPaintDialogListener() {
                    @Override
                    public void onCancelClicked() {
                        finish();
                    }

                    @Override
                    public void onGoPainted() {
                    }
                });
            } else {
                if (LotteryHelper.showDialogIfNecessary(getContext(), 1)) {
                    return;
                }
                finish();
            }
        }

        if (v instanceof ToolView) {
            ToolView toolView = (ToolView) v;
            if (toolView.getStorage() > 0) {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_property", toolView.getToolName());
            } else {
                StatRecorder.record(StatConst.MATRIX_PATH, "key_click_claim_property", toolView.getToolName());
            }
        }
    }

    /**
     * With unlimited props the count is set to 10 without an ad. Otherwise the prop type travels
     * as relativeProps[0] and is read back in the callback, defaulting to 0 when missing or not an
     * Integer. The callback is replaced on each call.
     */
    private void playRewardPropertyAds(View view, int propsType) {
        TLog.i(TAG, "playRewardPropertyAds");
        if (Settings.isUnlimitedProps()) {
            mPropsCountHelper.savePropStorage(propsType, 10);
            refreshToolView();
            return;
        }
        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View views, List relativeProps) {
                    int awardType = 0;
                    if (relativeProps != null && relativeProps.size() > 0 && relativeProps.get(0) instanceof Integer) {
                        awardType = (int) relativeProps.get(0);
                    }
                    TLog.i(TAG, "onVideoClosed awardType = [%d]", awardType);
                    mPropsCountHelper.sendAwardProp(awardType, 101);
                    refreshToolView();
                }

                @Override
                public void onVideoFailed(View views, List relativeProps) {
                    TLog.w(TAG, "onVideoFailed view = [%s]", views);
                }

                @Override
                public void onVideoFull(View views, List relativeProps) {
                    int awardType = 0;
                    if (relativeProps != null && relativeProps.size() > 0 && relativeProps.get(0) instanceof Integer) {
                        awardType = (int) relativeProps.get(0);
                    }
                    TLog.i(TAG, "onVideoClosed awardType = [%d]", awardType);
                    mPropsCountHelper.sendAwardProp(awardType, 101);
                    refreshToolView();
                    InteractionAdHelper.startInteractionAd(DrawActivity.this, Constants.AD_BACKUP_INTERACTION_AD);
                }
            });
            List relativeProps = new ArrayList();
            relativeProps.add(propsType);
            mRewardVideoHelper.startRewardAD(view, relativeProps);
        }
    }

    /**
     * The top toast is created once and reused with new text, while the bottom one is rebuilt each
     * time. Offsets are 100 dp from the top and 140 dp from the bottom.
     */
    public void toast(String msg, boolean top) {
        Toast toast;
        if (top) {
            if (bottomToast != null) {
                bottomToast.cancel();
            }
            if (topToast == null) {
                topToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            topToast.setGravity(Gravity.TOP, 0, Util.dip2px(context, 100));
            toast = topToast;
        } else {
            if (topToast != null) {
                topToast.cancel();
            }
            bottomToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            bottomToast.setGravity(Gravity.BOTTOM, 0, Util.dip2px(context, 140));
            toast = bottomToast;
        }
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Copies every prop count to its tool, including the style-2 copies.
     */
    public void refreshToolView() {
        toolViewHashMap.get(0).updateStorage(mPropsCountHelper.getPropStorage(0));
        toolViewHashMap.get(1).updateStorage(mPropsCountHelper.getPropStorage(1));
        toolViewHashMap.get(3).updateStorage(mPropsCountHelper.getPropStorage(3));
        toolViewHashMap.get(2).updateStorage(mPropsCountHelper.getPropStorage(2));
        toolViewHashMap.get(4).updateStorage(mPropsCountHelper.getPropStorage(4));

        ToolView boom2 = findViewById(R.id.boom2);
        ToolView prompt2 = findViewById(R.id.prompt2);
        boom2.updateStorage(mPropsCountHelper.getPropStorage(0));
        prompt2.updateStorage(mPropsCountHelper.getPropStorage(2));
    }

    /**
     * Types 0, 3 and 4 have cases. Boom and bucket are exclusive: turning one on turns the other
     * and the eraser off and sets tapMode. Turning boom off restores the style default, but
     * turning bucket off always sets normal mode. Type 3 ties DrawView, the current colour item
     * and the tool.
     */
    public void updateToolStatus(int type, boolean active) {

        ToolView toolView = toolViewHashMap.get(type);
        switch (type) {
            case 0://喷枪
                ToolView boom2 = findViewById(R.id.boom2);

                if (active) {
                    toolView.setActive(true);
                    boom2.setActive(true);

                    toolViewHashMap.get(4).setActive(false);
                    toolViewHashMap.get(4).render();

                    toolViewHashMap.get(1).setActive(false);
                    toolViewHashMap.get(1).render();
                    tapMode = TAP_MODE_BOOM;
                } else {

                    if (iStyle == 0) {
                        tapMode = TAP_MODE_NORMAL;
                    } else {
                        tapMode = TAP_MODE_PAINTBUCKET;
                    }
                    toolView.setActive(false);
                    boom2.setActive(false);
                }
                boom2.render();
                break;
            case 3:
                ColorItemView colorItem = findViewById(drawView.getCurId());
                drawView.setShouldProtect(active);
                colorItem.setProtected(active);
                toolView.setActive(active);
                break;
            case 4:
                if (active) {
                    toolView.setActive(true);

                    toolViewHashMap.get(0).setActive(false);
                    toolViewHashMap.get(0).render();

                    toolViewHashMap.get(1).setActive(false);
                    toolViewHashMap.get(1).render();
                    tapMode = TAP_MODE_PAINTBUCKET;
                } else {
                    tapMode = TAP_MODE_NORMAL;
                    toolView.setActive(false);
                }
                break;
            default:
                break;
        }

        toolView.render();
    }

    private void sendRoundData() {
        boolean isFirstOpen = PrefUtil.getKeyInt("FIRST_OPEN_STATUS", -1) == 0;

        long duration = System.currentTimeMillis() - mStartTime;
        // Counters are normalised per 30 s with a floor of 1. Example: 90 s of play and 12 colour
        // switches report 4.0; 10 s reports the raw count.
        float multi = duration / 30000f;
        if (multi < 1.0f) {
            multi = 1.0f;
        }

        DbHelper.saveOrUpdateImagePlayTime(materialId, duration);
        Map<String, Object> data = new HashMap<>();
        data.put("image_id", materialId);
        data.put("playing_time", duration);
        data.put("progress", mProgress);
        data.put(SWITCH_COLOR_COUNT, switchColorCount / multi);
        data.put(TAP_PAINT_COUNT, tapPaintCount / multi);
        data.put(LONG_PRESS_PAINT_COUNT, longPressPaintCount / multi);
        data.put(SWITCH_MODE_COUNT, switchModeCount / multi);
        data.put(SINGLE_FINGER_COUNT, singleFingerCount / multi);
        data.put(DOUBLE_FINGER_COUNT, doubleFingerCount / multi);
        data.put(ENLARGE_COUNT, enlargeCount / multi);
        data.put(SHRINK_COUNT, shrinkCount / multi);
        data.put("is_first_open", isFirstOpen);
        StatRecorder.record(StatConst.MATRIX_PATH, data);
        StatRecorder.record(StatConst.MATRIX_PATH, "paint_details_play_time", duration);
        try {
            // Formats progress with four decimals, for example 0.5 becomes "0.5000".
            StatRecorder.record(StatConst.MATRIX_PATH, "paint_exit_progress", new DecimalFormat("0.0000").format
                    (mProgress));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    boolean canJumpShare = true;

    /**
     * Reports stats before caching so each pause records one foreground span. The grid is cached
     * and IMAGE_CACHE_CHANGED posted so other screens can reload this picture.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        sendRoundData();
        Util.cacheRoundData(this, roundData, materialId);
        EventBus.getDefault().post(new MessageEvent("IMAGE_CACHE_CHANGED", materialId));

        SoundManager.getSoundManager(this).stopLongBgm(SoundManager.PAINT_BGM);

        if (doubleAwardView != null) {
            doubleAwardView.pauseTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundManager.getSoundManager(this).stopLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
    }

    @Override
    public void finish() {
        String exitCountkey = KEY_EXIT_DRAW_COUNT_FOR_STORYLINE + materialId + DateUtil.today();
        int exitCount = PrefUtil.getKeyInt(exitCountkey, 0);
        // story line paintings show a full screen ad on the first two exits of a day
        if (iStyle == 1 && exitCount < 2 && PixelPaintExpEntry
                .shouldShowAd() && exitFullScreenHelper != null) {
            exitFullScreenHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View view, List relativeProps) {
                    PrefUtil.setKey(exitCountkey, exitCount + 1);
                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }
                    DrawActivity.this.finish();
                }

                @Override
                public void onVideoFailed(View view, List relativeProps) {
                    PrefUtil.setKey(exitCountkey, exitCount + 1);
                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }
                    DrawActivity.this.finish();
                }

                @Override
                public void onVideoFull(View view, List relativeProps) {
                    PrefUtil.setKey(exitCountkey, exitCount + 1);
                    if (exitFullScreenHelper != null) {
                        exitFullScreenHelper.onDestroy();
                        exitFullScreenHelper = null;
                    }
                    DrawActivity.this.finish();
                }
            });
            exitFullScreenHelper.startShowAD(findViewById(R.id.btn_back), null);
        } else {
            super.finish();
            if (doubleAwardView != null) {

                doubleAwardView.clearTimer();
            }
            DoubleAwardManager.getInstance().clear();
        }

        // Runs on both paths, so the unlock timer stops even while the exit ad plays.
        if (mUnlockTaskTimer != null) {
            mUnlockTaskTimer.cancel();

            mUnlockTaskTimer = null;
            LotteryHelper.get().mCurrentTaskType = LotteryHelper.LotteryTaskType.TaskTypeNone;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("LibraryCategoryFragment", "onMessageEvent: " + event.event);
        // Dropping the helper first makes finish skip the exit ad.
        if ("close_drawActivity".equals(event.event)) {
            exitFullScreenHelper = null;
            finish();
        }

        if ("show_notify_close".equals(event.event)) {
            if (mNotifyCloseIv != null) {
                mNotifyCloseIv.setVisibility(View.VISIBLE);
            }
        }

        if ("auto_close_notify".equals(event.event)) {
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes the sbml mask and gives the balloon back; only then may a lottery
        // dialog or the default handling run.
        if (maskGetSBML != null && maskGetSBML.getVisibility() == View.VISIBLE) {
            maskGetSBML.setVisibility(View.GONE);
            isSbmlCirculation = true;
            balloon.setVisibility(View.VISIBLE);
            return;
        }

        if (LotteryHelper.showDialogIfNecessary(getContext(), 2)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Removes the sbml countdown, the balloon runnable and any other posts in one call.
        if (sbmlTotalHandler != null) {
            sbmlTotalHandler.removeCallbacksAndMessages(null);
        }
        adTimer.cancel();
        ShowBubbleManager.destroy();
        // Reports 0 when nothing was painted, -1 when wrong cells remain, and nothing otherwise.
        if (paintCount == 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", 0);
        } else if (wrongCount > 0) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_paint_arrive_at_milestone", -1);
        }
        if (drawView != null) {
            drawView.stopAutoDraw();
        }
        if (mIconAdHelper != null) {
            mIconAdHelper.onDestroy();
        }
        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.onDestroy();
        }
        if (SBMLVideoHelper != null) {
            SBMLVideoHelper.onDestroy();
        }
        if (bannerAdHelper != null) {
            bannerAdHelper.onDestroy();
        }
    }

    /**
     * Visibility follows two preferences, but empty notice text always hides the layout.
     */
    private void updateNotice() {
        String notifyText = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(notifyText);

        if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false)) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }

        if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true)) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }

        if (notifyText.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }

    private Context getContext() {
        return this;
    }

    /**
     * Guide step 0 only reacts to pinches. Steps 1 and up also scroll, paint on long-press drags
     * and take taps, and taps are handled only at step 1. Any gesture that sets isComplete
     * advances the guide on finger up, and step 3 hands over to MOnTouchListener.
     */
    class MGuideOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        if (iGuidStep == 0) {
                            float dis = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            // Scaling waits for a 30 px change. Example: 200 to 240 px scales by
                            // 1.2 and makes 240 the new base.
                            if (Math.abs(dis - lastDistance) > 30) {
                                drawView.doScale(dis / lastDistance, scaleCenter.x, scaleCenter.y);
                                lastDistance = dis;
                                isComplete = true;
                            }
                        }
                        float deltaX = scaleCenter.x - lastCenter.x;
                        float deltaY = scaleCenter.y - lastCenter.y;
                        drawView.doScroll(-deltaX, -deltaY);
                        lastCenter.set(scaleCenter);
                    }
                    if (iGuidStep >= 1) {
                        if (event.getPointerCount() > 1) {
                            scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            float dis = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            if (Math.abs(dis - lastDistance) > 30) {
                                drawView.doScale(dis / lastDistance, scaleCenter.x, scaleCenter.y);
                                lastDistance = dis;
                            }
                            float deltaX = scaleCenter.x - lastCenter.x;
                            float deltaY = scaleCenter.y - lastCenter.y;
                            drawView.doScroll(-deltaX, -deltaY);
                            lastCenter.set(scaleCenter);

                        }
                        if (event.getPointerCount() == 1) {
                            if (isTap) {//如果offset大于5就不是点击
                                float curX = event.getX();
                                float curY = event.getY();
                                if (Util.getDistance(lastCenter.x, lastCenter.y, curX, curY) > 5) {
                                    isTap = false;
                                }
                            }
                            if (!hasLongPressed) {
                                drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                                lastCenter.set(event.getX(), event.getY());
                            } else {
                                if (!allowOperation) {
                                    return false;
                                }

                                hasPained = true;
                                final float curX = event.getX();
                                final float curY = event.getY();
                                drawView.isDrawing = true;
                                ArrayList<Point> drawBox = new ArrayList<>();
                                float offset = Util.getDistance(lastCenter.x, lastCenter.y, curX, curY);
                                // Example: offset 35 gives three points at 10, 20 and 30 px along
                                // the line plus the end point, so a fast drag leaves no gaps.
                                if (offset > 15) {
                                    // fill the gap between the two touch points every 10 px
                                    int groupCnt = (int) (offset / 10);
                                    for (int i = 0; i < groupCnt; i++) {
                                        Point pt = new Point();
                                        pt.x = lastCenter.x + (curX - lastCenter.x) * (i + 1) * (10 / offset);
                                        pt.y = lastCenter.y + (curY - lastCenter.y) * (i + 1) * (10 / offset);
                                        drawBox.add(pt);
                                    }
                                    drawBox.add(new Point(curX, curY));
                                    drawView.doUserPaint(drawBox, 0);
                                    isComplete = true;
                                }
                                lastCenter.set(event.getX(), event.getY());
                            }

                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (iGuidStep == 1) {
                        if (!hasLongPressed && pinchMode == PINCH_MODE_FREE) {
                            singleFingerCount++;
                        } else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE) {
                            doubleFingerCount++;
                        }
                        hasLongPressed = false;
                        pinchMode = PINCH_MODE_FREE;
                        drawView.isDrawing = false;
                        drawView.setMagnifierDirect(event.getX(), event.getY());
                        if (isTap) {
                            handleTap(event);
                        }
                        isTap = true;
                    }
                    // Step 2 advances to 3 here, which ends the guide.
                    if (isComplete && iGuidStep <= 2) {
                        iGuidStep++;
                        guideStep(iGuidStep);
                        isComplete = false;
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    lastCenter.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastCenter.set(scaleCenter);
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                default:
                    break;
            }
            if (iGuidStep == 2) {
                // Long presses are only detected at the long-press step.
                detector.onTouchEvent(event);
            }
            return true;
        }
    }

    /**
     * Normal gestures: one finger scrolls or, after a long press, paints. Two fingers pinch and
     * pan. A tap that stays within 5 px acts through handleTap on finger up, and every event goes
     * to the long-press detector.
     */
    class MOnTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP:
                    // keep the pinch center on the pointers that stay down
                    if (pinchMode == PINCH_MODE_SCALE) {
                        if (event.getPointerCount() > 2) {
                            // getAction() >> 8 is the index of the lifted pointer. Example: with
                            // three fingers, if finger 0 lifts, the new center is between fingers
                            // 1 and 2.
                            if ((event.getAction() >> 8) == 0) {
                                scaleCenter.set(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            } else if ((event.getAction() >> 8) == 1) {
                                scaleCenter.set(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                                lastCenter.set(scaleCenter);
                            }
                        } else {
                            // With two fingers left, the remaining one becomes the scroll anchor
                            // so the view does not jump.
                            if ((event.getAction() >> 8) == 0) {
                                lastCenter.set(event.getX(1), event.getY(1));
                            } else if ((event.getAction() >> 8) == 1) {
                                lastCenter.set(event.getX(0), event.getY(0));
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        float dis = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        if (Math.abs(dis - lastDistance) > 30) {
                            drawView.doScale(dis / lastDistance, scaleCenter.x, scaleCenter.y);
                            lastDistance = dis;
                        }
                        // Moving the pinch midpoint pans the picture by the same amount.
                        float deltaX = scaleCenter.x - lastCenter.x;
                        float deltaY = scaleCenter.y - lastCenter.y;
                        drawView.doScroll(-deltaX, -deltaY);
                        lastCenter.set(scaleCenter);
                    }
                    if (event.getPointerCount() == 1) {
                        if (isTap) {//如果offset大于5就不是点击
                            float curX = event.getX();
                            float curY = event.getY();
                            if (Util.getDistance(lastCenter.x, lastCenter.y, curX, curY) > 5) {
                                isTap = false;
                            }

                        }
                        if (!hasLongPressed) {
                            drawView.doScroll(lastCenter.x - event.getX(), lastCenter.y - event.getY());
                            lastCenter.set(event.getX(), event.getY());
                        } else {
                            if (!allowOperation) {
                                return false;
                            }

                            hasPained = true;
                            final float curX = event.getX();
                            final float curY = event.getY();
                            drawView.isDrawing = true;
                            ArrayList<Point> drawBox = new ArrayList<>();
                            float offset = Util.getDistance(lastCenter.x, lastCenter.y, curX, curY);
                            // Moves of 15 px or less add no paint, but lastCenter still moves to
                            // the new point below.
                            if (offset > 15) {
                                // fill the gap between the two touch points every 10 px
                                int groupCnt = (int) (offset / 10);
                                for (int i = 0; i < groupCnt; i++) {
                                    Point pt = new Point();
                                    pt.x = lastCenter.x + (curX - lastCenter.x) * (i + 1) * (10 / offset);
                                    pt.y = lastCenter.y + (curY - lastCenter.y) * (i + 1) * (10 / offset);
                                    drawBox.add(pt);
                                }
                                drawBox.add(new Point(curX, curY));
                                drawView.doUserPaint(drawBox, 0);
                            }
                            lastCenter.set(event.getX(), event.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Finger up stops the touch timer, and the next finger down starts a new one.
                    if (sbmlTouchTimerTask != null && sbmlTouchTimer != null) {
                        sbmlTouchTimer.cancel();
                        sbmlTouchTimer = null;
                        sbmlTouchTimerTask.cancel();
                        sbmlTouchTimerTask = null;
                    }

                    // Gestures that were not long presses count as single- or two-finger gestures
                    // for the stats.
                    if (!hasLongPressed && pinchMode == PINCH_MODE_FREE) {
                        singleFingerCount++;
                    } else if (!hasLongPressed && pinchMode == PINCH_MODE_SCALE) {
                        doubleFingerCount++;
                    }
                    hasLongPressed = false;
                    pinchMode = PINCH_MODE_FREE;
                    drawView.isDrawing = false;
                    // Gesture state is reset before handleTap so the tap sees a clean DrawView
                    // state.
                    drawView.setMagnifierDirect(event.getX(), event.getY());
                    if (isTap) {
                        handleTap(event);
                    }
                    isTap = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastCenter.set(event.getX(), event.getY());
                    // measures how long the finger stays on the canvas
                    if (sbmlTouchTimer == null && sbmlTouchTimerTask == null) {
                        sbmlTouchTimer = new Timer();
                        sbmlTouchTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                sbmlTouchTime.incrementAndGet();
                            }
                        };
                        sbmlTouchTimer.schedule(sbmlTouchTimerTask, 0, 1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger turns the gesture into a pinch, so it can no longer be a
                    // tap.
                    isTap = false;
                    pinchMode = PINCH_MODE_SCALE;
                    scaleCenter.set(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastCenter.set(scaleCenter);
                    lastDistance = Util.getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                default:
                    break;
            }
            // Returning true keeps the canvas receiving the rest of each gesture.
            detector.onTouchEvent(event);
            return true;
        }
    }

}
