/*
 * Checks that ApiSevice.getAuthToken takes the auth_token value out of the stored cookie string
 * wherever that field stands (first, middle or last) and gives an empty result when the cookie has
 * no such field.
 */
package com.daltedex.module_pixelpaint.net;

import static org.junit.Assert.assertEquals;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiSeviceTest {

    /**
     * Stores the cookie under the pref key that getAuthToken reads from, then returns the token
     * parsed from it.
     */
    private static String tokenOf(String cookie) {
        PrefEssentialUtil.setKey("seattle_tp_cookie", cookie);
        return ApiSevice.getAuthToken();
    }

    @Test
    public void authTokenIsFoundWhereverItStandsInTheCookie() {
        assertEquals("abc", tokenOf("auth_token=abc; uid=7"));
        assertEquals("abc", tokenOf("uid=7; auth_token=abc; lang=en"));
        assertEquals("abc", tokenOf("uid=7; auth_token=abc"));
        assertEquals("", tokenOf("uid=7; lang=en"));
    }
}
