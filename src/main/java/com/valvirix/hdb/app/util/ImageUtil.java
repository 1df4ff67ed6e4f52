/*
 * Encodes the bitmap as JPEG at quality 90 into memory and returns those bytes as a stream. Alpha
 * is dropped, because JPEG has none.
 */
package com.valvirix.hdb.app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtil {

    public static InputStream bitmapToInputStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
