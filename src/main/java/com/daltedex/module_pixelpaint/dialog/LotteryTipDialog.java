package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * A lottery message with one button and a close icon. With count -2 the button reads btnText;
 * otherwise it names what the button does next: count = the chances left, -1 = a video to watch.
 */
public class LotteryTipDialog extends Dialog implements View.OnClickListener {
    public interface callback {
        void onAction();

        void onClose();
    }

    private callback mCallBack;

    public LotteryTipDialog(Context context, String text, String btnText, int count) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_lottery_tip);
        // Only the two buttons close it; the back key does nothing.
        setCancelable(false);
        ((TextView) findViewById(R.id.tip_text)).setText(text);
        TextView action = findViewById(R.id.tip_action);
        // -2 uses the caller's text as is. con is passed false, so -1 always reads "video" here.
        action.setText(count == -2 ? btnText : LotteryPrizeDialog.getActionText(context, count, false));
        action.setOnClickListener(this);
        findViewById(R.id.tip_close).setOnClickListener(this);
    }

    public void setCallBack(callback callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog first. Without a callback, closing is all that happens.
        dismiss();
        if (mCallBack == null) {
            return;
        }
        if (v.getId() == R.id.tip_action) {
            mCallBack.onAction();
        } else {
            mCallBack.onClose();
        }
    }
}
