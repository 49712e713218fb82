package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.dialog.DialogManager;
import com.daltedex.module_pixelpaint.view.butt.ShakingButtView;

/**
 * What the shaking button's reward does on the painting screen.
 */
class DrawActivity$19 implements ShakingButtView.OnDialogListener {
    final DrawActivity activity;

    DrawActivity$19(DrawActivity activity) {
        this.activity = activity;
    }

    /**
     * Props were won: the prize dialog tells of them and its confirm refreshes the tools. The
     * first time, the button turns to giving the super spray gun and its guide shows.
     */
    @Override
    public void showDialog() {
        DialogManager.showLotteryPropPrizeDialog(activity, new DrawActivity$19$1(this));
        // The stored flag makes this switch happen once; it is set first, so a repeated call skips
        // it.
        if (!PrefUtil.getKeyBoolean("FIRST_SHOW_WUDIPENQIANG", false)) {
            PrefUtil.setKey("FIRST_SHOW_WUDIPENQIANG", true);
            activity.mButtView.startSBMLMode();
            // DrawActivity$8 shows the guide only when it is hidden; if it is already visible this
            // run hides it.
            activity.mSuperPenqiangLayout.post(new DrawActivity$8(activity));
        }
    }

    /**
     * A super spray gun was won: opens its offer.
     */
    @Override
    public void showSBML() {
        // The mask is made visible before its animation plays.
        activity.maskGetSBML.setVisibility(View.VISIBLE);
        activity.sbmlLottie.playAnimation();
    }
}
