// Stand-in for the maker's permission library: asks Android for runtime permissions (through PermissionShell)
// and answers each request on the main thread.
package com.daltedex.permission.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.List;

public class PermissionUtil {

    public interface IPermRequestCallback {
        void onPermGranted();

        void onPermDenied();
    }

    public static void requestPermission(String permission, final IPermRequestCallback callback) {
        requestPermission(new String[] {permission}, new PermissionListener() {
            @Override
            public void onPermissionGranted(String p) {
            }

            @Override
            public void onPermissionDenied(String p) {
            }

            @Override
            public void onRequestComplete(List<String> granted, List<String> denied) {
                if (denied.isEmpty()) {
                    callback.onPermGranted();
                } else {
                    callback.onPermDenied();
                }
            }
        });
    }

    public static void requestPermission(String permission, PermissionListener listener) {
        requestPermission(new String[] {permission}, listener);
    }

    public static void requestPermission(final String[] permissions, final PermissionListener listener) {
        final Context context = BaseUtil.getAppContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PermissionShell.getInstance(context).request(permissions, listener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PermissionShell.getInstance(context).request(permissions, listener);
                }
            });
        }
    }
}
