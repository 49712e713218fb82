/*
 * Shows the painting screen's guide as a titleless dialog that cannot be cancelled, and starts the
 * guide voice right after it appears. The jump button is the only way out it sets up: it stops the
 * voice, closes the dialog and records a stat. It then calls the listener, so the caller's next
 * step runs with the dialog already gone.
 */
package com.daltedex.module_pixelpaint.activity_assist;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.manager.SoundManager;

/**
 * The first-run guide of the painting screen: a dialog that tells the gestures while the guide
 * voice plays; its button closes it and tells the listener.
 */
public class DrawActGuideHelperExp {
    private final Activity mActivity;

    public DrawActGuideHelperExp(Activity activity) {
        mActivity = activity;
    }

    public void showDialog(final OnJumpListener listener) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_draw_guide);
        // Back presses and outside taps leave the dialog open, so the jump button is the path that
        // also stops the voice.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.draw_guide_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice is stopped before the dialog closes; without this it keeps playing
                // after the guide is gone.
                SoundManager.getSoundManager(mActivity).stopLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
                dialog.dismiss();
                StatRecorder.record(StatConst.MATRIX_PATH, "paint_guide_dialog_jump_click", 1);
                // With a null listener the dialog just closes.
                if (listener != null) {
                    listener.onJump();
                }
            }
        });
        dialog.show();
        // Playback starts after show(), so the voice begins with the dialog on screen.
        SoundManager.getSoundManager(mActivity).playLongBgm(SoundManager.DRAW_GUIDE_DUBBING);
    }

    public interface OnJumpListener {
        void onJump();
    }
}
