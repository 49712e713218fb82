// Stand-in for the maker's ad library: dp to pixels with the screen's density.
package com.daltedex.dialer.commercial;

import android.content.res.Resources;

public class DimentionUtil {
    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
