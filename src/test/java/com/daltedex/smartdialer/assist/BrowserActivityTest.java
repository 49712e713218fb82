/*
 * Opens BrowserActivity the way the module does: it calls PixelPaintExpEntry.launchWebActivity and
 * builds the activity from the intent that was started. The tests check four things. The page
 * loads the given URL, and the back and close buttons finish the activity. A load error hides the
 * WebView behind a reload view until a reload and a finished load. A download goes to an app that
 * can view its URL, or is dropped when none can. A followed link is left to the WebView. The
 * WebViewClient and DownloadListener are taken from the WebView's shadow and called directly.
 */
package com.daltedex.smartdialer.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.game.matrix_pixelpaint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private static final String URL = "http://app-api.example/rules.html";
    private static final String APK = "http://app-api.example/app.apk";

    /** The module asks for a web page (as its policy and rule links do); the app opens its browser on it. */
    private static BrowserActivity openFromModule() {
        PixelPaintExpEntry.launchWebActivity(URL);
        // Takes the intent the module call started on the application, so the browser is built
        // from exactly what the module produced.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView page(BrowserActivity browser) {
        return browser.findViewById(R.id.browser);
    }

    @Test
    public void theModulesWebViewCallOpensTheBrowserOnItsUrlAndBackOrCloseLeave() {
        BrowserActivity browser = openFromModule();
        assertEquals(URL, shadowOf(page(browser)).getLastLoadedUrl());
        browser.findViewById(R.id.back).performClick();
        assertTrue(browser.isFinishing());

        browser = openFromModule();
        browser.findViewById(R.id.close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorPageUntilReloadLoadsThePage() {
        BrowserActivity browser = openFromModule();
        WebView page = page(browser);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Reports a host lookup failure for the page's own URL, as the WebView would on a failed
        // load.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "no host", URL);
        View reload = browser.findViewById(R.id.web_error_reload);
        assertTrue(reload.isShown());
        assertEquals(View.GONE, page.getVisibility());

        // The reload hides the error view at once, but the page becomes visible again only after
        // onPageFinished reports the load.
        reload.performClick();
        assertFalse(reload.isShown());
        client.onPageFinished(page, URL);
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void aDownloadGoesToTheAppThatOpensItAndIsDroppedWhenNoneDoes() {
        BrowserActivity browser = openFromModule();
        DownloadListener downloads = shadowOf(page(browser)).getDownloadListener();
        downloads.onDownloadStart(APK, "", "", "application/vnd.android.package-archive", 1L);
        // With no activity able to view the APK URL, the download starts nothing and does not
        // throw.
        assertNull(shadowOf(browser).getNextStartedActivity());

        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.Main";
        // Registers an activity that resolves a VIEW intent for the APK URL, so the second
        // download has an app to go to.
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(APK)), viewer);
        downloads.onDownloadStart(APK, "", "", "application/vnd.android.package-archive", 1L);
        assertEquals(Uri.parse(APK), shadowOf(browser).getNextStartedActivity().getData());
    }

    @Test
    public void aLinkIsLoadedOnceByTheWebViewItself() {
        WebView page = page(openFromModule());
        // A false result tells the WebView to load the link itself. The last loaded URL staying
        // the first page shows the client did not also call loadUrl, which would load the link
        // twice.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app-api.example/next.html"));
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
    }
}
