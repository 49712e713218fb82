package com.daltedex.module_pixelpaint.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * The lottery's daily-task dialogs on the painting screen. Each returns the dialog it shows.
 */
public class LotteryTaskUIManager {
    private static LotteryTaskUIManager sInstance;

    /**
     * Created on first use. The instance holds no state; every dialog is built fresh.
     */
    public static synchronized LotteryTaskUIManager getInstance() {
        if (sInstance == null) {
            sInstance = new LotteryTaskUIManager();
        }
        return sInstance;
    }

    /**
     * A prop task is complete: shows the task's icon and the progress of the three prop tasks.
     * Both buttons close the dialog; img_jixu then calls onCancelClick, img_choujiang
     * onEnterButtClick.
     */
    public Dialog showCompleteDailyTaskDialog(int iconRes, int boomDest, int boomCur, int bucketDest, int bucketCur,
                                              int superDest, int superCur, Activity activity,
                                              final IDailyTaskListener listener) {
        final Dialog dialog = createDialog(activity, R.layout.dialog_complete_daily_task);
        ((ImageView) dialog.findViewById(R.id.task_icon)).setImageResource(iconRes);
        ((TextView) dialog.findViewById(R.id.task_progress)).setText(activity.getString(R.string.task_prop_progress,
                boomCur, boomDest, bucketCur, bucketDest, superCur, superDest));
        dialog.findViewById(R.id.img_jixu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener runs, so the listener may open
                // another dialog straight away.
                dialog.dismiss();
                listener.onCancelClick();
            }
        });
        dialog.findViewById(R.id.img_choujiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onEnterButtClick();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Leaving a picture while its paint task is unfinished: the leave button calls onCancelClicked,
     * the other onGoPainted; both close the dialog.
     */
    public Dialog showUnfinishedExsitPaintDialog(Activity activity, final IUnfinishedPaintDialogListener listener) {
        // No callback is set for dismissing the dialog by other means, such as the back key or a
        // touch outside; then neither listener method runs.
        final Dialog dialog = createDialog(activity, R.layout.dialog_unfinished_paint);
        dialog.findViewById(R.id.unfinished_paint_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancelClicked();
            }
        });
        dialog.findViewById(R.id.unfinished_paint_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onGoPainted();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The paint task is complete: both buttons (img_quchoujiang goes to the lottery) are handed
     * to the listener, which closes the dialog.
     */
    public Dialog showCompletePaintDialog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = createDialog(activity, R.layout.dialog_complete_paint_task);
        // Both buttons share one listener, which must tell them apart by view id and dismiss the
        // returned dialog itself.
        dialog.findViewById(R.id.img_quchoujiang).setOnClickListener(listener);
        dialog.findViewById(R.id.complete_paint_continue).setOnClickListener(listener);
        dialog.show();
        return dialog;
    }

    private static Dialog createDialog(Activity activity, int layoutRes) {
        Dialog dialog = new Dialog(activity);
        // FEATURE_NO_TITLE has to be requested before setContentView; requesting it after content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        return dialog;
    }

    public interface IDailyTaskListener {
        void onCancelClick();

        void onEnterButtClick();
    }

    public interface IUnfinishedPaintDialogListener {
        void onCancelClicked();

        void onGoPainted();
    }
}
