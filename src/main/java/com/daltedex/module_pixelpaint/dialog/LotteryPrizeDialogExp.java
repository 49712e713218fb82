/*
 * Shows a modal prize dialog for phone fragments (手机碎片) and optionally lets the user double the
 * award by watching a reward video. The constructors store the prize data, then initDialog builds
 * the views, sets up the reward-video helper and starts a native ad fetch into an inline
 * container. Finishing a reward video triggers a server request; a confirmed result reports back
 * through DoublePatchCallback and closes the dialog. Every dismissal releases both ad helpers.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.dialer.commercial.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ResultInfo;
import com.daltedex.module_pixelpaint.commercial.InteractionAdHelper;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Non-cancelable dialog that handles its own button clicks. The button shown depends on whether
 * the double option was requested.
 */
public class LotteryPrizeDialogExp extends Dialog implements View.OnClickListener {
    /**
     * Receives the user's final choice: getDoublePatchCallback only after the server confirms the
     * doubled award, normalCallback when the user declines the double from the double layout.
     */
    public interface DoublePatchCallback {
        void getDoublePatchCallback();

        void normalCallback();
    }

    private DoublePatchCallback mDoublePatchCallback;
    private String mText;
    private int mDrawable;
    private String mType;
    private String mPriceId;
    private float mPatchNum;
    private String mPatchNumCode;
    /**
     * Fragments the user already holds. The shortfall shown is 10 minus this value.
     */
    private float mTotalPatchNum;
    /**
     * Chooses between the double-or-normal button row and the single normal button.
     */
    private boolean mIsDouble;

    private ImageView close;
    private ImageView img;

    private TextView mPatchNumView;
    private TextView mPrizeView;
    private TextView mDNormalView;
    private TextView mNormalBtn;
    private LottieAnimationView mAnimView;

    private RewardVideoAdHelper doubleAdPresenter;
    private LinearLayout mDoubleBtnsll;

    CommercialAdPresenter streamPresenter;
    /**
     * Formats fragment counts with exactly one decimal, e.g. 2 becomes "2.0" and 2.35 becomes
     * "2.4" under the default half-even rounding.
     */
    DecimalFormat df = new DecimalFormat("0.0");
    Context mContext;

    private String md5Price;

    /**
     * The level argument is not stored. mText becomes the prize line and the patch fields stay
     * zero, so the count line reads "*0.0".
     */
    public LotteryPrizeDialogExp(Context context, int level, int drawable, String text) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mDrawable = drawable;
        mText = text;
        initDialog(context);
    }

    public LotteryPrizeDialogExp(Context context, int drawable, String text) {
        this(context, 0, drawable, text);
    }

    /**
     * Leaves mText null, which makes initDialog build the prize line from the remaining-fragment
     * count instead.
     */
    public LotteryPrizeDialogExp(Context context, float patchNum, String patchNumCode, float totalPatchNum, int drawable, boolean isDouble) {
        super(context, R.style.dialog_ad);
        mContext = context;
        mPatchNum = patchNum;
        mPatchNumCode = patchNumCode;
        mTotalPatchNum = totalPatchNum;
        mDrawable = drawable;
        mIsDouble = isDouble;
        initDialog(context);
    }

    /**
     * Window sizing waits until onCreate, because views are already built in the constructor but
     * the window attributes are applied at creation: centered, 352dp wide, height wrapping the
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = DimentionUtil.dp2px(352);
        getWindow().setAttributes(wlp);
    }

    /**
     * Runs from the constructors, so every field it reads must be assigned before the call. The
     * two-argument form of findViewById works here only because setContentView has already run.
     */
    private void initDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize_exp, null);
        setContentView(contentView);

        // Back press and outside taps cannot close the dialog. Every exit goes through a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        close = contentView.findViewById(R.id.btn_act);
        img = contentView.findViewById(R.id.img);
        mPatchNumView = contentView.findViewById(R.id.patch_num);
        mPrizeView = contentView.findViewById(R.id.tv_prize);
        mDoubleBtnsll = contentView.findViewById(R.id.double_ll);
        mAnimView = contentView.findViewById(R.id.double_btn);
        mDNormalView = contentView.findViewById(R.id.double_normal_btn);
        mNormalBtn = contentView.findViewById(R.id.normal_btn);
        mDNormalView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ImageView adimage = findViewById(R.id.adimage);
        FrameLayout adview = findViewById(R.id.adview);
        RelativeLayout adviewcontainer = findViewById(R.id.adviewcontainer);
        // The ad area stays hidden until renderAd receives at least one ad.
        adviewcontainer.setVisibility(View.GONE);
        ImageView ad_lottie = contentView.findViewById(R.id.ad_lottie);

        mPrizeView.setText(mText);
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        mPatchNumView.setText("手机碎片*" + df.format(mPatchNum));
        // Example: with a total of 7.5 the line reads "还差2.5个碎片即可兑换手机". With 10 or more, num is
        // not above zero and the collected message is shown.
        float num = 10 - mTotalPatchNum;
        if (mText == null) mPrizeView.setText(num > 0 ? "还差" + df.format(num) + "个碎片即可兑换手机" : "碎片已集齐，可兑换手机");

        LottieAnimUtils.startLottieAnim(mAnimView, "fb_json", true);

        if (mIsDouble) {
            mDoubleBtnsll.setVisibility(View.VISIBLE);
            mNormalBtn.setVisibility(View.GONE);
        } else {
            mDoubleBtnsll.setVisibility(View.GONE);
            mNormalBtn.setVisibility(View.VISIBLE);
        }

        // Creates the reward helper before the click listeners are attached, so the double
        // button's null check passes once construction completes.
        lotteryDouble();

        close.setOnClickListener(this);
        mAnimView.setOnClickListener(this);
        mDNormalView.setOnClickListener(this);
        mNormalBtn.setOnClickListener(this);

        // Native ad request for the inline slot. The result arrives in renderAd, which may run
        // after the dialog has closed.
        streamPresenter = new CommercialAdPresenter(mContext, Constants.AD_LOTTERY_DOOUBLE_COMMERCIAL_TU, new IAdView() {
            @Override
            public void renderAd(List<AD> ads) {
                // Ignores late results when the host activity is gone or the dialog is no longer
                // showing, so nothing is drawn into a dismissed window.
                if (!ContextUtil.activityIsAlive(mContext)) return;
                if (!isShowing()) return;
                if (ads != null && ads.size() > 0) {
                    final AD ad = ads.get(0);
                    adviewcontainer.setVisibility(View.VISIBLE);
                    // Express ads carry their own rendering, so the animated marker is shown only
                    // for non-express ads.
                    if (ad.isExpress()) {
                        ad_lottie.setVisibility(View.GONE);
                    } else {
                        ad_lottie.setVisibility(View.VISIBLE);
                        Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(ad_lottie);
                    }
                    // Only ads whose type is not 1 get their image loaded, rounded with radius 10.
                    // For type 1 the image view is cleared.
                    if (ad.getType() != 1) {
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(mContext).load(ad.getImageUrl()).priority(Priority.HIGH)
                                        .transform(new GlideRoundTransform(mContext, 10)).into(adimage);
                            }
                        });
                    } else {
                        adimage.setImageDrawable(null);
                    }
                    adview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (streamPresenter != null) {
                                streamPresenter.onNativeClicked(adview, ad);
                            }
                        }
                    });
                    // The ad slot uses a 16:9 box, 254dp wide. At 3x density that is 762 px wide
                    // and 762*9/16 = 428 px tall.
                    int width = DimentionUtil.dp2px(254);
                    int height = width * 9 / 16;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                    streamPresenter.showNativeAd(adview, lp, ad, new GdtUnifiedListener() {
                        @Override
                        public void onAdClicked() {
                            if (streamPresenter != null) {
                                streamPresenter.onNativeClicked(adview, ad);
                            }
                        }

                        @Override
                        public void onAdExposed() {
                            if (streamPresenter != null) {
                                streamPresenter.onNativeExposed(adview, ad);
                            }
                        }
                    });
                    // Reports exposure directly once showNativeAd has been called, in addition to
                    // the SDK exposure callback.
                    streamPresenter.onNativeExposed(adview, ad);
                }
            }
        }, 1);
        // The requested size 254 by 143 matches the 16:9 box, since 254*9/16 ≈ 143.
        streamPresenter.fetchIfNeeded(254, 143);
    }

    /**
     * The window closes first, then both ad helpers are released. This runs on every exit path,
     * including a successful double.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
        if (doubleAdPresenter != null) {
            doubleAdPresenter.onDestroy();
        }
    }

    /**
     * Matches the clicked view by id, because a single listener serves all four buttons.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_act == v.getId()) {
            StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_normal_close");
            dismiss();
        } else if (R.id.normal_btn == v.getId()) {
            lotteryNormal();
        } else if (R.id.double_normal_btn == v.getId()) {
            StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_normal_click");
            // The callback is dereferenced directly, so setmDoublePatchCallback must be called
            // before the double layout is shown.
            mDoublePatchCallback.normalCallback();
            dismiss();
        } else if (R.id.double_btn == v.getId()) {
            StatRecorder.recordEvent("path_piantlottery", "lottery_double_patch_dialog_click");
            // Starts the reward video. The award is requested later from the video callbacks, not
            // here.
            if (doubleAdPresenter != null) {
                doubleAdPresenter.startRewardAD(v, null);
            }
        }
    }

    /**
     * The plain exit reports nothing to DoublePatchCallback.
     */
    private void lotteryNormal() {
        dismiss();
    }

    /**
     * Closing the video and playing it to the end both request the doubled award. A failed video
     * leaves the dialog open with no message.
     */
    private void lotteryDouble() {
        doubleAdPresenter = new RewardVideoAdHelper(mContext, Constants.AD_LOTTERY_DOOUBLE_REWARD_TU);
        doubleAdPresenter.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoClosed(View view, List ads) {
                getDoublePatch();
            }

            @Override
            public void onVideoFull(View view, List ads) {
                getDoublePatch();
                // Casts the dialog's context to Activity, so the dialog must be created with an
                // Activity context for this branch.
                InteractionAdHelper.startInteractionAd((Activity) mContext, Constants.AD_BACKUP_INTERACTION_AD);
            }

            @Override
            public void onVideoFailed(View view, List ads) {

            }
        });
    }

    /**
     * Signs the request with the first 10 characters of the MD5 of "pixel_paint_" plus the patch
     * code, and sends the raw code alongside it. On a failure response the dialog stays open so
     * the user can retry.
     */
    private void getDoublePatch() {
        md5Price = MD5Util.getMD5("pixel_paint_" + mPatchNumCode);
        md5Price = md5Price.substring(0, 10);
        JSONObject obj = new JSONObject();
        try {
            obj.put("s_price", md5Price);
            obj.put("price", mPatchNumCode);
            obj.put("type", "double_kill");
        } catch (Exception e) {

        }
        ApiSevice.getInstance().getLotteryAward(obj.toString(), new SimpleCallBack<ResultInfo>() {
            @Override
            public void onSuccess(ResultInfo resultInfo) {
                // Only the exact string "true" in is_ok counts as success. A null result or any
                // other value shows the retry toast.
                if (resultInfo != null && "true".equals(resultInfo.is_ok)) {
                    mDoublePatchCallback.getDoublePatchCallback();
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "翻倍领取失败，请稍候重试~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(CooHttpException e) {
                Toast.makeText(getContext(), "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Must be called before any button that reports a choice is used.
     */
    public void setmDoublePatchCallback(DoublePatchCallback doublePatchCallback) {
        mDoublePatchCallback = doublePatchCallback;
    }
}
