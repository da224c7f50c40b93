// Stand-in for AndPermission's PermissionListener (com.yanzhenjie.permission), which no registry
// serves here.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    /** Every permission asked for is granted. */
    void onSucceed(int requestCode, List<String> grantPermissions);

    /** These permissions were refused. */
    void onFailed(int requestCode, List<String> deniedPermissions);
}
