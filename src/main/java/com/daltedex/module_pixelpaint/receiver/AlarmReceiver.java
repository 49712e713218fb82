/*
 * onReceive allows each action at most one notice a day. A pref key built from the action holds
 * the last day a notice was shown, and a match with today ends the call. Otherwise it asks the
 * server for text, passing two of today's flags and the action's last segment as the type. Only a
 * non-empty reply marks the day and posts the notification, so after an error or an empty reply
 * the next broadcast of that action on the same day tries again. Each action uses its own
 * notification id, so a new notice replaces only the earlier one for the same action.
 */
package com.daltedex.module_pixelpaint.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.NoticeBean;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.util.DateUtil;

/**
 * The reminder notice. The library screen sends it ...ALARM_PUSH_12 (from 12:00 to 17:00),
 * ...ALARM_PUSH_17 (after 17:00) and Constants.ALARM_PUSH_ACTION_2 when the screen turns on; for
 * each action, once a day, it asks the server for the reminder text and shows it as a
 * notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * The channel id must stay the same, because Android keeps the user's channel settings under
     * this id.
     */
    static final String CHANNEL_ID = "pixel_paint_notice";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored.
        final String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        final String today = DateUtil.today();
        // One date key per action, produced by formatting the action into
        // Constants.SHOW_NOTIFICATION_DATE.
        final String dateKey = String.format(Constants.SHOW_NOTIFICATION_DATE, action);
        if (today.equals(PrefUtil.getKeyString(dateKey, ""))) {
            return;
        }
        // The callback keeps the application context, whose lifetime is not tied to this
        // broadcast.
        final Context appContext = context.getApplicationContext();
        // Each flag is 1 or 0, read from keys formatted with today's date, so both reset to 0 on a
        // new day.
        int isOpenApp = PrefUtil.getKeyBoolean(String.format(Constants.OPEN_APP, today), false) ? 1 : 0;
        int isLottery = PrefUtil.getKeyBoolean(String.format(Constants.LOTTERY, today), false) ? 1 : 0;
        // The text after the last dot: "x.y.ALARM_PUSH_12" gives "ALARM_PUSH_12". An action with
        // no dot is sent whole, because lastIndexOf returns -1.
        String type = action.substring(action.lastIndexOf('.') + 1);
        ApiSevice.getInstance().getPushText(isOpenApp, isLottery, type, new SimpleCallBack<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean noticeBean) {
                if (noticeBean == null || TextUtils.isEmpty(noticeBean.txt)) {
                    return;
                }
                // The day is recorded only once there is text to show.
                PrefUtil.setKey(dateKey, today);
                // The id comes from the action's hashCode, so a later notice for the same action
                // replaces the earlier one.
                showNotification(appContext, action.hashCode(), noticeBean.txt);
            }

            @Override
            public void onError(CooHttpException ex) {
            }
        });
    }

    private static void showNotification(Context context, int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from Android O. Creating one again with the same id does not reset the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.library_notice_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.library_notice_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);
        // With no launch intent the notice is still posted, but tapping it opens nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // FLAG_IMMUTABLE is added only from API 23, where the constant exists.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            // The notification id doubles as the request code, so each action has its own
            // PendingIntent and FLAG_UPDATE_CURRENT refreshes only that one.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, flags));
        }
        manager.notify(id, builder.build());
    }
}
