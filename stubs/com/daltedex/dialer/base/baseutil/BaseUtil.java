// Stand-in for the maker's base utility library: holds the adapter the app hands in and gives its context.
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

public class BaseUtil {
    private static IAdapter sAdapter;

    public interface IAdapter {
        LooopRequestConfig getLooopConfig();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();

        String getChannelCode();

        boolean isDebugMode();

        boolean isStrictDebugMode();

        boolean isDebugServer();

        String getSimPhoneNumber();

        Context getAppContext();

        String getLoginSecret();

        ArrayList<String> getWS2ProxyAddress();
    }

    public static void init(IAdapter adapter) {
        sAdapter = adapter;
    }

    public static IAdapter getAdapter() {
        return sAdapter;
    }

    public static Context getAppContext() {
        return sAdapter.getAppContext();
    }
}
