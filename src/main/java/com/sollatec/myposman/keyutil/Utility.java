package com.sollatec.myposman.keyutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to and from bytes (PNG), and exception logging.
 */
public class Utility {

    private static final String TAG = "Utility";

    /** The bitmap as PNG bytes. */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /** Decodes image bytes; null when they are not an image. */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static void printException(Exception e) {
        if (e != null) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
