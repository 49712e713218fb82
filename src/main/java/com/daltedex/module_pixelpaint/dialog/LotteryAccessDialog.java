/*
 * Both buttons dismiss the dialog first. Only the go button records the click stat and starts
 * LotteryActivity from the dialog's context. The close icon just dismisses.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.common.StatConst;

/**
 * The invitation to the lottery shown on the home screen; its button opens the lottery page.
 */
public class LotteryAccessDialog extends Dialog implements View.OnClickListener {

    public LotteryAccessDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_lottery_access);
        findViewById(R.id.access_go).setOnClickListener(this);
        findViewById(R.id.access_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.access_go) {
            StatRecorder.record(StatConst.MATRIX_PATH, "lottery_access_dialog_click", 1);
            getContext().startActivity(new Intent(getContext(), LotteryActivity.class));
        }
    }
}
