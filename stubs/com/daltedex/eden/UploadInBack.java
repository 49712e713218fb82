// Stand-in for the maker's Eden background uploader: there is no upload server, so a check uploads nothing.
package com.daltedex.eden;

import android.text.TextUtils;
import android.util.Log;

public class UploadInBack {
    private static final String TAG = "UploadInBack";
    private static final UploadInBack sInstance = new UploadInBack();

    public static UploadInBack getInstance() {
        return sInstance;
    }

    public void checkAndUpload(String token, boolean force) {
        if (TextUtils.isEmpty(token)) {
            Log.d(TAG, "checkAndUpload: no token, nothing to do");
            return;
        }
        Log.d(TAG, "checkAndUpload: nothing queued, force=" + force);
    }
}
