package com.tools.util;

import android.net.Uri;

/**
 * Names the changes that screens observe through the ContentResolver: one URI per table.
 */
public class MyContentProvider {
    public static final String AUTHORITY = "com.shengcai.yjjzs.provider";

    public static Uri buildUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }
}
