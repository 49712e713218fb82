/*
 * Shows a URL from the launching intent in a JavaScript-enabled web view, with a title bar, back
 * and close buttons, and an error panel. onCreate reads the intent extras, configures the web
 * view, loads the URL and registers a receiver for the "refresh" broadcast, which onDestroy
 * unregisters. On a load or SSL error, the WebViewClient replaces the web view with the error
 * panel. The panel's reload button sets mReload, so the next onPageFinished shows the page again.
 * For two configured URLs, a back press records whether an error occurred.
 */
package com.daltedex.smartdialer.assist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.tools.DialerBaseWebView;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.widget.WebErrorWidget;
import com.game.matrix_pixelpaint.R;

@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends TPBaseActivity {
    private static final String TAG = "BrowserActivity";
    private View mBar;
    public static final String EXTRA_TARGET_FORWARD_URL = "target_forward_url";
    public static final String EXTRA_TARGET_FORWARD_TITLE = "target_forward_title";
    public static final int REQUEST_FORWARD = 0;
    /**
     * Set when an error shows the error panel and cleared by the reload button. onBackPressed
     * records its value.
     */
    boolean mError;
    //是在webview 加载出现错误后返回标识
    boolean mReload = false;
    /**
     * onCreate overwrites this default with the intent extra, which itself defaults to false.
     */
    private boolean mIsQuickBackDisabled = true;
    public static final String ACTION_REFRESH = "refresh";
    public static final String FROM_NEW_GUIDE = "new_guide";
    public static final String EXTRA_IS_FROM_NOTIFICATION = "is_from_notification";
    //来自呼叫日志
    public static final String EXTRA_CALLLOG_WATCH = "calllog_watch";
    private String mFrom;
    private String mStatisticTargetUrl;

    DialerBaseWebView mWebView;
    String mTargetUrl;
    private String mTitle;
    public static final int RESULT_CLOSE_ALL = 2;
    public static final int STYLE_WHITE = 0;
    public static final int STYLE_GREEN = 1;
    public static final int STYLE_ORANGE = 2;
    public static final int STYLE_RED = 3;

    View mWebError;
    private TextView mTitleView;
    /**
     * When true, page titles from onReceivedTitle and onPageFinished replace the bar text. When
     * false, a page title is shown only if the intent supplied none.
     */
    private boolean mRefreshPageTitleEnabled;

    /**
     * Reloads whatever the web view currently shows and stores that URL in mTargetUrl. Later
     * reloads and onBackPressed then use it instead of the intent URL. getUrl can be null before
     * any page has loaded.
     */
    BroadcastReceiver generalReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (ACTION_REFRESH.equals(intent.getAction())) {
                if (mWebView != null) {
                    mWebView.setVisibility(View.VISIBLE);
                    mTargetUrl = mWebView.getUrl();
                    if (mTargetUrl != null)
                        mWebView.loadUrl(mTargetUrl);
                }
            }
        }
    };


    public static final String EXTRA_STYLE = "style";
    public static final String EXTRA_DISABLE_QUICK_BACK = "extra_disable_quick_back";

    public static final String EXTRA_ENABLE_REFRESH_PAGE_TITLE = "extra_enable_refresh_page_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            mIsQuickBackDisabled = getIntent().getBooleanExtra(EXTRA_DISABLE_QUICK_BACK, false);
            mRefreshPageTitleEnabled = getIntent().getBooleanExtra(EXTRA_ENABLE_REFRESH_PAGE_TITLE, false);
        }

        // If inflation fails, the activity finishes before any view or receiver is set up.
        // onDestroy's unregisterReceiver then throws, and the exception is logged.
        try {
            setContentView(R.layout.scr_browser);
        } catch (Throwable e) {
            TLog.printStackTrace(e);
            finish();
            return;
        }

        mBar = findViewById(R.id.bar);
        mTitleView = findViewById(com.compat.R.id.title);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());
        findViewById(R.id.close).setOnClickListener(new CloseClickListener());

        // Must run before loadUrl below. A missing extra leaves mTargetUrl null.
        initExtraTargetUrl();
        mTitle = getIntent().getStringExtra(BrowserActivity.EXTRA_TARGET_FORWARD_TITLE);
        mTitleView.setText(mTitle);
        mFrom = getIntent().getStringExtra(FROM_NEW_GUIDE);
        mWebView = findViewById(R.id.browser);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getDir("timeline_cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        // App cache is enabled with a private directory, but LOAD_NO_CACHE still sends page loads
        // to the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowFileAccess(true);
        // Appends a fixed suffix to the platform's default user agent for every request from this
        // view.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " Proxy/cootekservice");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // Consuming long presses and turning off haptics stops the web view from showing its
        // long-press selection or menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
        mWebView.setHapticFeedbackEnabled(false);

        mWebView.loadUrl(mTargetUrl);
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; a URL no app
        // handles is dropped.
        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (IntentUtil.hasActivityResolver(intent)) startActivity(intent);
            }
        });
        // Created hidden and added to the same frame as the web view; the error callbacks and the
        // reload button toggle the two views' visibility.
        mWebError = new WebErrorWidget(this, new ReloadClickListener(), new SettingsClickListener(), true);
        mWebError.setVisibility(View.GONE);
        ViewGroup frame = findViewById(R.id.web_frame);
        frame.addView(mWebError);

        registerGeneralReceiver();
    }


    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Hides the panel and reloads mTargetUrl, but the web view stays hidden until onPageFinished
     * sees mReload and shows it.
     */
    class ReloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mWebError.setVisibility(View.GONE);
            if (mTargetUrl != null)
                mWebView.loadUrl(mTargetUrl);
            mError = false;
            mReload = true;
        }
    }

    class SettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("android.settings.SETTINGS");
            if (IntentUtil.hasActivityResolver(intent)) {
                startActivity(intent);
            }
        }
    }

    private void registerGeneralReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH);
        registerReceiver(generalReceiver, intentFilter);
    }

    private void initExtraTargetUrl() {
        mTargetUrl = getIntent().getStringExtra(EXTRA_TARGET_FORWARD_URL);
        mStatisticTargetUrl = mTargetUrl;
    }


    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this same web view load the URL, so links do not open another
            // browser.
            return false; // Don't override!
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After a reload from the error panel, the finished page is made visible and the title
            // is left alone. If the reload fails, onReceivedError clears mReload first, so the web
            // view stays hidden.
            if (mReload) {
                mWebView.setVisibility(View.VISIBLE);
                mReload = false;
            } else if (mRefreshPageTitleEnabled) {
                String webTitle = view.getTitle();
                if (!TextUtils.isEmpty(webTitle)) {
                    mTitleView.setText(webTitle);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Hides the web view, shows the panel and blanks the old content. Clearing mReload
            // stops a pending reload from revealing the failed page.
            mWebView.setVisibility(View.GONE);
            mWebError.setVisibility(View.VISIBLE);
            mWebView.clearView();
            mError = true;
            mReload = false;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            mWebView.setVisibility(View.GONE);
            mWebError.setVisibility(View.VISIBLE);
            mWebView.clearView();
            mError = true;
            mReload = false;
            // cancel stops the load rather than proceeding past the certificate error; the user
            // sees the same panel as for other failures.
            handler.cancel();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view,
                                      int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mRefreshPageTitleEnabled) {
                if (!TextUtils.isEmpty(title)) {
                    mTitleView.setText(title);
                }
            } else {
                // Without the refresh flag, the page title is only a fallback. With no title
                // extra, a page titled "Help" puts "Help" in the bar, while a title from the
                // intent is kept.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleView.setText(title);
                }
            }
        }


        // Returning true marks console messages as handled, so the default handling does not log
        // them.
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return true;
        }


    };

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(generalReceiver);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate's loadUrl, so the page is
        // fetched again each time the activity returns to the foreground.
        if (mWebView != null)
            mWebView.reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // For the two URLs held in string resources, records the error flag before leaving. The
        // comparison uses mTargetUrl, which the refresh receiver may have changed.
        if (ModelManager.getContext().getString(R.string.authority_contact_webview_url).equals(mTargetUrl)) {
            StatRecorder.record("path_contact_or_callog_zero", "contact_web_show", mError);
        } else if (ModelManager.getContext().getString(R.string.authority_calllog_webview_url).equals(mTargetUrl)) {
            StatRecorder.record("path_contact_or_callog_zero", "callog_web_show", mError);
        }
        super.onBackPressed();
    }


    /**
     * Results from activities started here are ignored, and super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        return;

    }
}
