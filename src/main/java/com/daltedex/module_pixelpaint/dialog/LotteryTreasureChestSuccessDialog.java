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

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.fragment.BaseDialogFragment;

public class LotteryTreasureChestSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    public static String FROM_TYPE = "from_type";
    public static String FROM_RED_PACKET = "from_red_packet";

    FrameLayout mAdView;

    public static LotteryTreasureChestSuccessDialog newInstance() {
        LotteryTreasureChestSuccessDialog dialog = new LotteryTreasureChestSuccessDialog();
        return dialog;
    }

    /**
     * The fromType argument is ignored; the bundle always carries FROM_RED_PACKET under FROM_TYPE.
     */
    public static LotteryTreasureChestSuccessDialog newInstance(String fromType) {
        LotteryTreasureChestSuccessDialog dialog = new LotteryTreasureChestSuccessDialog();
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
        // Not cancelable, so back press and outside taps do not close it; only the open and close
        // images dismiss it.
        setCancelable(false);
        // The no-argument factory sets no bundle, so fromType stays null there.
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
        // The ad callback captures the container and image found here, so the presenter must be
        // built after the view exists; the final 1 is passed through unchanged.
        streamPresenter = new CommercialAdPresenter(getContext(), Constants.AD_LOTTERY_NATIVE_TU,
                new LotteryTreasureChestSuccessDialog$1(this, frameLayout, adImage), 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, which sets the dialog content;
        // calling it afterwards throws.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Window changes below need a window; without one the ad fetch is skipped too.
        if (window == null) {
            return;
        }
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The 325 by 183 request matches the 16:9 area laid out in renderAd (325 * 9 / 16 =
        // 182.8).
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
        // The presenter is created in onViewCreated and released here, so each view instance owns
        // one presenter.
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivOpen) {
            StatRecorder.recordEvent("path_paintlottery2", "key_lottery_treasure_chest_success_dialog_click_get");
            // State-loss dismissal lets a click that arrives after the activity saves state close
            // the dialog without throwing.
            dismissAllowingStateLoss();
        } else if (v == ivClose) {
            StatRecorder.recordEvent("path_paintlottery2", "key_lottery_treasure_chest_success_dialog_click_close");
            dismissAllowingStateLoss();
        }
    }
}
