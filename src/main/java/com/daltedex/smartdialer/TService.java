package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's background service, started by the main screen once it is shown. It keeps the process
 * up while it is bound (AndroidOAdapter) and is not restarted after the system stops it.
 */
public class TService extends Service {

    /**
     * One binder for every client; it offers no calls, so binding only keeps the service alive.
     */
    private final IBinder mBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not recreated after the process is killed.
        return START_NOT_STICKY;
    }
}
