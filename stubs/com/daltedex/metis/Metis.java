// Stand-in for the maker's Metis library: keeps the app context, the launcher activity's name and the assist;
// init may be called more than once with the same effect.
package com.daltedex.metis;

import android.content.Context;
import android.util.Log;

public class Metis {
    private static final String TAG = "Metis";
    private static final Metis sInstance = new Metis();

    private Context mContext;
    private String mLauncherClass;
    private AbsMetisAssist mAssist;

    public static Metis getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, String launcherClass, AbsMetisAssist assist) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == mContext && launcherClass.equals(mLauncherClass) && mAssist != null) {
            Log.d(TAG, "init: already done");
            return;
        }
        mContext = appContext;
        mLauncherClass = launcherClass;
        mAssist = assist;
        Log.d(TAG, "init: launcher=" + launcherClass);
    }
}
