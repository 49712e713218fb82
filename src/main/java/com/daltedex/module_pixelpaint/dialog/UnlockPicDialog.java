package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.manager.BitmapManager;

/**
 * Offers to unlock a locked picture by watching a video. The page that shows it plays the video
 * on the unlock button (setListener) and dismisses it once the picture is unlocked.
 */
public class UnlockPicDialog extends Dialog implements View.OnClickListener {
    public interface ClickListener {
        void onClick(View v);
    }

    private ClickListener mListener;
    private ClickListener mCloseListener;

    public UnlockPicDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_unlock_pic);
        findViewById(R.id.unlock_btn).setOnClickListener(this);
        findViewById(R.id.unlock_close).setOnClickListener(this);
    }

    /**
     * Shows the picture to unlock.
     */
    public void setId(String id) {
        ((ImageView) findViewById(R.id.unlock_img)).setImageBitmap(BitmapManager.getBitmap(id, getContext()));
    }

    /**
     * Shows the hint that the next picture can be unlocked without a video.
     */
    public void showNextHint(boolean canSkipAd) {
        // false hides the hint.
        findViewById(R.id.unlock_hint).setVisibility(canSkipAd ? View.VISIBLE : View.GONE);
    }

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    public void setCloseClickListener(ClickListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The unlock button leaves the dialog open; the page closes it once the picture is
        // unlocked.
        if (v.getId() == R.id.unlock_btn) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        } else {
            // The close icon closes first, then tells the close listener. The back key also closes
            // but calls no listener.
            dismiss();
            if (mCloseListener != null) {
                mCloseListener.onClick(v);
            }
        }
    }
}
