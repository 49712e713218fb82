// Stand-in for the maker's sign-in library: never logged in, empty token and user id; listeners are kept and told nothing.
package com.daltedex.dialer.base.account;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountUtil {
    private static final List<IAccountListener> sListeners = new CopyOnWriteArrayList<>();

    public static void registerListener(IAccountListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterListener(IAccountListener listener) {
        if (listener != null) {
            sListeners.remove(listener);
        }
    }

    public static boolean isLogged() {
        return false;
    }

    public static String getAuthToken() {
        return "";
    }

    public static String getUserId() {
        return "";
    }
}
