/*
 * Checks and requests runtime permissions and sorts the results into granted and denied callbacks.
 * requestPerssions asks only for what is missing. onRequestPermissionsResult is called from the
 * Activity's own result method and records each outcome in the static deniedPermissions set.
 * requestPerssions later reads that set to skip permissions the system will no longer prompt for.
 */
package com.seltaza.igas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限工具
 */
public class PermissionUtil {
    /**
     * 用户拒绝过的权限；若系统也不再显示说明（“不再询问”），就不再重复申请，避免调用方在
     * onPermissionsDenied 里立即重新申请时陷入循环
     */
    private static final Set<String> deniedPermissions = new HashSet<>();

    /**
     * Returns true only when every listed permission is granted. An empty argument list also
     * returns true.
     */
    public static boolean hasPermissons(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请尚未获得的权限
     *
     * @return 全部已授予时返回 true（调用方可直接继续），否则发起申请并返回 false，结果回到
     * Activity.onRequestPermissionsResult
     */
    public static boolean requestPerssions(Activity activity, int requestCode, String... permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is also false before the first request, so
                // the set check lets first-time requests go ahead.
                if (deniedPermissions.contains(permission)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // Returns without requesting anything, even for the other missing permissions.
                    // No onRequestPermissionsResult follows for this call.
                    return false;
                }
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, under the caller's requestCode.
        ActivityCompat.requestPermissions(activity, needed.toArray(new String[needed.size()]), requestCode);
        return false;
    }

    /**
     * 分发申请结果：全部授予才回调 onPermissionsGranted，否则回调 onPermissionsDenied
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestPermissionsResultCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter array, so arrays of different lengths never index out of bounds.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
                // The set is updated before the callbacks null check, so it stays current even
                // when no callbacks are given.
                deniedPermissions.remove(permissions[i]);
            } else {
                denied.add(permissions[i]);
                deniedPermissions.add(permissions[i]);
            }
        }
        if (callbacks == null) {
            return;
        }
        // 空结果表示申请被中断，按拒绝处理
        if (denied.isEmpty() && !granted.isEmpty()) {
            // isAllGranted is always true on this path.
            callbacks.onPermissionsGranted(requestCode, granted, true);
        } else {
            // Partial grants land here with isAllDenied false. An empty result gives an empty list
            // with isAllDenied true.
            callbacks.onPermissionsDenied(requestCode, denied, granted.isEmpty());
        }
    }

    public interface OnRequestPermissionsResultCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }
}
