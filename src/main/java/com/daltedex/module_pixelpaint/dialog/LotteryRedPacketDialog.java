/*
 * Shows a full-screen red-packet dialog that can't be cancelled by back press or outside touch;
 * its open button pulses, and when the type is FULLSCREEN_AD it plays a full-screen video ad.
 * onCreate reads the title and type from the arguments that newInstance builds. onViewCreated
 * binds the views and starts the pulse, and onActivityCreated styles the window and only then
 * builds the ad helper. Pressing open sets isOpen and starts the ad. When the ad closes, the
 * exchange count is raised, a LotteryRedPacketSuccessDialog takes over the dismiss listener, and
 * this dialog is dismissed. Pressing close dismisses it, runs the listener through onDismiss and
 * may finish the host activity.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.view.lottery.BraetheInterpolator;

import java.util.List;

public class LotteryRedPacketDialog extends DialogFragment implements View.OnClickListener {

    private ImageView ivOpen;
    private ImageView ivClose;
    private Context mContext;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Read from the "back_home_on_close" argument and stays false when that key is absent;
     * newInstance stores only the title and type keys.
     */
    private boolean backHomeOnClose = false;
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Created only when typeTu equals FULLSCREEN_AD, so it stays null otherwise and the open
     * button then only records a stat.
     */
    private FullScreenVideoAdHelper mFullOpenAdHelper;
    public static final String FULLSCREEN_AD = "fullscreen_ad";
    private TextView tvTitle;
    private String titleText;
    private String typeTu;
    /**
     * Optional hook, run first when the video ad closes and before the success dialog appears; it
     * can be set directly or through setRedPacketAdClose.
     */
    public RedPacketAdClose mRedPacketAdClose;

    /**
     * Both values go into the fragment arguments, so they survive re-creation of the fragment;
     * onCreate reads them back under the same keys.
     */
    public static LotteryRedPacketDialog newInstance(String title, String tu) {
        LotteryRedPacketDialog f = new LotteryRedPacketDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type_tu",tu);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            backHomeOnClose = getArguments().getBoolean("back_home_on_close");
            titleText = getArguments().getString("title");
            typeTu = getArguments().getString("type_tu");
        }

        // With cancel turned off, back press and outside touches don't dismiss the dialog; only
        // the two buttons or the ad flow close it.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        // Must run after ivOpen is bound, because both animators target that view.
        runScaleAnimation();
        // An empty or null title leaves the text from the layout in place.
        if(!TextUtils.isEmpty(titleText)){
            tvTitle.setText(titleText);
        }

        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        StatRecorder.recordEvent("path_paintlottery2","key_lottery_enter_show");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before super.onActivityCreated because DialogFragment
        // sets the dialog's content view there, and window features can't be requested after a
        // content view is set.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);

        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background and MATCH_PARENT layout let the layout fill the screen, while
        // everything behind it is dimmed by 0.79.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The ad helper exists only for the FULLSCREEN_AD type; for any other type, pressing open
        // starts nothing.
        if(TextUtils.equals(typeTu,FULLSCREEN_AD)) {
            mFullOpenAdHelper = new FullScreenVideoAdHelper(mContext, Constants.AD_FULLSCREEN_TAB_CHANGE_TU);
            mFullOpenAdHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoFull(View view, List list) {

                }

                @Override
                public void onVideoFailed(View view, List list) {

                }

                @Override
                public void onVideoClosed(View view, List list) {
                    // The hook runs first and the exchange count is raised before the success
                    // dialog appears. The dismiss listener is handed to the success dialog, so the
                    // caller hears one dismiss, when that dialog closes; isOpen keeps this
                    // dialog's own onDismiss from firing it.
                    if(mRedPacketAdClose !=null) {
                        mRedPacketAdClose.redPacketAdCloseListener();
                    }
                    LotteryHelper.get().addExchangeCount();
                    LotteryRedPacketSuccessDialog successDialog = LotteryRedPacketSuccessDialog.newInstance(titleText);
                    successDialog.setOnDismissListener(mOnDismissListener);
                    // The success dialog is shown through this fragment's manager before this
                    // dialog is dismissed.
                    successDialog.show(getFragmentManager(), "success");
                    // The state-loss variant keeps the commit from throwing if the host's state
                    // has already been saved.
                    dismissAllowingStateLoss();

                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats without end, so it is cancelled here; the ad helper is released along
        // with the view.
        cancelAnimation();
        if(mFullOpenAdHelper !=null){
            mFullOpenAdHelper.onDestroy();
        }
    }

    private void runScaleAnimation() {
        // On each 800 ms cycle both axes go 1 → 1.05 → 0.9 together, a 5% swell and then a shrink
        // to 90%, starting again from 1 on every repeat.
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
        // Cancels only a running set, so calling it again, or before the animation starts, does
        // nothing.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }
    // set once the ad is shown, so onDismiss leaves the listener to the success dialog
    boolean isOpen = false;
    @Override
    public void onClick(View view) {
        if (view == ivOpen) {
            if(mFullOpenAdHelper!=null &&TextUtils.equals(typeTu,FULLSCREEN_AD)){
                isOpen = true;
                mFullOpenAdHelper.startShowAD(view,null);
            }
            StatRecorder.recordEvent("path_paintlottery2","key_lottery_enter_open_click");
        } else if (view == ivClose) {
            // dismiss() reaches onDismiss, and with isOpen false the caller's listener runs.
            isOpen = false;
            dismiss();
            StatRecorder.recordEvent("path_paintlottery2","key_lottery_enter_close_click");
            // Finishes the host as well when the back_home_on_close argument was true.
            if (backHomeOnClose && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Once the ad has started the listener is skipped here, because the success dialog runs it
        // instead.
        if (mOnDismissListener != null && !isOpen) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setRedPacketAdClose(RedPacketAdClose redPacketAdClose){
        mRedPacketAdClose =  redPacketAdClose;
    }

    /**
     * Callback for the moment the video ad closes; it is used only on the FULLSCREEN_AD path.
     */
    public interface RedPacketAdClose {
        void redPacketAdCloseListener();
    }
}
