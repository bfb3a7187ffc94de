/*
 * Callback that receives a taken picture's bitmap along with a file.
 */
package com.nortavia.cameraLibrary;

import android.graphics.Bitmap;

import java.io.File;

public interface OnPictureTaken {

    void pictureTaken(Bitmap bitmap, File path);
}
