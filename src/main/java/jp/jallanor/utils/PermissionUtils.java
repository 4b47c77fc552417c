/*
 * Single-instance wrapper for a runtime permission check. It returns true only when
 * checkSelfPermission gives 0, PackageManager.PERMISSION_GRANTED, and it never asks the user.
 */
package jp.jallanor.utils;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    public final boolean isPermissionGranted(Activity activity, String permission) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permission, "permission");
        return activity.checkSelfPermission(permission) == 0;
    }
}
