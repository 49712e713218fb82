package com.daltedex.module_pixelpaint.net;

import com.daltedex.android.http.DaltedexHttp;

/**
 * The module's entry to the HTTP client: paths resolve against the base URL the app gives DaltedexHttp.
 */
public class PixelHttp {

    public static DaltedexHttp.HttpRequest get(String path) {
        // A plain pass-through: nothing module-specific is added to the request here.
        return DaltedexHttp.get(path);
    }

    public static DaltedexHttp.HttpRequest post(String path) {
        return DaltedexHttp.post(path);
    }
}
