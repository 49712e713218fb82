// Stand-in for the maker's sign-in screen: a plain, empty Activity (sign-in is not offered); sOnPause stays false.
package com.daltedex.dialer.base.account;

import android.app.Activity;

public class LoginActivity extends Activity {
    /** Read by the startup screen before it forces a sign-in; false, so it never does. */
    public static boolean sOnPause = false;
}
