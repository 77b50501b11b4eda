package app.util.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    /** JPEG bytes of the bitmap, lowering the quality until they fit in maxBytes. */
    public static byte[] compress(Bitmap bitmap, int maxBytes) {
        int quality = 100;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxBytes && quality > 0);
        return bytes;
    }
}
