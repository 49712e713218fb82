package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;

/**
 * Tells the user that new pictures have arrived, with the update's note. Its listener hears when
 * the dialog is closed, however it is closed.
 */
public class UpdateDialog extends Dialog {
    private final TextView mText;
    private ClickListener mListener;

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        mText = findViewById(R.id.update_text);
        findViewById(R.id.update_ok).setOnClickListener(v -> dismiss());
        // The listener hears every close, whether by the OK button or the back key.
        setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.dismiss();
            }
        });
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * Its dismiss() is a callback after the dialog has closed, not a request to close it.
     */
    public interface ClickListener {
        /**
         * The dialog has been closed.
         */
        void dismiss();
    }
}
