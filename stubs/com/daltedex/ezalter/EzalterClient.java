// Stand-in for the maker's Ezalter experiment client: keeps what it is given (app, identifier, tags, token);
// no experiment server, so no experiment is ever switched on.
package com.daltedex.ezalter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class EzalterClient {
    private static final String TAG = "Ezalter";
    private static final EzalterClient sInstance = new EzalterClient();

    public enum ActivateRegion {
        CN
    }

    public enum ActivateType {
        NEW,
        UPGRADE
    }

    private Context mContext;
    private String mAppName;
    private String mIdentifier;
    private String mPlatform;
    private final ArrayList<String> mTags = new ArrayList<>();
    private String mToken;
    private ActivateRegion mRegion;
    private ActivateType mActivateType;
    private final ArrayList<String> mDivIds = new ArrayList<>();

    public static EzalterClient getInstance() {
        return sInstance;
    }

    public synchronized void initialize(Context context, String appName, String identifier, String platform,
                                        ArrayList<String> tags) {
        mContext = context.getApplicationContext();
        mAppName = appName;
        mIdentifier = identifier;
        mPlatform = platform;
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        Log.d(TAG, "initialize: app=" + appName + " id=" + identifier);
    }

    public synchronized void triggerTokenUpdate(String token, ActivateRegion region, ActivateType activateType) {
        mToken = token;
        mRegion = region;
        mActivateType = activateType;
        Log.d(TAG, "token update: region=" + region + " type=" + activateType);
    }

    /** Diversion is the experiment server's work; the parameter ids asked for are kept. */
    public synchronized void triggerDiv(ArrayList<String> ids) {
        if (ids != null) {
            mDivIds.addAll(ids);
        }
        Log.d(TAG, "trigger div: " + ids);
    }

    /** No experiment is on, so every parameter has its default value. */
    public String getValue(String paramId, String defaultValue) {
        return defaultValue;
    }
}
