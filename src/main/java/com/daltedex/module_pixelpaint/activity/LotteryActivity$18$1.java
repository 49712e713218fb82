/*
 * Refreshes the lottery page once the check-in dialog closes. If today's date is recorded as
 * checked in, the check-in button becomes a disabled checked-in label. The wheel's action button
 * then gets the exchange count, or -1 while the watch-video task is unfinished and no exchanges
 * are left.
 */
package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.dialog.CheckinDialog;

/**
 * On closing the check-in dialog: the check-in button and the wheel's chances show what the
 * dialog changed.
 */
class LotteryActivity$18$1 implements CheckinDialog.OnDialogCloseListener {
    final LotteryActivity$18 listener;

    LotteryActivity$18$1(LotteryActivity$18 listener) {
        this.listener = listener;
    }

    public void onClose() {
        LotteryActivity activity = listener.activity;
        // Only today's date is checked; if it is not recorded, the button keeps its current text
        // and state and is not re-enabled here.
        if (CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString())) {
            activity.btnCheckInExTicket.setText("已签到");
            activity.btnCheckInExTicket.setEnabled(false);
        }
        // The first entry below the second marks the task as unfinished; e.g. {1, 3} with an
        // exchange count of 0 passes -1 to the wheel.
        int[] taskInfo = LotteryHelper.get().getTaskProgress(LotteryHelper.LotteryTaskType.TaskTypeWatchVideo);
        if (taskInfo[0] < taskInfo[1] && LotteryHelper.get().getExchangeCount() == 0) {
            activity.luckPan.updateActionButton(-1);
        } else {
            activity.luckPan.updateActionButton(LotteryHelper.get().getExchangeCount());
        }
    }
}
