/*
 * Callback for receiving a downloaded image file to show in an image view.
 */
package com.sollatec.myposman.feedback;

import java.io.File;

public interface OnImageDownLoad {
    void loadImageToImageView(File file);
}
