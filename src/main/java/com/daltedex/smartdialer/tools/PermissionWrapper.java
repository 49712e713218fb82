package com.daltedex.smartdialer.tools;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.checker.PermissionShell;

/**
 * Starts the permission library at app start, so that it follows every activity from the first
 * and can ask the one in front (the launcher asks at once).
 */
public class PermissionWrapper {

    public static void init() {
        // Getting the instance starts the library; the returned instance is not kept.
        PermissionShell.getInstance(BaseUtil.getAppContext());
    }
}
