package com.daltedex;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.FileUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** What the tests need of the app before the app shell (TPApplication) is in the build. */
public class TestEnv {

    /** Hands the base library the application context, as TPApplication does. */
    public static Context init() {
        Context context = RuntimeEnvironment.getApplication();
        BaseUtil.init((BaseUtil.IAdapter) Proxy.newProxyInstance(TestEnv.class.getClassLoader(),
                new Class<?>[]{BaseUtil.IAdapter.class},
                (proxy, method, args) -> "getAppContext".equals(method.getName()) ? context : null));
        return context;
    }

    /** Copies and unzips the bundled materials into Constants.BASE_PATH, as the library screen does on first start. */
    public static void unzipMaterials(Context context) {
        String root = new java.io.File(Constants.BASE_PATH).getParent();
        FileUtil.copyAssetsData(context.getAssets(), "materials/data.zip", root);
        FileUtil.copyAssetsData(context.getAssets(), "materials/material_data_source.json", root);
        FileUtil.unZipFolder(Constants.BASE_PATH + "data.zip", Constants.BASE_PATH);
    }
}
