/*
 * Shows a full-screen treasure-chest dialog that can't be cancelled by back press or outside
 * touch; its open button pulses and plays a full-screen video ad. The ad helper is built for every
 * instance in onActivityCreated, after the window is styled, and is released in onDestroyView.
 * When the video closes, the optional RedPacketAdClose hook runs, the exchange count is raised, a
 * LotteryTreasureChestSuccessDialog is shown with a stat, and this dialog is dismissed. The close
 * button records a stat and dismisses. The class exposes no dismiss listener, so callers learn of
 * the ad's end only through the hook.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.view.lottery.BraetheInterpolator;

import java.util.List;

public class LotteryTreasureChestDialog extends DialogFragment implements View.OnClickListener {

    private ImageView ivOpen;
    private ImageView ivClose;
    private Context mContext;
    /**
     * Holds the two infinite scale animators; started in onViewCreated and cancelled in
     * onDestroyView.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private FullScreenVideoAdHelper mOpenAdHelper;
    /**
     * Uses this class's own nested RedPacketAdClose type, which is separate from the one in
     * LotteryRedPacketDialog, so callers must implement this one.
     */
    public RedPacketAdClose mRedPacketAdClose;

    public static LotteryTreasureChestDialog newInstance() {
        return new LotteryTreasureChestDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancel turned off, back press and outside touches don't close the chest; only the
        // buttons or the ad flow do.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_treasure_chest, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        // Must follow the binding of ivOpen, because both animators target that view.
        runScaleAnimation();
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onActivityCreated sets the content
        // view.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent full-screen window is dimmed by 0.79 behind the layout.
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Unlike the red-packet dialog, the helper is created for every instance, with the same ad
        // unit constant.
        mOpenAdHelper = new FullScreenVideoAdHelper(mContext, Constants.AD_FULLSCREEN_TAB_CHANGE_TU);
        mOpenAdHelper.setCallback(new IVideoRewardCallback() {
            @Override
            public void onVideoFull(View view, List list) {

            }

            @Override
            public void onVideoFailed(View view, List list) {

            }

            @Override
            public void onVideoClosed(View view, List list) {
                // The hook runs and the exchange count is raised before the success dialog
                // appears, so both are done by the time it is visible.
                if(mRedPacketAdClose !=null) {
                    mRedPacketAdClose.redPacketAdCloseListener();
                }
                LotteryHelper.get().addExchangeCount();
                LotteryTreasureChestSuccessDialog successDialog = LotteryTreasureChestSuccessDialog.newInstance();
                StatRecorder.recordEvent("path_paintlottery2","key_lottery_treasure_chest_success_dialog_show");
                // The success dialog is shown through this fragment's manager before this one is
                // dismissed; the state-loss variant doesn't throw if the state has already been
                // saved.
                successDialog.show(getFragmentManager(), "success");
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats without end, so it is cancelled here along with releasing the ad
        // helper.
        cancelAnimation();
        if(mOpenAdHelper!=null){
            mOpenAdHelper.onDestroy();
        }
    }

    private void runScaleAnimation() {
        // On each 800 ms cycle both axes go 1 → 1.05 → 0.9 together and restart from 1.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivOpen, "scaleX", new float[]{1.f, 1.05f, 0.9f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ivOpen, "scaleY", new float[]{1.f, 1.05f, 0.9f});

        anim1.setRepeatCount(ObjectAnimator.INFINITE);
        anim2.setRepeatCount(ObjectAnimator.INFINITE);

        mAnimatorSet.playTogether(anim1, anim2);
        mAnimatorSet.setDuration(800L);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }
    boolean isOpen = false;
    @Override
    public void onClick(View view) {
        if (view == ivOpen) {
            // The stat is recorded before the null check, so a tap counts even when no ad can
            // start.
            StatRecorder.recordEvent("path_paintlottery2","key_lottery_treasure_chest_dialog_click_open");
            if(mOpenAdHelper!=null) {
                isOpen = true;
                mOpenAdHelper.startShowAD(view, null);
            }
        } else if (view == ivClose) {
            StatRecorder.recordEvent("path_paintlottery2","key_lottery_treasure_chest_dialog_click_close");
            // Closing reaches only super.onDismiss, so no caller is told about it.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setRedPacketAdClose(RedPacketAdClose redPacketAdClose){
        mRedPacketAdClose =  redPacketAdClose;
    }

    /**
     * Callback for the moment the video ad closes, run before the exchange count is raised.
     */
    public interface RedPacketAdClose {
        void redPacketAdCloseListener();
    }
}
