/*
 * Launch activity that keeps start bookkeeping in preferences during onCreate. On each onResume it
 * requests the phone-state permission. When the request completes, it routes the user to the
 * landing page, the login screen or TPDTabActivity, and finishes itself on every path. Permission
 * outcomes are recorded with StatRecorder. The "first_launch", "tp_app_start_date" and
 * "fate_app_start_time" keys written in onCreate decide whether a later calendar day counts as a
 * fresh start.
 */
package com.daltedex.smartdialer.v6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionShell;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.matrix_pixelpaint.ChannelLists;

import java.util.List;

public class TPDStartupActivity extends Activity
{
    private static final String TAG = "TPDStartupActivity";
    /**
     * Start counter, read and incremented only by shouldShowChannelLogo.
     */
    private static final String START_TIMES = "tp_app_start_times";
    /**
     * Zero means the timestamp was never written; it is also reset to now on each counted
     * later-day start.
     */
    public final static String FIRST_START_TIME = "tp_app_first_startup_time";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On the very first start, the counter is set to 0, today's date is stored and the day
        // count is set to 1.
        if (PrefUtil.getKeyLong(FIRST_START_TIME, 0L) == 0L)
        {
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
            PrefUtil.setKey("fate_app_start_time", 1);
        }
        else
        {
            PrefUtil.setKey("first_launch", false);
        }

        String date = PrefUtil.getKeyString("tp_app_start_date", "");
        int startDay = PrefUtil.getKeyInt("fate_app_start_time", 1);
        // Runs only on a later start whose date differs from the stored one. Example: a first
        // start on day A stores count 1; a start on day B sets count 2 and resets the stored date
        // and first-start time; day C sets count 3; from then on startDay < 3 fails and
        // "first_launch" stays false.
        if (PrefUtil.getKeyBoolean("first_launch", true) == false && !TextUtils.equals(date, DateAndTimeUtil.getDate(System.currentTimeMillis()) ))
        {
            if (startDay < 3)
            {
                PrefUtil.setKey("first_launch", true);
                PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
                PrefUtil.setKey("fate_app_start_time", startDay + 1);
                // Resetting this also restarts the 24-hour window that shouldShowChannelLogo
                // measures from.
                PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            }
        }

        PrefUtil.setKey("SHOULD_HIDE_SHOW", false);
        PrefUtil.setKey("SHOULD_HIDE_NEWS_SHOW", true);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Called on every resume, so the request and the routing below repeat whenever the
        // activity comes back to the front.
        PermissionUtil.requestPermission(new String[] {
                        "android.permission.READ_PHONE_STATE",
                },
                new PermissionListener()
                {
                    @Override
                    public void onPermissionGranted(String permission)
                    {
                        TLog.i(TAG, permission + " : granted.");
                        StatRecorder.record("start_permission_confirm", "start_permission_confirm", "1");
                    }

                    @Override
                    public void onPermissionDenied(String permission)
                    {
                        TLog.i(TAG, permission + " : denied.");

                        StatRecorder.record("start_permission_deny", "start_permission_deny", "1");
                    }

                    @Override
                    public void onRequestComplete(List<String> granted, List<String> denied)
                    {
                        TLog.i(TAG, "permission onRequestComplete");

                        StatRecorder.record("start_permission_show", "start_permission_show", "1");

                        // Both this check and the login check apply only while install_type is 1,
                        // which is also the default. When shouldShowLandingPage returns true it
                        // has already started LandingPageActivity, so this activity only finishes.
                        boolean needShowLanding = PrefUtil.getKeyInt("install_type", 1) == 1;
                        if (needShowLanding && shouldShowLandingPage())
                        {
                            finish();
                            return;
                        }


                        boolean needShowLogin = PrefUtil.getKeyInt("install_type", 1) == 1;
                        // The user is sent to login only when not logged in and
                        // LoginActivity.sOnPause is true. REORDER_TO_FRONT brings an existing
                        // LoginActivity forward instead of stacking a new one.
                        if (needShowLogin && AccountUtil.isLogged() == false && LoginActivity.sOnPause)
                        {
                            TLog.i("NEW_LOGIN TPDStartupActivity", "force to login");
                            Intent loginIntent = new Intent(TPDStartupActivity.this, LoginActivity.class);
                            loginIntent.putExtra("login_from", "start_guide");
                            loginIntent.putExtra("login_title_type", 2);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(loginIntent);
                            finish();
                        }
                        else
                        {
                            Intent intent = new Intent(TPDStartupActivity.this, TPDTabActivity.class);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }


    /**
     * Shows the landing page once: the flag defaults to true and is set to false before the
     * launch, so later calls return false until the key is written again.
     */
    private boolean shouldShowLandingPage()
    {
        if (!PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true))
        {
            return false;
        }

        PrefEssentialUtil.setKey("need_show_landing_page", false);
        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return true;
    }


    /**
     * Opens LandingPageActivity with the guide off and ads on when shouldShowChannelLogo agrees,
     * and returns that same decision.
     */
    private boolean shouldShowChannelLogoPage()
    {
        boolean shouldShowChannelLogo = shouldShowChannelLogo();
        if (shouldShowChannelLogo)
        {
            Intent intentAds = new Intent(this, LandingPageActivity.class);
            intentAds.putExtra("extra_show_app_guide", false);
            intentAds.putExtra("extra_show_ads", true);
            intentAds.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentAds);
        }
        return shouldShowChannelLogo;
    }


    /**
     * Counts up to three starts; within 24 hours of the first start time, returns true when the
     * channel code matches an entry in ChannelLists.LOGO_PAGE_CHANNELS. The counter only advances while below 3.
     */
    private boolean shouldShowChannelLogo()
    {
        boolean isShow = false;
        int times = PrefUtil.getKeyInt(START_TIMES, 0);
        if (times < 3)
        {
            long first = PrefUtil.getKeyLong(FIRST_START_TIME, 0L);
            long now = System.currentTimeMillis();
            // The window is 86,400,000 ms. If FIRST_START_TIME is still 0, the difference is the
            // whole epoch time, so the result is false.
            boolean isFirstDay = (now - first) < 24 * 60 * 60 * 1000;
            if (isFirstDay)
            {
                String channelCode = ChannelCodeUtils.getChannelCode(this);
                for (String code : ChannelLists.LOGO_PAGE_CHANNELS)
                {
                    if (code.equals(channelCode))
                    {
                        isShow = true;
                        break;
                    }
                }
            }
            // Incremented whether or not the page shows. Calls at counts 0, 1 and 2 each advance
            // it, and from 3 onward the method returns false without reading anything else.
            PrefUtil.setKey(START_TIMES, times + 1);
        }
        return isShow;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Notifies the PermissionShell instance that this activity is going away.
        PermissionShell.getInstance(getApplicationContext()).onActivityDestroy();
    }
}
