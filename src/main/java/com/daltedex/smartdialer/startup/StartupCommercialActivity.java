package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.splash.ViewHolder;

import java.io.Closeable;

/**
 * The open-screen ad over the main screen: the platform's splash ad (EXTRA_PLATFORM, EXTRA_DATA)
 * for at most EXTRA_MADB seconds. It closes when the ad ends, fails or times out, or when the ad's
 * page asks (AdJavascriptHandler.closeStartupCommercial).
 */
public class StartupCommercialActivity extends Activity {
    public static final String EXTRA_PLATFORM = "extra_platform";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_MADB = "extra_madb";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad fills a bare frame, so no layout file is needed.
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        // A static handler lets the ad page's script close this screen, and any message finishes
        // it. The main looper keeps the finish on the UI thread.
        AdJavascriptHandler.mStartupHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                finish();
                return true;
            }
        });

        // The holder records the exposure under its tu, which must be the startup ad's.
        ViewHolder holder = new ViewHolder(this, AdsConstant.TYPE_STARTUP_ADS, container, new Closeable() {
            @Override
            public void close() {
                finish();
            }
        });
        // EXTRA_MADB is in seconds and the holder takes milliseconds, so 5 becomes 5000. Missing
        // extras read as 0.
        holder.showPlatformAd(getIntent().getIntExtra(EXTRA_PLATFORM, 0), getIntent().getStringExtra(EXTRA_DATA),
                getIntent().getIntExtra(EXTRA_MADB, 0) * 1000);
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field does not hold a finished activity and later messages do not
        // reach it.
        AdJavascriptHandler.mStartupHandler = null;
        super.onDestroy();
    }
}
