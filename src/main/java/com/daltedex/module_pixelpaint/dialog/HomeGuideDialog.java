package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.commercial.util.LottieAnimUtils;
import com.daltedex.module_pixelpaint.R;

/**
 * The home screen's guide: how to paint, with a short guide animation (playVideo()). Its listener
 * hears when it is closed.
 */
public class HomeGuideDialog extends Dialog {
    private final LottieAnimationView mVideo;
    private CloseListener mCloseListener;

    public HomeGuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_guide);
        mVideo = findViewById(R.id.guide_video);
        findViewById(R.id.guide_close).setOnClickListener(v -> dismiss());
        // Runs on every close, the back key too; stopping the looping animation keeps it from
        // playing on after the dialog is gone.
        setOnDismissListener(dialog -> {
            mVideo.cancelAnimation();
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
        });
    }

    public void setCloseListener(CloseListener closeListener) {
        mCloseListener = closeListener;
    }

    /**
     * Plays the guide animation, over and over until the dialog closes.
     */
    public void playVideo() {
        // true makes the animation loop; only the dismiss listener stops it.
        LottieAnimUtils.startLottieAnim(mVideo, "library_home_guide", true);
    }

    public interface CloseListener {
        void onClose();
    }
}
