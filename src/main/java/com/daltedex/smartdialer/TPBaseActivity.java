package com.daltedex.smartdialer;

import android.app.Activity;

/**
 * Common base of the app's plain screens (the landing page, the browser).
 */
public class TPBaseActivity extends Activity {
}
