// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry serves here. It asks
// for runtime permissions through the framework (Activity permission requests, answered to a
// headless fragment), with only the members the app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private static final String FRAGMENT_TAG = "com.yanzhenjie.permission.request";

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * True when one of the refused permissions may not be asked for again (the user chose not to
     * be asked).
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells why the permissions are needed, then asks again or gives up.
     */
    public static AlertDialog rationaleDialog(Context context, final Rationale rationale) {
        return new AlertDialog.Builder(context)
                .setMessage("The app needs these permissions to find and control the robot.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rationale.resume())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> rationale.cancel())
                .create();
    }

    /**
     * Offers the app's page in the system settings, where refused permissions can be granted.
     */
    public static AlertDialog defaultSettingDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Permissions were refused. Grant them in the app's settings.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())), requestCode))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static class Request {
        private final Activity activity;
        private int requestCode;
        private String[] permissions = new String[0];
        private RationaleListener rationaleListener;
        private PermissionListener callback;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request rationale(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        public Request callback(PermissionListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Reports at once when everything is granted; otherwise asks the system (after the
         * rationale, where the user already refused once) and reports its answer.
         */
        public void start() {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                callback.onSucceed(requestCode, Arrays.asList(permissions));
                return;
            }
            if (rationaleListener != null) {
                for (String permission : denied) {
                    if (activity.shouldShowRequestPermissionRationale(permission)) {
                        rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                            @Override
                            public void resume() {
                                ask();
                            }

                            @Override
                            public void cancel() {
                                report();
                            }
                        });
                        return;
                    }
                }
            }
            ask();
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied;
        }

        private void ask() {
            PermissionFragment fragment = new PermissionFragment();
            fragment.request = this;
            activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            activity.getFragmentManager().executePendingTransactions();
            fragment.requestPermissions(permissions, requestCode);
        }

        /** onSucceed when nothing is refused any more, else onFailed with the refused ones. */
        void report() {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                callback.onSucceed(requestCode, Arrays.asList(permissions));
            } else {
                callback.onFailed(requestCode, denied);
            }
        }
    }

    /**
     * Receives the system's answer to a request; removed once it has it.
     */
    public static class PermissionFragment extends Fragment {
        Request request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                request.report();
            }
        }
    }
}
