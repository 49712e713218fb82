/*
 * Bridges JavaScript in an ad WebView to native code. Two methods pass strings from the page to
 * StatRecorder, and one posts an empty Message to whatever Handler the startup screen has placed
 * in the static mStartupHandler.
 */
package com.daltedex.smartdialer.commercial;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;

public class AdJavascriptHandler {

    /**
     * This is static so the page bridge can reach the startup screen. While it is null, no screen
     * is listening and closeStartupCommercial does nothing.
     */
    public static Handler mStartupHandler = null;

    public AdJavascriptHandler(Activity activity, WebView webView, boolean isRecyclable) {
    }

    @JavascriptInterface
    public void multiMediaRecordCustomEvent(String event_key, String event_value) {
        // Methods marked @JavascriptInterface run on the WebView's bridge thread, not the UI
        // thread. Failures are logged here and never reach the page.
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("event_multi_media_temp_path_key", event_key);
            hashMap.put("event_multi_media_temp_path_value", event_value);
            StatRecorder.recordCustomEvent("event_multi_media_temp_path", hashMap);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void recordEdUrl(String edUrl) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("prefetch_send_edurl", edUrl);
            StatRecorder.record("path_prefetch_ads", hashMap);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void closeStartupCommercial() {
        // Read once: the startup screen may clear the field on the main thread meanwhile.
        Handler handler = mStartupHandler;
        if (handler != null) {
            Message message = Message.obtain();
            handler.sendMessage(message);
        }
    }
}
