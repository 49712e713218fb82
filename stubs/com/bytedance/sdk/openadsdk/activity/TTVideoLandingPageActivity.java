// Stand-in for an ad SDK's video landing-page screen (the code only tests for it; never started here).
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTVideoLandingPageActivity extends Activity {
}
