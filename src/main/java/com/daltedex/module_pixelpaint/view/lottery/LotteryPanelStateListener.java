package com.daltedex.module_pixelpaint.view.lottery;

import android.view.View;

/**
 * What the lottery wheel tells its page: the start button was tapped (the view tapped), and the
 * wheel stopped on the slot it was told.
 */
public interface LotteryPanelStateListener {
    /**
     * This is only called while the light is not running; the view is the start button.
     */
    void onPanelStateStart(View view);

    /**
     * The start button stays off until the page turns it on again.
     */
    void onPanelStateStop();
}
