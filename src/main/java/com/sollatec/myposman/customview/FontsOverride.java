package com.sollatec.myposman.customview;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Sets the app font: replaces one of the platform's default typefaces (for example "MONOSPACE",
 * which the app's text styles use) by a font from the assets folder, so every view that uses
 * that default shows the asset font instead.
 */
public final class FontsOverride {

    private FontsOverride() {
    }

    /**
     * @param context                 any context of the app, for its assets
     * @param staticTypefaceFieldName the name of the Typeface field to replace: "DEFAULT",
     *                                "DEFAULT_BOLD", "SANS_SERIF", "SERIF" or "MONOSPACE"
     * @param fontAssetName           the font file in the assets folder
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName,
                                      String fontAssetName) {
        try {
            final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            replaceFont(staticTypefaceFieldName, regular);
        } catch (Exception e) {
            // A missing font file or a platform that refuses the change keeps the system font.
            e.printStackTrace();
        }
    }

    private static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface)
            throws NoSuchFieldException, IllegalAccessException {
        final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
        staticField.setAccessible(true);
        staticField.set(null, newTypeface);
    }
}
