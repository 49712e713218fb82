package com.daltedex.module_pixelpaint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.daltedex.module_pixelpaint.R;

/**
 * A spinner shown while something loads, on a clear window.
 */
public class LoadingDialog extends Dialog {

    /**
     * @param theme the dialog's theme; -1 for the plain loading theme
     */
    public LoadingDialog(Context context, int theme) {
        // -1 picks the plain loading style; any other value is used as a theme id.
        super(context, theme == -1 ? R.style.loading_dialog : theme);
        setContentView(new ProgressBar(context));
    }

    /**
     * A touch outside the spinner does not close it.
     */
    public void setDialogTouchUnCancelable() {
        // Only outside touches are ignored; the back key can still cancel the spinner.
        setCanceledOnTouchOutside(false);
    }
}
