package com.daltedex.module_pixelpaint.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;

/**
 * Dialogs shown from more than one place of the painting screen.
 */
public class DialogManager {
    /**
     * draw_prop_names must hold at least this many names, or names[type] throws for a won prop.
     */
    private static final int PROP_TYPE_COUNT = 6;

    /**
     * Tells the props won by the lottery or the shaking button since the last time; nothing is
     * shown when there are none. The confirm button closes the dialog, then calls the listener.
     */
    public static void showLotteryPropPrizeDialog(Activity activity, final View.OnClickListener listener) {
        String[] names = activity.getResources().getStringArray(R.array.draw_prop_names);
        StringBuilder prizes = new StringBuilder();
        for (int type = 0; type < PROP_TYPE_COUNT; type++) {
            int count = GamePropsCountHelper.getInstance().takeLotteryPropPrize(type);
            if (count > 0) {
                prizes.append(activity.getString(R.string.lottery_prop_prize_item, count, names[type]));
            }
        }
        // No prize of any type shows no dialog, and the listener is not called.
        if (prizes.length() == 0) {
            return;
        }
        prizes.append(activity.getString(R.string.lottery_prop_prize_tail));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.lottery_prop_prize_title)
                .setMessage(prizes.toString()).setPositiveButton(R.string.lottery_prop_prize_confirm, null).create();
        dialog.show();
        // getButton is null until show() has run, so the click handler can only be set after it.
        // It replaces the default handler, so dismiss must be called here.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listener must not be null; it is called after the dialog is closed.
                listener.onClick(v);
            }
        });
    }
}
