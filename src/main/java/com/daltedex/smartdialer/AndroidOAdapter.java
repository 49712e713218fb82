package com.daltedex.smartdialer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * Service starts that survive Android O's background limits: a service the app starts while in
 * background is bound instead, and the app's own services are bound from the start.
 */
public class AndroidOAdapter {
    private static final String TAG = "AndroidOAdapter";

    private static final Class<?>[] SERVICES = {TService.class};

    /**
     * One connection serves every binding made here; its callbacks only log.
     */
    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TLog.i(TAG, "connected: %s", name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TLog.i(TAG, "disconnected: %s", name);
        }
    };

    /**
     * Binds each of the app's services without creating it (flags 0): the binding takes hold when
     * the service is started, and keeps it running while the app is in background.
     */
    public static void bindAllService(Context context) {
        for (Class<?> service : SERVICES) {
            try {
                // A service that fails to bind is logged and skipped, so the rest are still bound.
                context.bindService(new Intent(context, service), sConnection, 0);
            } catch (Exception e) {
                TLog.w(TAG, "bind %s failed: %s", service.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Starts the service; where Android refuses a start from the background, it is bound (and so
     * created) instead. Returns the started service, or null when it was bound.
     */
    public static ComponentName startService(Context context, Intent intent) {
        try {
            // From Android O on, a start while the app is in background throws
            // IllegalStateException.
            return context.startService(intent);
        } catch (IllegalStateException e) {
            TLog.w(TAG, "start refused, binding: %s", e.getMessage());
            // BIND_AUTO_CREATE creates the service as a start would, but onStartCommand does not
            // run for a bound service.
            context.bindService(intent, sConnection, Context.BIND_AUTO_CREATE);
            return null;
        }
    }
}
