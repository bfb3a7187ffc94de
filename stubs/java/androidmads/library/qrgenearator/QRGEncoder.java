/*
 * Stand-in for androidmads' QRGEncoder (androidmads.library.qrgenearator), a library no registry
 * here serves. Written from this project's caller: makes a square QR-code bitmap of the given
 * size from a text, in the two colours set, by handing the encoding on to zxing core.
 */
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRGEncoder {

    private final String data;
    private final int dimension;
    private int colorBlack = Color.BLACK;
    private int colorWhite = Color.WHITE;

    /**
     * data is the text to encode; bundle would carry structured content for other types and is
     * not needed for QRGContents.Type.TEXT, the only type there is; dimension is the side in pixels.
     */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data != null ? data : "";
        this.dimension = dimension;
    }

    /** Colour of the dark modules. */
    public void setColorBlack(int color) {
        colorBlack = color;
    }

    /** Colour of the light modules and the margin. */
    public void setColorWhite(int color) {
        colorWhite = color;
    }

    public Bitmap getBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
