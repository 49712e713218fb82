/*
 * Shows and dismisses the dialog without failing: show adds the fragment once only, and errors
 * from showing or dismissing are logged rather than thrown.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.daltedex.base.tplog.TLog;

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A dialog already added is logged and not added again.
            if (isAdded()) {
                TLog.e("BaseDialogFragment", "dialog is added, class=[%s]", getClass().getSimpleName());
                return;
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Committing with state loss lets show be called after the host has saved its state
            // without throwing.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            TLog.e("BaseDialogFragment", "dismiss error !!!");
            e.printStackTrace();
        }
    }
}
