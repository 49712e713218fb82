package com.daltedex.module_pixelpaint.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ApiSeviceTest {

    @Before
    public void setUp() {
        if (BaseUtil.getAdapter() == null) {
            Context context = RuntimeEnvironment.getApplication();
            BaseUtil.init((BaseUtil.IAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{BaseUtil.IAdapter.class},
                    (proxy, method, args) -> "getAppContext".equals(method.getName()) ? context : null));
        }
    }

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
