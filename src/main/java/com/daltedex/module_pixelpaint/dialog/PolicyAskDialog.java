package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;

/**
 * Asks the user to agree to the privacy policy and the user agreement, whose links open in the
 * app's browser. It closes only through its agree button; its listener then hears of it.
 */
public class PolicyAskDialog extends Dialog {
    private CloseListener mCloseListener;

    public PolicyAskDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_policy_ask);
        // The back key and outside touches do not close it, so the agree button is the only way
        // out.
        setCancelable(false);
        // The links open the page in the browser without closing the dialog.
        findViewById(R.id.policy_privacy).setOnClickListener(v -> PixelPaintExpEntry.launchWebActivity(Constants.PRIVACY_POLICY_URL));
        findViewById(R.id.policy_agreement).setOnClickListener(v -> PixelPaintExpEntry.launchWebActivity(Constants.USER_AGREEMENT_URL));
        findViewById(R.id.policy_agree).setOnClickListener(v -> dismiss());
        // The listener hears only after the user has agreed, as dismiss has no other path.
        setOnDismissListener(dialog -> {
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
        });
    }

    public void setCloseListener(CloseListener closeListener) {
        mCloseListener = closeListener;
    }

    public interface CloseListener {
        void onClose();
    }
}
