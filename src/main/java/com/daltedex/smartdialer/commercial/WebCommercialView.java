/*
 * A WebView that serves as an ad view: it keeps the CommercialData given to it, loads HTML strings
 * into itself and toggles its own visibility. After onDestroy the web view is destroyed and must
 * not be shown again.
 */
package com.daltedex.smartdialer.commercial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.daltedex.dialer.commercial.adbase.bean.CommercialData;

/**
 * Shows a template ad: the ad's HTML in a web view, whose script reaches the app through
 * AdJavascriptHandler (as "AdJavascriptHandler").
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class WebCommercialView extends WebView implements ICommercialView {

    private CommercialData mCommercialData;

    public WebCommercialView(Context context) {
        super(context);
        // JavaScript is switched on so that the ad page's script can run and call the handler
        // added below.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new AdJavascriptHandler(context instanceof Activity ? (Activity) context : null,
                this, false), "AdJavascriptHandler");
    }

    @Override
    public void setCommercialData(CommercialData commercialData) {
        mCommercialData = commercialData;
    }

    @Override
    public CommercialData getCommercialData() {
        return mCommercialData;
    }

    @Override
    public void show(String data, String baseUrl) {
        setVisibility(View.VISIBLE);
        loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
    }

    @Override
    public void show(int tu, String html) {
        // Loads with no base URL, which WebView treats as about:blank, so relative links in the
        // HTML do not resolve.
        show(html, null);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        destroy();
    }
}
