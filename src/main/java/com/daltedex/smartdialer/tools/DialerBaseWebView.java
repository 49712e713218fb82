/*
 * A WebView subclass that keeps the code constructor and the layout inflation constructor, and
 * adds nothing else.
 */
package com.daltedex.smartdialer.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view.
 */
public class DialerBaseWebView extends WebView {

    public DialerBaseWebView(Context context) {
        super(context);
    }

    public DialerBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
