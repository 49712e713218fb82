// Stand-in for the maker's permission library: the answer to a runtime permission request, one call per
// permission and then exactly one onRequestComplete.
package com.daltedex.permission.checker;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onRequestComplete(List<String> granted, List<String> denied);
}
