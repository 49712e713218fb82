/*
 * Shows a full-screen success dialog that can't be cancelled by back press or outside touch, with
 * a native ad slot, a button that opens LotteryActivity and a close button. onViewCreated builds a
 * CommercialAdPresenter for the lottery native ad unit around a NativeAdRenderer.
 * onActivityCreated styles the window and then asks the presenter for ads. The presenter hands ads
 * to renderAd, which fills the ad container only while the dialog is visible and the host activity
 * is alive. Clicks and exposures go back to the presenter from two places, the ad view's click
 * listener and the listener passed to showNativeAd. Either button dismisses the dialog, and
 * onDismiss passes the dismissal to the caller's listener, such as the one LotteryRedPacketDialog
 * hands over.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.List;

public class LotteryRedPacketSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView ivOpen;
    private ImageView ivClose;
    /**
     * Package-private so the static nested renderer classes can read it through their dialog
     * reference; set in onAttach.
     */
    Context mContext;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Built in onViewCreated and released in onDestroyView; the nested listeners check it for null
     * before reporting.
     */
    CommercialAdPresenter streamPresenter;

    public static String FROM_TYPE = "from_type";
    public static String FROM_RED_PACKET = "from_red_packet";

    private String fromType;
    /**
     * Receives the ad click listener and is the view passed to the presenter when the ad is shown
     * and when exposures and clicks are reported.
     */
    FrameLayout mAdView;

    /**
     * Creates the dialog with no arguments, so fromType stays null.
     */
    public static LotteryRedPacketSuccessDialog newInstance() {
        return new LotteryRedPacketSuccessDialog();
    }

    public static LotteryRedPacketSuccessDialog newInstance(String fromType) {
        LotteryRedPacketSuccessDialog f = new LotteryRedPacketSuccessDialog();
        Bundle args = new Bundle();
        args.putString(FROM_TYPE, FROM_RED_PACKET);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel turned off, only the buttons close the dialog.
        setCancelable(false);
        if (getArguments() != null) {
            fromType = getArguments().getString(FROM_TYPE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_packet_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        ImageView imageView = view.findViewById(R.id.ad_image);
        mAdView = view.findViewById(R.id.ad_view);
        // renderAd makes this container visible once an ad arrives.
        FrameLayout mAdContainer = view.findViewById(R.id.ad_view_container);
        ImageView lottieView = view.findViewById(R.id.ad_lottie);

        // The renderer gets the container, badge view and image view directly, but it reads
        // mAdView and the presenter from the dialog when ads arrive.
        streamPresenter = new CommercialAdPresenter(mContext, Constants.AD_LOTTERY_NATIVE_TU,
                new NativeAdRenderer(this, mAdContainer, lottieView, imageView), 1);

        StatRecorder.recordEvent("path_paintlottery2", "key_lottery_success_show");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Requested before super.onActivityCreated, which sets the content view; window features
        // can't be requested after that.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        if (window == null) {
            return;
        }

        // Unlike the two lottery dialogs, this one also sets the window type to an application
        // panel before applying the same full-screen, transparent, 0.79-dim styling.
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The fetch starts only after the window is styled. 183 is 325 × 9 / 16 = 182.8 rounded,
        // the same 16:9 shape that renderAd uses for the ad view.
        streamPresenter.fetchIfNeeded(325, 183);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null only if the view was never created; releases the presenter along with the view.
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivOpen) {
            // Dismisses first and then opens LotteryActivity; both buttons use the state-loss
            // variant so the dismissal doesn't throw after the state has been saved.
            dismissAllowingStateLoss();
            startActivity(new Intent(getActivity(), LotteryActivity.class));
            StatRecorder.recordEvent("path_paintlottery2","key_lottery_success_get_click");
        } else if (view == ivClose) {
            dismissAllowingStateLoss();
            StatRecorder.recordEvent("path_paintlottery2","key_lottery_success_close_click");
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Forwards every dismissal, whichever button caused it, to the caller's listener.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Native-ad view of the red-packet success dialog: puts the first ad into the ad container while
     * the dialog is visible, with the ad badge unless the ad draws itself (express).
     */
    static class NativeAdRenderer implements IAdView {
        /**
         * Explicit reference to the dialog because this nested class is static; through it the
         * renderer reads mContext, mAdView and streamPresenter.
         */
        final LotteryRedPacketSuccessDialog dialog;
        final FrameLayout adContainer;
        final ImageView lottieView;
        final ImageView imageView;

        NativeAdRenderer(LotteryRedPacketSuccessDialog dialog, FrameLayout adContainer, ImageView lottieView, ImageView imageView) {
            this.dialog = dialog;
            this.adContainer = adContainer;
            this.lottieView = lottieView;
            this.imageView = imageView;
        }

        @Override
        public void renderAd(List<AD> ads) {
            // Ads can arrive after the host activity has died or while the dialog isn't visible;
            // nothing is rendered then, nor for a null or empty list.
            if (!ContextUtil.activityIsAlive(dialog.mContext)) {
                return;
            }
            if (!dialog.isVisible() || ads == null || ads.size() <= 0) {
                return;
            }
            // Only the first ad in the list is shown, even when several arrive.
            final AD ad = ads.get(0);
            adContainer.setVisibility(View.VISIBLE);
            if (ad.isExpress()) {
                lottieView.setVisibility(View.GONE);
            } else {
                lottieView.setVisibility(View.VISIBLE);
                // The badge is loaded through the application context, so this request isn't bound
                // to the dialog's host lifecycle.
                Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(lottieView);
            }
            // For any ad type but 1 the image load is posted through UiThreadExecutor to
            // AdImageLoader; for type 1 the image view is cleared.
            if (ad.getType() != 1) {
                UiThreadExecutor.execute(new AdImageLoader(this, ad));
            } else {
                imageView.setImageDrawable(null);
            }
            dialog.mAdView.setOnClickListener(new AdClickListener(this, ad));
            // Width is 325 dp in pixels and height is 9/16 of it by integer division; at density 3
            // that gives 975 × 548, since 8775 / 16 = 548.4 truncates.
            int width = DimentionUtil.dp2px(325);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 9 / 16);
            // The ad is shown first, then an exposure is reported at once against mAdView;
            // NativeAdListener reports another one if onAdExposed is called.
            dialog.streamPresenter.showNativeAd(dialog.mAdView, lp, ad, new NativeAdListener(this, ad));
            dialog.streamPresenter.onNativeExposed(dialog.mAdView, ad);
        }

        /**
         * Loads the ad's image with rounded corners into the red-packet success dialog's ad image.
         */
        static class AdImageLoader implements Runnable {
            final NativeAdRenderer outer;
            final AD ad;

            AdImageLoader(NativeAdRenderer outer, AD ad) {
                this.outer = outer;
                this.ad = ad;
            }

            @Override
            public void run() {
                // Loads at HIGH priority through the dialog's context, unlike the badge, which
                // uses the app context; the value 8 goes to GlideRoundTransform as given.
                Glide.with(outer.dialog.mContext).load(ad.getImageUrl()).priority(Priority.HIGH)
                        .transform(new GlideRoundTransform(outer.dialog.mContext, 8)).into(outer.imageView);
            }
        }

        /**
         * Set on mAdView by renderAd; it reports a click on this particular ad to the presenter
         * and does nothing if the presenter is null.
         */
        static class AdClickListener implements View.OnClickListener {

            final NativeAdRenderer outer;
            final AD ad;

            AdClickListener(NativeAdRenderer wrapper, AD ad) {
                outer = wrapper;
                this.ad = ad;
            }

            @Override
            public void onClick(View v) {
                if (outer.dialog.streamPresenter != null) {
                    outer.dialog.streamPresenter.onNativeClicked(outer.dialog.mAdView, ad);
                }
            }
        }

        /**
         * Native-ad listener of the red-packet success dialog: reports clicks and exposures to the
         * dialog's presenter, against mAdView.
         */
        static class NativeAdListener implements GdtUnifiedListener {
            final NativeAdRenderer outer;
            final AD ad;

            NativeAdListener(NativeAdRenderer outer, AD ad) {
                this.outer = outer;
                this.ad = ad;
            }

            @Override
            public void onAdClicked() {
                if (outer.dialog.streamPresenter != null) {
                    outer.dialog.streamPresenter.onNativeClicked(outer.dialog.mAdView, ad);
                }
            }

            @Override
            public void onAdExposed() {
                if (outer.dialog.streamPresenter != null) {
                    outer.dialog.streamPresenter.onNativeExposed(outer.dialog.mAdView, ad);
                }
            }
        }
    }
}
