// Stand-in for the maker's ad library: its landing-page browser screen (the code only tests for it; never started here).
package com.daltedex.ads.naga.browser;

import android.app.Activity;

public class BrowserActivity extends Activity {
}
