// Stand-in for the maker's ad library: plays a Lottie animation from the app's assets, by name.
package com.daltedex.dialer.commercial.util;

import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.IOException;
import java.io.InputStream;

public class LottieAnimUtils {
    private static final String TAG = "LottieAnimUtils";

    /**
     * Plays the animation {@code assets/<name>/data.json} (its pictures, if any, in {@code assets/<name>/images/})
     * in the view, over and over when {@code loop}. A missing animation is logged and the view left as it is.
     */
    public static void startLottieAnim(LottieAnimationView view, String name, boolean loop) {
        if (view == null || name == null) return;
        String json = name + "/data.json";
        try (InputStream in = view.getContext().getAssets().open(json)) {
            // Only checks that the asset is there; the view reads it itself.
        } catch (IOException e) {
            Log.w(TAG, "no animation asset " + json);
            return;
        }
        view.setImageAssetsFolder(name + "/images");
        view.setAnimation(json);
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        view.playAnimation();
    }
}
