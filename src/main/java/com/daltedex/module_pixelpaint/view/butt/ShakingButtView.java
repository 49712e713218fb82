/*
 * Shows a draggable floating button on one random side with a looping animation; a tap starts a
 * reward video or opens an icon ad, then asks the host to show a dialog. setup picks the reward
 * video helper by experiment group and, for the experiment group, loads an icon ad while today's
 * click count is under the limit. The video callbacks hide the button and notify the
 * OnDialogListener according to mGiftMode. After a full view they start a 30-second timer that
 * shows the button again. Touch handling drags the view, snaps it to the nearer screen edge on
 * release, and onLayout reapplies that position after each layout pass.
 */
package com.daltedex.module_pixelpaint.view.butt;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.PiPiPrizeUtil;

import java.util.List;
import java.util.Random;

public class ShakingButtView extends RelativeLayout {

    private static final String TAG = "ShakingButtView";
    /**
     * Daily click count at or above which the icon ad is neither loaded in setup nor used by a
     * click in SBML mode.
     */
    private static final int NAGA_LIMIT = 10;
    /**
     * Delay of 30,000 ms before the button reappears after a fully watched reward video.
     */
    private static final long NEXT_SHOW_DURATION = 30L * 1000;

    private Random mRandom;
    /**
     * Last draw from handlerPrize; it is only read by the threshold test right after the draw.
     */
    private int mRandomInt;
    private View rootView;
    RelativeLayout leftContainer, rightContainer;
    LottieAnimationView leftButtAnim, rightButtAnim;
    private ImageView leftText, rightText;

    Context mContext;
    /**
     * Compared against getRandom(), which returns 0 or 1, to choose which side shows the button.
     */
    private static final int MODE_LEFT_BUTT = 0;
    private static final int MODE_RIGHT_BUTT = 1;

    /**
     * Chooses what the click listener and the video callbacks hand out: props by default, SBML
     * once startSBMLMode runs. No shown code switches it back.
     */
    int mGiftMode = SEND_PROP;
    /**
     * Gift mode codes compared in the click listener and the video callbacks.
     */
    private static final int SEND_SBML = 101;
    private static final int SEND_PROP = 102;

    /**
     * Scratch bounds computed on each drag move for the edge checks.
     */
    private float mLeft;
    private float mTop;
    private float mRight;
    private float mBottom;
    /**
     * Running totals of drag offsets; mDy is also adjusted on release and reapplied in onLayout,
     * so the vertical position survives a relayout.
     */
    private int mDx;
    private int mDy;
    private static final long SEC_INTERVAL_MILLS = 1000;
    private CountDownTimer mCountDownTimer;
    /**
     * Created only in setup, so a click before setup starts no reward video.
     */
    RewardVideoAdHelper adHelper;
    /**
     * Set only in the experiment group when the daily count was under NAGA_LIMIT at setup;
     * otherwise null, which sends SBML clicks to the reward video.
     */
    InfoFlowAdHelper mIconAdHelper;
    /**
     * Holds the object from the last successful icon ad load; while it is null, a click skips the
     * ad click.
     */
    AD mAD;

    /**
     * Host callbacks: showDialog in prop mode and showSBML in SBML mode, called after a reward
     * video or 1.5 s after an icon ad click.
     */
    public interface OnDialogListener {
        void showDialog();
        void showSBML();
    }

    public ShakingButtView(Context context) {
        this(context, null);
    }

    public ShakingButtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakingButtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view and caches both side containers, their animations and
     * their text images; the later methods use these references directly.
     */
    private void init() {
        rootView = inflate(mContext, R.layout.item_shake_butt_view, this);
        leftContainer = rootView.findViewById(R.id.left_butt_container);
        rightContainer = rootView.findViewById(R.id.right_butt_container);
        leftButtAnim = rootView.findViewById(R.id.left_butt);
        rightButtAnim = rootView.findViewById(R.id.right_butt);
        leftText = rootView.findViewById(R.id.left_text);
        rightText = rootView.findViewById(R.id.right_text);
    }

    /**
     * Must run before clicks do anything. When ads are off it hides both sides and makes no
     * helper; otherwise it picks the reward ad unit by group and registers the video callbacks.
     */
    public void setup(boolean isExperimentGroup) {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            leftContainer.setVisibility(GONE);
            rightContainer.setVisibility(GONE);
            return;
        }
        if (isExperimentGroup) {
            adHelper = new RewardVideoAdHelper(mContext, Constants.AD_SHAKE_BUTT_REWARD_NEW_TU);
            //Naga Icon 广告
            initNagaIconAd();
        } else {
            adHelper = new RewardVideoAdHelper(mContext, Constants.AD_SHAKE_BUTT_REWARD_TU);
        }
        // Both success callbacks branch on mGiftMode as it is when the video ends, not as it was
        // at the click.
        adHelper.setCallback(new IVideoRewardCallback() {
            // A closed video notifies the host by mode and hides both sides but starts no timer.
            // The button stays hidden until onAttachedToWindow runs again.
            @Override
            public void onVideoClosed(View view, List<AD> list) {
                if (mDialogListener != null) {
                    if (mGiftMode == SEND_PROP) {
                        mDialogListener.showDialog();
                    } else if (mGiftMode == SEND_SBML) {
                        mDialogListener.showSBML();
                    }
                }
                leftButtAnim.clearAnimation();
                rightButtAnim.clearAnimation();
                leftContainer.setVisibility(GONE);
                rightContainer.setVisibility(GONE);
            }
            // A fully watched video does the same, then schedules the button's return after
            // NEXT_SHOW_DURATION and opens an interstitial for the hosting activity.
            @Override
            public void onVideoFull(View view, List<AD> list) {
                if (mDialogListener != null) {
                    if (mGiftMode == SEND_PROP) {
                        mDialogListener.showDialog();
                    } else if (mGiftMode == SEND_SBML) {
                        mDialogListener.showSBML();
                    }
                }
                leftButtAnim.clearAnimation();
                rightButtAnim.clearAnimation();
                leftContainer.setVisibility(GONE);
                rightContainer.setVisibility(GONE);
                startTimer(NEXT_SHOW_DURATION);
                //奖励视频完整观看后弹出插屏广告
                InteractionAdHelper.startInteractionAd(ContextUtil.getActivityFromView(ShakingButtView.this), Constants.AD_BACKUP_INTERACTION_AD);
            }
            // Failures change nothing, so the button keeps its current state.
            @Override
            public void onVideoFailed(View view, List<AD> list) {

            }
        });
    }

    /**
     * Loads the icon ad only while today's click count is below NAGA_LIMIT. On success it keeps
     * the result in mAD and exposes it, but skips both once the context's activity is no longer
     * alive.
     */
    private void initNagaIconAd() {
        TLog.i(ShakingButtView.class, "initNagaIconAd");
        // The key joins the value of DateUtil.today() and a fixed name with an underscore, so each
        // new today() value starts a fresh count at 0. The click listener builds the same key, so
        // setup and clicks share one counter.
        String ADShakeButtTU095ShowCountKey = String.format("%s_%s"
                , DateUtil.today()
                , "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT");
        int tu095ShowCount = PrefUtil.getKeyInt(ADShakeButtTU095ShowCountKey, 0);
        TLog.i(ShakingButtView.class, "tu095ShowCount = [%s]", tu095ShowCount);
        if (tu095ShowCount < NAGA_LIMIT) {
            mIconAdHelper = new InfoFlowAdHelper(mContext, Constants.AD_SHAKE_BUTT_REWARD_NEW_TU_EZ);
            mIconAdHelper.setCallback(new InfoFlowAdHelper.ICallback() {

                @Override
                public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {

                    TLog.i(ShakingButtView.class, "onImageSuccess title = [%s] imageurl = [%s] brand = [%s]", ad.getDesc(), ad.getImageUrl(), ad.getBrand());
                    if (!ContextUtil.activityIsAlive(mContext)) {
                        return;
                    }

                    if (ad == null) return;
                    mAD = ad;
                    // Exposure is always reported against rightContainer, whichever side is
                    // showing.
                    mIconAdHelper.expose(rightContainer, mAD);
                }
            });
            mIconAdHelper.fetchAd();
        }
    }

    /**
     * Each attach shows the button on a random side unless ads are off, whether or not setup has
     * been called.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return;
        }
        int randomPosition = getRandom();
        if (randomPosition == MODE_LEFT_BUTT) {
            playLeftAnim();
        } else if (randomPosition == MODE_RIGHT_BUTT) {
            playRightAnim();
        }
    }

    /**
     * Switches to SBML gifts and swaps both text images, so the next click takes the SBML branch
     * and the video callbacks call showSBML.
     */
    public void startSBMLMode() {
        mGiftMode = SEND_SBML;
        leftText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_left_superbomb));
        rightText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_right_superbomb));
        TLog.i(TAG, "startSBMLMode mGiftMode = [%s]", mGiftMode);
    }

    /**
     * Creates a single Random on first use and returns 0 or 1, matching MODE_LEFT_BUTT or
     * MODE_RIGHT_BUTT.
     */
    private int getRandom() {
        if (mRandom == null) {
            mRandom = new Random();
        }
        return mRandom.nextInt(2);
    }

    /**
     * Shows only the left side: starts its animation, wires the shared click listener, sets the
     * text image for the current mode, hides the right side and records a show stat.
     */
    private void playLeftAnim() {
        if (leftContainer == null || rightContainer == null || leftButtAnim == null
            || rightButtAnim == null) {
            return;
        }
        leftContainer.setVisibility(VISIBLE);
        leftButtAnim.playAnimation();

        leftContainer.setOnClickListener(mClicklistener);
        if (mGiftMode == SEND_PROP) {
            leftText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_left));
        } else if (mGiftMode == SEND_SBML) {
            leftText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_left_superbomb));
        }

        rightContainer.setVisibility(GONE);
        rightButtAnim.clearAnimation();
        StatRecorder.record(StatConst.MATRIX_PATH, "show_shake_butt", 1);
    }

    /**
     * Right-side counterpart of playLeftAnim, with the same steps and the same stat.
     */
    private void playRightAnim() {
        if (leftContainer == null || rightContainer == null || leftButtAnim == null
            || rightButtAnim == null) {
            return;
        }
        rightContainer.setVisibility(VISIBLE);
        rightButtAnim.setScaleY(1);
        // A scaleX of -1 flips the same animation horizontally so the right button faces the other
        // way; scaleY is set back to 1 alongside it.
        rightButtAnim.setScaleX(-1);
        rightButtAnim.playAnimation();

        rightContainer.setOnClickListener(mClicklistener);
        if (mGiftMode == SEND_PROP) {
            rightText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_right));
        } else if (mGiftMode == SEND_SBML) {
            rightText.setImageDrawable(getResources().getDrawable(R.drawable.butt_text_right_superbomb));
        }
        leftContainer.setVisibility(GONE);
        leftButtAnim.clearAnimation();
        StatRecorder.record(StatConst.MATRIX_PATH, "show_shake_butt", 1);
    }

    /**
     * Cancelling first keeps a single pending timer, so a second full view restarts the countdown
     * instead of queueing two re-shows.
     */
    private void startTimer(long duration) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(duration, SEC_INTERVAL_MILLS) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // When the countdown ends, the button reappears on a random side, but only if the
            // activity behind mContext is still alive.
            @Override
            public void onFinish() {
                if (ContextUtil.activityIsAlive(mContext)) {
                    int randomPosition = getRandom();
                    if (randomPosition == MODE_LEFT_BUTT) {
                        playLeftAnim();
                    } else if (randomPosition == MODE_RIGHT_BUTT) {
                        playRightAnim();
                    }
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Stops both animations, releases the reward video helper and cancels any pending re-show, so
     * no timer callback fires after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (leftButtAnim != null) leftButtAnim.clearAnimation();
        if (rightButtAnim != null) rightButtAnim.clearAnimation();
        if (adHelper != null) adHelper.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Shared by both containers. SBML mode uses the icon ad while the daily count is below
     * NAGA_LIMIT and the helper exists, otherwise the reward video, and raises the daily count on
     * every SBML click. Prop mode starts the reward video and sends a prize at click time, before
     * any video callback.
     */
    OnClickListener mClicklistener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TLog.i(TAG, "dapipi onClick mGiftMode = [%s]", mGiftMode);
            if (mGiftMode == SEND_SBML) {
                String ADShakeButtTU095ShowCountKey = String.format("%s_%s"
                        , DateUtil.today()
                        , "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT");
                int tu095ShowCount = PrefUtil.getKeyInt(ADShakeButtTU095ShowCountKey, 0);
                TLog.i(ShakingButtView.class, "tu095ShowCount = [%s]", tu095ShowCount);

                //Naga Icon 广告; without one (the control group) the reward video plays
                if (tu095ShowCount >= NAGA_LIMIT || mIconAdHelper == null) {
                    if (adHelper != null) {
                        adHelper.startRewardAD(view, null);
                    }
                    if (mGiftMode == SEND_PROP) {
                        handlerPrize();
                    }
                } else {
                    // The icon ad path hides the button at once, clicks the loaded ad if there is
                    // one and fetches the next, then asks the host for the SBML dialog after 1,500
                    // ms.
                    if (mIconAdHelper != null) {
                        leftButtAnim.clearAnimation();
                        rightButtAnim.clearAnimation();
                        leftContainer.setVisibility(GONE);
                        rightContainer.setVisibility(GONE);

                        if (mAD != null && null != mIconAdHelper) {
                            mIconAdHelper.click(view, mAD);

                            //刷新广告，预加载
                            mIconAdHelper.fetchAd();
                        }

                        //1.5秒之后弹框
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDialogListener.showSBML();
                            }
                        }, 1500);
                    }
                }
                //当日点击数
                PrefUtil.setKey(ADShakeButtTU095ShowCountKey, tu095ShowCount + 1);
            } else {
                if (adHelper != null) {
                    adHelper.startRewardAD(view, null);
                }
                if (mGiftMode == SEND_PROP) {
                    handlerPrize();
                }
            }
            // Recorded for every click in both modes.
            StatRecorder.record(StatConst.MATRIX_PATH, "click_shake_butt", 1);
        }

    };

    /**
     * Draws a number and sends one random prize with a count of 4 when the draw is above 75, else
     * with a count of 1. For example, a draw of 80 sends 4 and a draw of 75 sends 1.
     */
    final void handlerPrize() {
        mRandomInt = PiPiPrizeUtil.getRandomInt(100);
        if (mRandomInt > 75) {
            GamePropsCountHelper.getInstance()
                    .sendLotteryProp(PiPiPrizeUtil.getRandomPrize(), 4);
        } else {
            GamePropsCountHelper.getInstance()
                    .sendLotteryProp(PiPiPrizeUtil.getRandomPrize(), 1);
        }
    }

    /**
     * Set by the host; the video callbacks check it for null before calling it.
     */
    OnDialogListener mDialogListener;

    public void setOnDialogListener(OnDialogListener listener) {
        mDialogListener = listener;
    }

    /**
     * The painting's progress, 0 to 1: a finished painting has no more use for the button.
     */
    public void setProgress(float progress) {
        // Values below 1.0 change nothing.
        if (progress >= 1.0f) {
            leftButtAnim.clearAnimation();
            rightButtAnim.clearAnimation();
            leftContainer.setVisibility(GONE);
            rightContainer.setVisibility(GONE);
        }
    }

    /**
     * Records the down point for every gesture, including ones that end on a child. It takes the
     * gesture from the child containers only on a move of at least 5 px on both axes; for example,
     * 10 px right and 2 px down stays with the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = event.getX();
                mMoveY = event.getY();
                if (Math.abs(mMoveX - mLastTouchX) < 5
                        || Math.abs(mMoveY - mLastTouchY) < 5) {
                    return false;
                }

                return true;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Set during a move when the new left or right edge would pass the screen edge, which triggers
     * a corrective offset below.
     */
    boolean moveRight = false;
    boolean moveLeft = false;
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;
    private float mMoveX = 0;
    private float mMoveY = 0;
    /**
     * Edge chosen on release and reapplied in onLayout. Its initial false value means the right
     * edge until the first release.
     */
    private boolean isLeft = false;

    /**
     * Always consumes the event. mLastTouchX and mLastTouchY are not updated on move: the view
     * shifts by each delta, so the finger's local position is measured against the original down
     * point again, which makes dx a per-event delta.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                moveRight = false;
                moveLeft = false;
                final float x = event.getX();
                final float y = event.getY();

                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;

                mLeft = getLeft() + dx;
                mTop = getTop() + dy;
                mRight = getRight() + dx;
                mBottom = getBottom() + dy;


                // Example: a left of 10 and a dx of -30 give an mLeft of -20. After the view is
                // offset by -30, the correction below moves it back by 20 to a left of 0.
                if (mLeft < 0) {
                    moveLeft = true;
                    mLeft = 0;
                    mRight = mLeft + getWidth();
                }

                // The right edge is clamped to the screen width the same way, and the later offset
                // pulls the view back so its right edge sits on the screen edge.
                if (mRight > getMaxWidth(mContext)) {
                    moveRight = true;
                    mRight = getMaxWidth(mContext);
                    mLeft = mRight - getWidth();
                }

                if (mTop < 0) {
                    mTop = 0;
                    mBottom = mTop + getHeight();
                }

                if (mBottom > getMaxHeight(mContext)) {
                    mBottom = getMaxHeight(mContext);
                    mTop = mBottom - getHeight();
                }

                // Compound assignment truncates the float sum to an int; for example, mDy 10 plus
                // dy 3.7 becomes 13.
                mDx += dx;
                mDy += dy;

                // The offsets use the delta truncated to whole pixels.
                offsetLeftAndRight((int) dx);
                offsetTopAndBottom((int) dy);

                if (moveLeft) {
                    offsetLeftAndRight(-getLeft());
                }

                if (moveRight) {
                    offsetLeftAndRight(getMaxWidth(mContext) - getRight());
                }

                break;
            case MotionEvent.ACTION_UP:
                // Release snaps to the edge on the finger's side of the screen middle. On a 1080
                // px wide screen, a raw x of 700 is past 540, so the view goes to the right edge.
                if ((int) event.getRawX() > getMaxWidth(mContext) / 2) {
                    isLeft = false;
                    offsetLeftAndRight(getMaxWidth(mContext) - getRight());
                    invalidate();
                } else {
                    isLeft = true;
                    offsetLeftAndRight(-getLeft());
                    invalidate();
                }

                //上下拖到位置处缓存
                if (getTop() < 0) {
                    // Pulling the view back inside the screen adds the same amount to mDy, so
                    // onLayout restores the clamped position; for example, a top of -40 adds 40.
                    mDy = mDy + (-getTop());
                    offsetTopAndBottom(-getTop());
                }
                if (getBottom() > getMaxHeight(mContext)) {
                    mDy = mDy + (getMaxHeight(mContext) - getBottom());
                    offsetTopAndBottom(getMaxHeight(mContext) - getBottom());
                }

                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * After the parent places this view, the accumulated vertical drag and the chosen edge are
     * applied again, so a relayout doesn't lose the dragged position.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        offsetTopAndBottom(mDy);
        if (isLeft) {
            offsetLeftAndRight(-getLeft());
        } else {
            offsetLeftAndRight(getMaxWidth(mContext) - getRight());
        }
    }

    /**
     * 获取最大屏幕宽度
     */
    public static int getMaxWidth(Context context) {
        // Reads the default display's metrics on every call, and the drag handlers call it several
        // times per event.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        return widthPixels;
    }

    /**
     * 获取最大屏幕高度
     */
    public static int getMaxHeight(Context context) {
        // Height counterpart, used for the vertical clamps in onTouchEvent.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        return heightPixels;
    }


}
