package com.daltedex.module_pixelpaint.activity;

import com.daltedex.module_pixelpaint.manager.LotteryTaskUIManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * Shows the finish-paint dialog once the picture's paint task is complete; its buttons go to
 * DrawActivity$6$1.
 */
class DrawActivity$6 implements Runnable {
    final DrawActivity activity;

    DrawActivity$6(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This can run after the screen is gone; then no dialog is shown.
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        // Kept on the activity so DrawActivity$4 keeps the icon ad hidden while this dialog shows.
        activity.showFinishPaintDialog = LotteryTaskUIManager.getInstance().showCompletePaintDialog(activity,
                new DrawActivity$6$1(this));
    }
}
