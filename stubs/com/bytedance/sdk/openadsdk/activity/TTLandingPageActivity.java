// Stand-in for an ad SDK's landing-page screen (the code only tests for it; never started here).
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTLandingPageActivity extends Activity {
}
