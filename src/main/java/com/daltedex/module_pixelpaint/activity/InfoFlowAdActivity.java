package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;

/**
 * Shows the ad that InfoFlowAdHelper.startInfoFlowAd fetched, full screen. The helper is taken out
 * of Constants.mInfoFlowAdMap by the "key" extra. With EXTRA_NEED_COUNTDOWN the screen closes
 * itself after a count-down the user can skip; otherwise it waits for "close". A click on the ad
 * closes it too.
 */
public class InfoFlowAdActivity extends Activity {
    public static final String EXTRA_NEED_COUNTDOWN = "need_countdown";
    private static final int COUNTDOWN_SECONDS = 5;
    /**
     * Created with the activity on the main thread, so the count-down runs there.
     */
    private final Handler mHandler = new Handler();
    private InfoFlowAdHelper mHelper;
    private TextView mSkipView;
    private int mSecondsLeft = COUNTDOWN_SECONDS;

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // Shows 5 down to 1, one second each, and finishes on the sixth run, about five
            // seconds in.
            if (mSecondsLeft <= 0) {
                finish();
                return;
            }
            mSkipView.setText(getString(R.string.info_flow_ad_skip, mSecondsLeft));
            mSecondsLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("key");
        // remove hands the helper out once; a second launch with the same key, or no key, finishes
        // at once.
        Object helper = key == null ? null : Constants.mInfoFlowAdMap.remove(key);
        // Anything but a helper holding an ad closes the screen without showing a layout.
        if (!(helper instanceof InfoFlowAdHelper) || ((InfoFlowAdHelper) helper).getAd() == null) {
            finish();
            return;
        }
        mHelper = (InfoFlowAdHelper) helper;
        setContentView(R.layout.activity_info_flow_ad);
        ViewGroup container = findViewById(R.id.ad_container);
        mSkipView = findViewById(R.id.ad_skip);
        mSkipView.setOnClickListener(v -> finish());
        mHelper.showExpressAd(container, this::finish);
        mHelper.expose(container, mHelper.getAd());
        if (getIntent().getBooleanExtra(EXTRA_NEED_COUNTDOWN, false)) {
            // The first tick runs now, so the count starts on screen at once.
            mCountDown.run();
        } else {
            mSkipView.setText(R.string.info_flow_ad_close);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending tick from touching the view or finishing again after destroy.
        mHandler.removeCallbacks(mCountDown);
        // mHelper is null when onCreate finished early.
        if (mHelper != null) {
            mHelper.onDestroy();
        }
        super.onDestroy();
    }
}
