package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

/**
 * The choice before a draw: a normal draw, or a VIP draw after watching a video. Either uses one
 * chance; the close icon uses none.
 */
public class LotteryVipDialog extends Dialog implements View.OnClickListener {
    public interface OnLotteryClickListener {
        void onLotteryNormal();

        void onLotteryVip();
    }

    private OnLotteryClickListener mListener;

    public LotteryVipDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_lottery_vip);
        findViewById(R.id.vip_normal).setOnClickListener(this);
        findViewById(R.id.vip_video).setOnClickListener(this);
        findViewById(R.id.vip_close).setOnClickListener(this);
    }

    public void setOnLotteryClickListener(OnLotteryClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog. The close icon, and the back key, call neither method.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.vip_normal) {
            mListener.onLotteryNormal();
        } else if (v.getId() == R.id.vip_video) {
            mListener.onLotteryVip();
        }
    }
}
