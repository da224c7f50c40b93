// Stand-in for AndPermission's RationaleListener (com.yanzhenjie.permission), which no registry
// serves here.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
