// Stand-in for the maker's permission library: watches the app's activities, asks the one in front for the
// permissions not yet granted, and answers each request once that activity comes back from Android's dialog.
package com.daltedex.permission.checker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionShell implements Application.ActivityLifecycleCallbacks {
    // Below 0x10000, so that a support FragmentActivity accepts it as the activity's own request.
    private static final int REQUEST_CODE = 0x7A11;

    private static PermissionShell sInstance;

    private final Context mAppContext;
    private Activity mTop;
    private Activity mResumed;
    private final List<Request> mRequests = new ArrayList<>();

    private static final class Request {
        final String[] permissions;
        final PermissionListener listener;
        final Activity activity;
        boolean sent;
        // Set once the activity has left the front after the request went out: the next resume is the answer.
        boolean away;

        Request(String[] permissions, PermissionListener listener, Activity activity) {
            this.permissions = permissions;
            this.listener = listener;
            this.activity = activity;
        }
    }

    public static synchronized PermissionShell getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mAppContext != app) {
            sInstance = new PermissionShell(app);
        }
        return sInstance;
    }

    private PermissionShell(Context appContext) {
        mAppContext = appContext;
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        }
    }

    /** Called from an activity's onDestroy: answers and forgets the requests and references of gone activities. */
    public void onActivityDestroy() {
        for (Request r : new ArrayList<>(mRequests)) {
            if (isGone(r.activity)) {
                complete(r);
            }
        }
        if (mTop != null && isGone(mTop)) {
            mTop = null;
        }
        if (mResumed != null && isGone(mResumed)) {
            mResumed = null;
        }
    }

    /** Main thread only. Ends in exactly one onRequestComplete. */
    void request(String[] permissions, PermissionListener listener) {
        Activity activity = mResumed != null && !isGone(mResumed) ? mResumed : mTop;
        Request r = new Request(permissions, listener, activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || missing(permissions).isEmpty() || activity == null || isGone(activity)) {
            // Granted at install time, already granted, or no activity to ask: answer from the current state.
            complete(r);
            return;
        }
        mRequests.add(r);
        sendNext(activity);
    }

    private void sendNext(Activity activity) {
        Request next = null;
        for (Request r : mRequests) {
            if (r.activity == activity) {
                if (r.sent) {
                    return; // one request at a time per activity
                }
                if (next == null) {
                    next = r;
                }
            }
        }
        if (next == null) {
            return;
        }
        List<String> missing = missing(next.permissions);
        if (missing.isEmpty()) {
            complete(next);
            sendNext(activity);
            return;
        }
        next.sent = true;
        next.away = mResumed != activity;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        return missing;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mAppContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isGone(Activity activity) {
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    private void complete(Request r) {
        mRequests.remove(r);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : r.permissions) {
            (isGranted(p) ? granted : denied).add(p);
        }
        for (String p : granted) {
            r.listener.onPermissionGranted(p);
        }
        for (String p : denied) {
            r.listener.onPermissionDenied(p);
        }
        r.listener.onRequestComplete(granted, denied);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mTop = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTop = activity;
        mResumed = activity;
        for (Request r : new ArrayList<>(mRequests)) {
            if (r.activity == activity && r.sent && r.away) {
                complete(r);
            }
        }
        if (!isGone(activity)) {
            sendNext(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mResumed == activity) {
            mResumed = null;
        }
        for (Request r : mRequests) {
            if (r.activity == activity && r.sent) {
                r.away = true;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Request r : new ArrayList<>(mRequests)) {
            if (r.activity == activity) {
                complete(r);
            }
        }
        if (mTop == activity) {
            mTop = mResumed != activity ? mResumed : null;
        }
        if (mResumed == activity) {
            mResumed = null;
        }
    }
}
