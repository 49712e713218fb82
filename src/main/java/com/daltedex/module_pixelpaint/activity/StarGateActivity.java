package com.daltedex.module_pixelpaint.activity;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * The hidden screen that eleven taps on the import screen's title open. It shows nothing.
 */
public class StarGateActivity extends BaseAppCompatActivity {
}
