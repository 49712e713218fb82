package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

import java.text.DecimalFormat;

/**
 * A prize of the lottery wheel: its picture, its text, the phone fragments won (when there are
 * any), and a button to what comes next, named from the chances left (count) and the server's con
 * flag (no video offered).
 */
public class LotteryPrizeDialog extends Dialog implements View.OnClickListener {
    public interface OnLotteryResultListener {
        void onBtnClick();
    }

    private OnLotteryResultListener mListener;

    public LotteryPrizeDialog(Context context, int drawableRes, String text, float patchNum, int count, boolean con) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_lottery_prize);
        // The back key does not close it; only the action button or the close icon do.
        setCancelable(false);
        ((ImageView) findViewById(R.id.prize_img)).setImageResource(drawableRes);
        ((TextView) findViewById(R.id.prize_text)).setText(text);
        TextView patch = findViewById(R.id.prize_patch);
        // Zero or fewer fragments hide the line.
        if (patchNum > 0) {
            // One decimal always: 2 shows as "2.0", 1.5 as "1.5".
            patch.setText("手机碎片*" + new DecimalFormat("0.0").format(patchNum));
        } else {
            patch.setVisibility(View.GONE);
        }
        TextView action = findViewById(R.id.prize_action);
        action.setText(getActionText(context, count, con));
        action.setOnClickListener(this);
        findViewById(R.id.prize_close).setOnClickListener(this);
    }

    /**
     * @param count the chances left, or -1 when a video can earn one
     * @param con   no video is offered (the tasks earn chances instead)
     */
    static String getActionText(Context context, int count, boolean con) {
        // Example: count 3 reads "again"; count 0 reads "task"; count -1 reads "video" unless con
        // is set, then "task".
        if (count > 0) {
            return context.getString(R.string.lottery_btn_again);
        }
        return context.getString(count == -1 && !con ? R.string.lottery_btn_video : R.string.lottery_btn_task);
    }

    public void setOnLotteryClickListener(OnLotteryResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The close icon only closes; the listener hears the action button alone.
        if (v.getId() == R.id.prize_action && mListener != null) {
            mListener.onBtnClick();
        }
    }
}
