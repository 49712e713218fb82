// Stand-in for the maker's permission-guide library: holds the guide's texts, icon and permission list, and,
// being set up when the app starts, starts the PermissionShell watching the app's activities.
package com.daltedex.permission.handler;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.checker.PermissionShell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigHandler {
    private static ConfigHandler sInstance;

    private String mAppName;
    private int mIconResId;
    private String mServiceLabel;
    private String mPermissionGuildHint;
    private String mQuitDialogTitle;
    private String mQuitDialogContent;
    private String mPermissionSuccessHint;
    private String mHalfPermissionTitle;
    private String mToastDisplayName;
    private String mLockDisplayName;
    private final List<String> mPermissionList = new ArrayList<>();

    public static synchronized ConfigHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigHandler();
        }
        // Runtime requests are asked of the activity in front, so the shell has to see activities from the start.
        if (BaseUtil.getAdapter() != null && BaseUtil.getAppContext() != null) {
            PermissionShell.getInstance(BaseUtil.getAppContext());
        }
        return sInstance;
    }

    public ConfigHandler setAppName(String appName) {
        mAppName = appName;
        return this;
    }

    public ConfigHandler setIconResId(int iconResId) {
        mIconResId = iconResId;
        return this;
    }

    public ConfigHandler setServiceLabel(String serviceLabel) {
        mServiceLabel = serviceLabel;
        return this;
    }

    public ConfigHandler setPermissionGuildHint(String hint) {
        mPermissionGuildHint = hint;
        return this;
    }

    public ConfigHandler setQuitDialogTitle(String title) {
        mQuitDialogTitle = title;
        return this;
    }

    public ConfigHandler setQuitDialogContent(String content) {
        mQuitDialogContent = content;
        return this;
    }

    public ConfigHandler setPermissionSuccessHint(String hint) {
        mPermissionSuccessHint = hint;
        return this;
    }

    public ConfigHandler setHalfPermissionTitle(String title) {
        mHalfPermissionTitle = title;
        return this;
    }

    public ConfigHandler setToastDisplayName(String name) {
        mToastDisplayName = name;
        return this;
    }

    public ConfigHandler setLockDisplayName(String name) {
        mLockDisplayName = name;
        return this;
    }

    public ConfigHandler setPermissionList(String... permissions) {
        mPermissionList.clear();
        mPermissionList.addAll(Arrays.asList(permissions));
        return this;
    }
}
