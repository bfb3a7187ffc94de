/*
 * Stand-in for nortavia's CustomCamera (com.nortavia.cameraLibrary), the camera screen of a
 * library no registry here serves. A camera is a device, so this is a plain stand-in written from
 * the project's callers: "taking a picture" writes a small plain bitmap to a JPEG file and hands
 * both to the OnPictureTaken listener (the project's own interface beside this file), on the main
 * thread, as a real capture would come back.
 */
package com.nortavia.cameraLibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomCamera {

    private static final String TAG = "CustomCamera";
    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    private final Context context;
    private OnPictureTaken listener;

    public CustomCamera(Context context) {
        this.context = context;
    }

    public void setPictureTakenListner(OnPictureTaken listener) {
        this.listener = listener;
    }

    /** Takes the stand-in picture and reports it to the listener. */
    public void startCamera() {
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(WIDTH / 2f, HEIGHT / 2f, HEIGHT / 4f, paint);

        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "could not write the picture", e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.pictureTaken(bitmap, file);
                }
            }
        });
    }
}
