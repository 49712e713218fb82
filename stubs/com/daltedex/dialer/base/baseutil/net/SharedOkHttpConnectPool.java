// Stand-in for the maker's base library: the one OkHttp connection pool that the app's HTTP clients share.
package com.daltedex.dialer.base.baseutil.net;

import okhttp3.ConnectionPool;

public class SharedOkHttpConnectPool {
    private static final ConnectionPool POOL = new ConnectionPool();

    public static ConnectionPool getInst() {
        return POOL;
    }
}
