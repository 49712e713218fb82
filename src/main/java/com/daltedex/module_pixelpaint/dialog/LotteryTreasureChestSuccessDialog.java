/*
 * Shows a full-screen dialog that cannot be cancelled, with two buttons that each record a stat
 * event and dismiss it, and a container that shows one native ad. onViewCreated builds a
 * CommercialAdPresenter around a NativeAdRenderer. onActivityCreated styles the window and asks
 * the presenter to fetch, and the presenter passes the fetched ads to renderAd. The renderer and
 * its nested helpers read the dialog's mAdView and streamPresenter, so both must be set in
 * onViewCreated before the fetch starts. onDestroyView destroys the presenter.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.List;

public class LotteryTreasureChestSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    public static String FROM_TYPE = "from_type";
    public static String FROM_RED_PACKET = "from_red_packet";

    /**
     * The ad target view: it gets the click listener and is passed to the presenter for showing
     * the ad and for exposure and click reports.
     */
    FrameLayout mAdView;

    public static LotteryTreasureChestSuccessDialog newInstance() {
        return new LotteryTreasureChestSuccessDialog();
    }

    public static LotteryTreasureChestSuccessDialog newInstance(String fromType) {
        LotteryTreasureChestSuccessDialog dialog = new LotteryTreasureChestSuccessDialog();
        // onCreate reads this bundle back into fromType.
        Bundle args = new Bundle();
        args.putString(FROM_TYPE, FROM_RED_PACKET);
        dialog.setArguments(args);
        return dialog;
    }

    private String fromType;

    private ImageView ivOpen;
    private ImageView ivClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it closes through the
        // buttons handled in onClick.
        setCancelable(false);
        if(getArguments() != null){
            fromType= getArguments().getString(FROM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_treasure_chest_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);

        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        ImageView adImage = view.findViewById(R.id.ad_image);
        mAdView = view.findViewById(R.id.ad_view);
        FrameLayout frameLayout = view.findViewById(R.id.ad_view_container);
        // The renderer keeps a reference to this dialog and to the container and image views, so
        // it can lay out the ad when the presenter delivers it.
        streamPresenter = new CommercialAdPresenter(getContext(), Constants.AD_LOTTERY_NATIVE_TU,
                new NativeAdRenderer(this, frameLayout, adImage), 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to run before super.onActivityCreated, because the superclass
            // installs the dialog's content view there and window features cannot be requested
            // after that.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window there is nothing to style and no ad fetch is started.
        if (window == null) {
            return;
        }
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background and the 0.79 dim let the layout draw its own shape over a
        // darkened screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 325 matches the dp width that renderAd lays out, and 183 is 325 * 9 / 16 = 182.8 rounded
        // up.
        streamPresenter.fetchIfNeeded(325, 183);
    }

    CommercialAdPresenter streamPresenter;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is created only in onViewCreated, so it can still be null here.
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivOpen) {
            StatRecorder.recordEvent("path_paintlottery2", "key_lottery_treasure_chest_success_dialog_click_get");
            // This dismiss does not throw if the host has already saved its state.
            dismissAllowingStateLoss();
        } else if (v == ivClose) {
            StatRecorder.recordEvent("path_paintlottery2", "key_lottery_treasure_chest_success_dialog_click_close");
            dismissAllowingStateLoss();
        }
    }

    static class NativeAdRenderer implements IAdView {
        final LotteryTreasureChestSuccessDialog dialog;
        final FrameLayout frameLayout;
        final ImageView adImage;

        NativeAdRenderer(LotteryTreasureChestSuccessDialog dialog, FrameLayout frameLayout, ImageView adImage) {
            this.dialog = dialog;
            this.frameLayout = frameLayout;
            this.adImage = adImage;
        }

        @Override
        public void renderAd(List<AD> ads) {
            // If the host activity is gone, the method returns before it touches any views.
            if (!ContextUtil.activityIsAlive(this.dialog.getContext())) {
                return;
            }
            // Nothing is shown unless the dialog is visible and at least one ad arrived, and only
            // the first ad is used.
            if (this.dialog.isVisible() && ads != null && ads.size() > 0) {
                final AD ad = ads.get(0);
                frameLayout.setVisibility(android.view.View.VISIBLE);
                // For type 1 the image view is cleared. Any other type loads its image through
                // Glide on the UI thread.
                if (ad.getType() != 1) {
                    UiThreadExecutor.execute(new AdImageLoader(this, ad));
                } else {
                    adImage.setImageDrawable(null);
                }
                // A tap on mAdView goes to the presenter as a click on this ad.
                this.dialog.mAdView.setOnClickListener(new AdClickListener(this, ad));
                // 325dp wide ad area with a 16:9 aspect ratio
                int width = DimentionUtil.dp2px(325);
                // Integer division truncates the height. For example, if dp2px(325) returns 975,
                // the height is 9 * 975 / 16 = 8775 / 16 = 548.
                int height = (9 * width) / 16;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                this.dialog.streamPresenter.showNativeAd(this.dialog.mAdView, params, ad, new NativeAdListener(this, ad));
                // Exposure is reported right after the ad is shown, against the same mAdView.
                this.dialog.streamPresenter.onNativeExposed(this.dialog.mAdView, ad);
            }
        }

        /**
         * Runnable posted to the UI thread that loads the ad image into adImage, with high
         * priority and a GlideRoundTransform given 8.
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
                // This uses the dialog's context at run time, which is after renderAd's alive
                // check has passed.
                Glide.with(outer.dialog.getContext())
                        .load(ad.getImageUrl())
                        .priority(Priority.HIGH)
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(outer.dialog.getContext(), 8)})
                        .into(outer.adImage);
            }
        }

        /**
         * Forwards taps on mAdView to the presenter as clicks on the captured ad, if the presenter
         * exists.
         */
        static class AdClickListener implements View.OnClickListener {
            final NativeAdRenderer outer;
            final AD ad;

            AdClickListener(NativeAdRenderer outer, AD ad) {
                this.outer = outer;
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
         * Native-ad listener of the treasure-chest success dialog: reports clicks and exposures to the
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
