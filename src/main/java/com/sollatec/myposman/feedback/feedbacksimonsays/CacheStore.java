/*
 * Keeps feedback data in the private SharedPreferences file named Feedback, storing plain strings
 * and also bitmaps that BitmapOperations turns into strings. One instance is shared across the
 * process: getInstance builds it from the first context passed and ignores later ones. Every write
 * goes through one shared editor and commits synchronously before returning.
 */
package com.sollatec.myposman.feedback.feedbacksimonsays;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

public class CacheStore {
    private static CacheStore instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private BitmapOperations bitmapOperations;
    private CacheStore(Context context){
        preferences = context.getSharedPreferences("Feedback", Context.MODE_PRIVATE);
        editor = preferences.edit();
        bitmapOperations = new BitmapOperations();
    }

    public static CacheStore getInstance(Context ctx){
        if(instance == null){
            instance = new CacheStore(ctx);
        }
        return instance;
    }

    public void saveBitmapFile(Bitmap bitmapImage, String key){
        String bitMapString =  bitmapOperations.BitMapToString(bitmapImage);
        editor.putString(key, bitMapString);
        editor.commit();
    }

    public void saveString(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key has never been saved or was cleared by setKeysToNull.
     */
    public String getString(String key){
        return preferences.getString(key, null);
    }

    public Bitmap getImageFile(String key){
        return bitmapOperations.StringToBitMap(preferences.getString(key, null));
    }

    /**
     * SharedPreferences treats putString with a null value as removing the key, so the four image
     * keys read back as null afterwards.
     */
    public void setKeysToNull() {
        try {
            editor.putString(FeedbackSimonsaysHome.IMAGE_NAME_FOR_PROFILE, null);
            editor.putString(FeedbackSimonsaysHome.IMAGE_NAME_FOR_WAITER, null);
            editor.putString(FeedbackSimonsaysHome.IMAGE_NAME_FOR_BG, null);
            editor.putString(FeedbackSimonsaysHome.IMAGE_NAME_FOR_THANKS, null);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
