package app.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.Spanned;

import com.example.stk.PermissionActivity;

import app.util.PermissionCallback;

/**
 * Asks for a group of permissions: granted already, the callback runs at once; otherwise
 * PermissionActivity explains why (content) and asks, and answers the callback.
 */
public class PermissionHelper {
    public static final Permission CAMERA = new Permission("相机", Manifest.permission.CAMERA);

    /** A group of permissions and the name the user reads. */
    public static class Permission {
        public final String name;
        public final String[] permissions;

        public Permission(String name, String... permissions) {
            this.name = name;
            this.permissions = permissions;
        }
    }

    /** askAlways: the explanation opens even when the permissions are granted already. */
    public static void request(Activity activity, Permission permission, Spanned content, boolean askAlways, PermissionCallback callback) {
        boolean granted = true;
        for (String p : permission.permissions) {
            granted &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && !askAlways) {
            callback.onGranted();
        } else {
            PermissionActivity.start(activity, permission.permissions, "申请" + permission.name + "权限", content, callback);
        }
    }
}
