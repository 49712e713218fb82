package com.daltedex.module_pixelpaint.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;
import com.daltedex.module_pixelpaint.checkin.CheckInUtil;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.LotteryTipDialog;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.DateUtil;

/**
 * The lottery's local state, kept in prefs: the stored chances (spins), today's progress of each
 * task (counts are keyed by the day, so they start from 0 each day), and today's unlock count.
 * The task being done for the lottery (mCurrentTaskType) lives in memory only.
 */
public class LotteryHelper {
    public enum LotteryTaskType {
        TaskTypeNone, TaskTypePaint, TaskTypePaint2, TaskTypePaint3, TaskTypeUnLockPaint, TaskTypeWatchVideo,
        TaskTypeUse3SuperBoom, TaskTypeUse3Bucket, TaskTypeUse4Boom
    }

    private static final String KEY_EXCHANGE_COUNT = "lottery_exchange_count";
    // followed by the day and the task type, e.g. "lottery_task_2019-08-16_TaskTypePaint"
    private static final String KEY_TASK_PREFIX = "lottery_task_";
    private static final String KEY_UNLOCK_PREFIX = "lottery_unlock_paint_";
    // the day the back-key reminder was last shown
    private static final String KEY_REMIND_DAY = "lottery_remind_day";

    private static LotteryHelper sInstance;

    /**
     * Public and held in memory only, so it starts as TaskTypeNone whenever the helper is created
     * again.
     */
    public LotteryTaskType mCurrentTaskType = LotteryTaskType.TaskTypeNone;

    private LotteryHelper() {
    }

    public static synchronized LotteryHelper get() {
        if (sInstance == null) {
            sInstance = new LotteryHelper();
        }
        return sInstance;
    }

    /**
     * Today's daily target of a task: one chance per painting (3 a day) or per video (5 a day); the
     * prop tasks and the hidden paint tasks give one chance when their count is reached. 0 for the
     * tasks without progress (none, unlock).
     */
    private static int getTarget(LotteryTaskType type) {
        switch (type) {
            case TaskTypePaint:
            case TaskTypeUse3SuperBoom:
            case TaskTypeUse3Bucket:
                return 3;
            case TaskTypePaint2:
            case TaskTypeUse4Boom:
                return 4;
            case TaskTypeWatchVideo:
                return 5;
            case TaskTypePaint3:
                return 7;
            default:
                return 0;
        }
    }

    private static String taskKey(LotteryTaskType type) {
        // The date is part of the key, so counts restart at 0 each day. The keys of earlier days
        // stay in prefs.
        return KEY_TASK_PREFIX + DateUtil.today() + "_" + type.name();
    }

    /**
     * @return {done today, daily target}
     */
    public int[] getTaskProgress(LotteryTaskType type) {
        return new int[]{PrefUtil.getKeyInt(taskKey(type), 0), getTarget(type)};
    }

    /**
     * Counts one step of the task for today, up to its target. A painting or a video gives a chance
     * each time; the other tasks give one when they reach their target.
     */
    public void addTaskCount(LotteryTaskType type) {
        int[] progress = getTaskProgress(type);
        // A target of 0 (none, unlock) makes every call do nothing.
        if (progress[0] >= progress[1]) {
            return;
        }
        int done = progress[0] + 1;
        PrefUtil.setKey(taskKey(type), done);
        // E.g. for Use3Bucket only the third use gives a chance, while a painting gives one on
        // each of its 3.
        if (type == LotteryTaskType.TaskTypePaint || type == LotteryTaskType.TaskTypeWatchVideo || done == progress[1]) {
            addExchangeCount();
        }
    }

    public int getExchangeCount() {
        return PrefUtil.getKeyInt(KEY_EXCHANGE_COUNT, 0);
    }

    public void addExchangeCount() {
        // No upper bound, and one key for all days, so unused chances carry over to later days.
        PrefUtil.setKey(KEY_EXCHANGE_COUNT, getExchangeCount() + 1);
    }

    /**
     * Uses one chance; the count never goes below 0.
     */
    public void useExchangeCount() {
        PrefUtil.setKey(KEY_EXCHANGE_COUNT, Math.max(0, getExchangeCount() - 1));
    }

    public int getUnlockPaintTaskCount() {
        // One key per day, so the unlock count also restarts each day.
        return PrefUtil.getKeyInt(KEY_UNLOCK_PREFIX + DateUtil.today(), 0);
    }

    public void addUnlockPaintTaskCount() {
        PrefUtil.setKey(KEY_UNLOCK_PREFIX + DateUtil.today(), getUnlockPaintTaskCount() + 1);
    }

    /**
     * @return true when no task can give a chance today: checked in, the paint, super-spray-gun and
     * video tasks at their targets, and no picture left to unlock
     */
    public boolean isCompleteAllTask() {
        // Only these three tasks count. Paint2, Paint3, Use3Bucket and Use4Boom are not checked.
        LotteryTaskType[] types = {LotteryTaskType.TaskTypePaint, LotteryTaskType.TaskTypeUse3SuperBoom, LotteryTaskType.TaskTypeWatchVideo};
        for (LotteryTaskType type : types) {
            int[] progress = getTaskProgress(type);
            if (progress[0] < progress[1]) {
                return false;
            }
        }
        return CheckInUtil.hasCheckedIn(CheckInUtil.getTodayDateString())
                && ImageDataHelper.get().getRandomImageBeanWithNeedUnlock() == null;
    }

    /**
     * On leaving a screen (from: 1 draw back button, 2 back key, 4 user-import tab) reminds the user,
     * once a day, of the chances not yet used, with a button to the lottery.
     *
     * @return true when the dialog was shown and the caller must stop its back handling
     */
    public static boolean showDialogIfNecessary(final Context context, int from) {
        int count = get().getExchangeCount();
        // Shows nothing when there are no chances, the lottery is off, the context is not a live
        // activity, or the reminder already ran today.
        if (count <= 0 || !PixelPaintExpEntry.canShowLottery() || !(context instanceof Activity)
                || !ContextUtil.activityIsAlive(context) || DateUtil.today().equals(PrefUtil.getKeyString(KEY_REMIND_DAY, ""))) {
            return false;
        }
        // Marked before showing, so the reminder is not repeated today, whatever the user does
        // with the dialog.
        PrefUtil.setKey(KEY_REMIND_DAY, DateUtil.today());
        LotteryTipDialog dialog = new LotteryTipDialog(context, "你还有" + count + "次抽奖机会\n快去抽手机吧~", "去抽奖", -2);
        dialog.setCallBack(new LotteryTipDialog.callback() {
            @Override
            public void onAction() {
                context.startActivity(new Intent(context, LotteryActivity.class));
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show();
        // from is recorded as the stat value, which tells which screen triggered the reminder.
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_remind_dialog_show", from);
        return true;
    }
}
