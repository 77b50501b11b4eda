package app.util;

import java.util.ArrayList;

/** The answer of PermissionActivity: all granted, or the denied ones (those to explain apart). */
public interface PermissionCallback {
    void onGranted();

    void onDenied(ArrayList<String> denied, ArrayList<String> deniedWithRationale);
}
