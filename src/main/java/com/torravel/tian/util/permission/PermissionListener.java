/*
 * Callback for a permission request: onGranted, or onDenied with the permissions that were
 * refused.
 */
package com.torravel.tian.util.permission;

import java.util.List;

public interface PermissionListener{
    void onGranted();

    void onDenied(List<String> deniedList);
}
