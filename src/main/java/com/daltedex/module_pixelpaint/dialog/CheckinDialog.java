/*
 * Shows the user's check-in count and a button that records today's check-in locally. The
 * constructor draws from local state at once, then asks the server for the count and redraws when
 * it answers. A button click records today, raises the count and redraws. Every click then
 * dismisses the dialog, and the dismiss listener passes that on to the close listener. mDays is
 * written both by the server callback and by the click path.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.CheckInDateBean;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.checkin.ICheckInDateCallback;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.LotteryHelper;

import okhttp3.Call;

/**
 * The daily check-in: the days checked in (the server's record, plus today when it was checked in
 * here and the server does not know it yet) and the check-in button. Opened from the lottery page
 * (setIsInLottery), a check-in also gives one lottery chance. Any close tells the close listener.
 */
public class CheckinDialog extends Dialog implements View.OnClickListener {
    public interface OnDialogCloseListener {
        void onClose();
    }

    private boolean mIsInLottery = false;
    private OnDialogCloseListener mCloseListener;
    private TextView mDaysView;
    private TextView mCheckinBtn;
    private int mDays = 0;

    public CheckinDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_checkin);
        mDaysView = findViewById(R.id.checkin_days);
        mCheckinBtn = findViewById(R.id.checkin_btn);
        mCheckinBtn.setOnClickListener(this);
        findViewById(R.id.checkin_close).setOnClickListener(this);
        // The close listener is tied to dismissal rather than to the close icon, so it also fires
        // on the back key and after a successful check-in.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCloseListener != null) {
                    mCloseListener.onClose();
                }
            }
        });
        // The first draw happens before the server answers: the count shows 0, and the button
        // already reflects the local check-in flag.
        updateViews();
        CheckInUtil.getCheckInDate(new ICheckInDateCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(CheckInDateBean data) {
                if (data == null) {
                    return;
                }
                // The server's last check-in date is compared as a number with the local date for
                // today.
                boolean serverHasToday = data.getLast_checkin_date() == Integer.parseInt(CheckInUtil.getTodayDateLocal());
                // The count is rebuilt from the server's figure rather than added to, so a server
                // answer that arrives after a click still counts today once. For example, with
                // checked=4: if today was checked in here and the server's last date is older, the
                // count is 5; if the server already has today, it is 4.
                mDays = data.getChecked() + (isCheckedIn() && !serverHasToday ? 1 : 0);
                updateViews();
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    public void setIsInLottery(boolean isInLottery) {
        mIsInLottery = isInLottery;
        findViewById(R.id.checkin_subtitle).setVisibility(isInLottery ? View.VISIBLE : View.GONE);
    }

    public void setDialogCloseListener(OnDialogCloseListener listener) {
        mCloseListener = listener;
    }

    private boolean isCheckedIn() {
        return CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString());
    }

    private void updateViews() {
        mDaysView.setText(getContext().getString(R.string.checkin_days, mDays));
        mCheckinBtn.setText(isCheckedIn() ? "已签到" : "签到");
        // Once today is recorded, the button is disabled as well as relabelled.
        mCheckinBtn.setEnabled(!isCheckedIn());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkin_btn) {
            // Guards against counting a second check-in when a click still reaches the button
            // after today is recorded.
            if (isCheckedIn()) {
                return;
            }
            // Today is recorded before updateViews, so isCheckedIn() already reads true and the
            // button disables.
            CheckInUtil.setCheckedIn(CheckInUtil.getTodayDateString());
            mDays++;
            if (mIsInLottery) {
                LotteryHelper.get().addExchangeCount();
            }
            // The stat value is 2 when the dialog was opened from the lottery page and 1
            // otherwise.
            StatRecorder.record(StatConst.MATRIX_PATH, "checkin_dialog_checkin", mIsInLottery ? 2 : 1);
            ToastUtil.showMessage(getContext(), mIsInLottery ? "签到成功，抽奖机会+1" : "签到成功");
            updateViews();
        }
        // Reached for both buttons, so a successful check-in also closes the dialog right after
        // its toast.
        dismiss();
    }
}
