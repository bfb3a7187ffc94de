package com.sollatec.myposman.feedback.feedbacksimonsays;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into text and back, so CacheStore can keep images in SharedPreferences. The text
 * is the PNG encoding of the bitmap in Base64.
 */
public class BitmapOperations {

    /**
     * Returns the Base64 text of the bitmap's PNG bytes, or null for a null bitmap.
     */
    public String BitMapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns the bitmap held by the text, or null when the text is null, is not Base64 or does
     * not decode to an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        if (encodedString == null) {
            return null;
        }
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
