/*
 * Lazily created singleton whose only method turns an image Uri into a file path. A file-scheme
 * Uri gives its path directly; any other Uri is queried through the content resolver for the
 * MediaStore DATA column.
 */
package com.valvirix.hdb.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utils {

    private static Utils instance;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * 相册返回的Uri转为文件路径
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // Returns null when the resolver gives no cursor or the cursor has no row; the finally
        // block closes the cursor on both return paths.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
