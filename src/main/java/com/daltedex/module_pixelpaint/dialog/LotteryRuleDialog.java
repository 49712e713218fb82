/*
 * Shows the rule layout in the ad dialog style. Only the close icon is wired, and it just
 * dismisses. The dialog holds no state.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

/**
 * The lottery's rules, with a close icon.
 */
public class LotteryRuleDialog extends Dialog {

    public LotteryRuleDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_lottery_rule);
        findViewById(R.id.rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
