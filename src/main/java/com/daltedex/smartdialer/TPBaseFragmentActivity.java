package com.daltedex.smartdialer;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the app's screens that hold support fragments (the main tab screen).
 */
public class TPBaseFragmentActivity extends FragmentActivity {
}
