package com.daltedex.smartdialer.websearch;

import com.daltedex.dialer.base.account.AccountUtil;

/**
 * The signed-in account's token for the web and ad requests.
 */
public class WebSearchLocalAssistant {

    public static String getAuthToken() {
        // AdLimitUtil treats a null or empty token as signed out.
        return AccountUtil.getAuthToken();
    }
}
