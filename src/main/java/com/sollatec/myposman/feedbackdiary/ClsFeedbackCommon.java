package com.sollatec.myposman.feedbackdiary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollatec.myposman.feedback.adapter.Question;

import java.util.ArrayList;

/**
 * Static helpers that turn the style settings of a feedback form (strings from the server: sizes,
 * font codes, colours, border settings) into Android sizes, typefaces and backgrounds.
 * <ul>
 * <li>Sizes and margins are in dp and come back in pixels.</li>
 * <li>Font sizes are in sp; "0", empty or unreadable means the default size of that kind of
 * text.</li>
 * <li>Font style codes: "1" sans-serif, "2" serif, "3" monospace, "4" sans-serif-light, "5"
 * sans-serif-condensed; anything else the default typeface.</li>
 * <li>Font weight codes: "2" (or "bold", or a numeric weight of 600 and more) bold, "3" (or
 * "italic") italic, "4" bold italic; anything else normal.</li>
 * <li>Backgrounds: Opacity is the percentage (0-100) of the back colour that shows; Border is the
 * line style ("0", "none" or empty: no line; "2"/"dashed"; "3"/"dotted"; anything else solid);
 * BorderShadow is the line width in dp; BorderRadius the corner radius in dp. The line is drawn in
 * the border colour, or in the shadow colour when the border colour is empty.</li>
 * </ul>
 */
public class ClsFeedbackCommon {

    private static final float DEFAULT_TEXT_SP = 14f;
    private static final float DEFAULT_SMILY_TEXT_SP = 11f;
    private static final float DEFAULT_SMILY_HORI_TEXT_SP = 10f;
    private static final float DEFAULT_DESC_TEXT_SP = 12f;
    // The answer font size at which icons get their base size.
    private static final float BASE_ICON_FONT_SP = 12f;

    /**
     * Converts a dp value given as text ("12", "-2", "7.5") to pixels. Empty or unreadable text
     * gives 0.
     */
    public static int getIntToPixel(String dpValue, FragmentActivity activity) {
        float dp = parseFloat(dpValue, 0f);
        return dpToPx(dp, activity);
    }

    /**
     * The question's left, top, right and bottom margins in pixels, in that order. Missing or
     * unreadable margins count as 0.
     */
    public static int[] getMargin(ArrayList<Question> question, int position, FragmentActivity activity) {
        int[] margins = new int[]{0, 0, 0, 0};
        try {
            if (question.get(position).getQuestionProperties() == null) {
                return margins;
            }
            margins[0] = getIntToPixel(question.get(position).getQuestionProperties().getLeftMargin(), activity);
            margins[1] = getIntToPixel(question.get(position).getQuestionProperties().getTopMargin(), activity);
            margins[2] = getIntToPixel(question.get(position).getQuestionProperties().getRightMargin(), activity);
            margins[3] = getIntToPixel(question.get(position).getQuestionProperties().getBottomMargin(), activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return margins;
    }

    /**
     * The typeface for a font style code (see the class comment).
     */
    public static Typeface getTypeface(String fontStyle, Context context) {
        String code = fontStyle == null ? "" : fontStyle.trim();
        switch (code) {
            case "1":
                return Typeface.create("sans-serif", Typeface.NORMAL);
            case "2":
                return Typeface.create(Typeface.SERIF, Typeface.NORMAL);
            case "3":
                return Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
            case "4":
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case "5":
                return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * Text size (default 14sp) and weight of a question or answer text, with the given typeface.
     */
    public static void setDispPixelsAndFontWeight(String fontSize, String fontWeight, TextView textView,
                                                  Typeface typeface, FragmentActivity activity) {
        applyFont(textView, parseFloat(fontSize, 0f) > 0 ? parseFloat(fontSize, 0f) : DEFAULT_TEXT_SP,
                fontWeight, typeface);
    }

    /**
     * Text size (default 14sp) and weight of a comment box placed beside its question.
     */
    public static void setDispPixelsAndFontWeightHori(String fontSize, String fontWeight, EditText editText,
                                                      Typeface typeface, FragmentActivity activity) {
        applyFont(editText, parseFloat(fontSize, 0f) > 0 ? parseFloat(fontSize, 0f) : DEFAULT_TEXT_SP,
                fontWeight, typeface);
    }

    /**
     * The caption under a smiley: 85% of the answer font size, default 11sp.
     */
    public static void setDispPixelsAndFontWeightSmily(String fontSize, String fontWeight, TextView textView,
                                                       Typeface typeface, FragmentActivity activity) {
        float size = parseFloat(fontSize, 0f);
        applyFont(textView, size > 0 ? size * 0.85f : DEFAULT_SMILY_TEXT_SP, fontWeight, typeface);
    }

    /**
     * The caption under a smiley in a row beside its question: 80% of the answer font size,
     * default 10sp.
     */
    public static void setDispPixelsAndFontWeightSmilyHori(String fontSize, String fontWeight, TextView textView,
                                                           Typeface typeface, FragmentActivity activity) {
        float size = parseFloat(fontSize, 0f);
        applyFont(textView, size > 0 ? size * 0.8f : DEFAULT_SMILY_HORI_TEXT_SP, fontWeight, typeface);
    }

    /**
     * The description shown under a question: 80% of the question font size (at least 9sp),
     * default 12sp, normal weight.
     */
    public static void setQuestionDescFont(String fontSize, TextView textView, FragmentActivity activity) {
        float size = parseFloat(fontSize, 0f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 0 ? Math.max(9f, size * 0.8f) : DEFAULT_DESC_TEXT_SP);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
    }

    /**
     * Side of a smiley or star in a row of up to five under its question: 44dp at the base answer
     * size, scaled with it, and never more than a seventh of the screen width.
     */
    public static int getSmilyWidth(String fontSize, FragmentActivity activity) {
        return iconSize(44f, fontSize, activity, 1f / 7f);
    }

    /**
     * Side of a smiley or thumb in a row beside its question (the row gets 60% of the width): 32dp
     * at the base answer size, at most a sixth of that row.
     */
    public static int getSmilyWidthHori(String fontSize, FragmentActivity activity) {
        return iconSize(32f, fontSize, activity, 0.6f / 6f);
    }

    /**
     * Side of a star in a row of ten under its question: 28dp at the base answer size, at most a
     * twelfth of the screen width.
     */
    public static int getSmilyWidthTen(String fontSize, FragmentActivity activity) {
        return iconSize(28f, fontSize, activity, 1f / 12f);
    }

    /**
     * Side of a star in a row of ten beside its question: 22dp at the base answer size, at most an
     * eleventh of the 60% row.
     */
    public static int getSmilyWidthTenHori(String fontSize, FragmentActivity activity) {
        return iconSize(22f, fontSize, activity, 0.6f / 11f);
    }

    /**
     * Side of a thumb under its question: 48dp at the base answer size, at most a sixth of the
     * screen width.
     */
    public static int getThumbWidth(String fontSize, FragmentActivity activity) {
        return iconSize(48f, fontSize, activity, 1f / 6f);
    }

    /**
     * Background for a question or answer block (see the class comment for the settings).
     */
    public static void setGradientToLinLayout(FragmentActivity activity, String borderColor, int borderRadius,
                                              String borderShadowColor, String backColor, View view,
                                              String border, int borderShadow, int opacity) {
        GradientDrawable drawable = buildBackground(activity, borderColor, borderShadowColor, backColor, border,
                borderShadow, opacity);
        drawable.setCornerRadius(dpToPx(borderRadius, activity));
        view.setBackground(drawable);
    }

    /**
     * The same background for a question followed by its description: only the top corners are
     * rounded, so the block joins the description below it.
     */
    public static void setGradientToLinLayoutForLabelDesc(FragmentActivity activity, String borderColor,
                                                          int borderRadius, String borderShadowColor,
                                                          String backColor, TextView view, String border,
                                                          int borderShadow, int opacity) {
        GradientDrawable drawable = buildBackground(activity, borderColor, borderShadowColor, backColor, border,
                borderShadow, opacity);
        float r = dpToPx(borderRadius, activity);
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        view.setBackground(drawable);
    }

    private static GradientDrawable buildBackground(Context context, String borderColor, String borderShadowColor,
                                                    String backColor, String border, int borderShadow,
                                                    int opacity) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        int fill = parseColor(backColor, Color.WHITE);
        int percent = Math.max(0, Math.min(100, opacity));
        int alpha = Math.round(Color.alpha(fill) * percent / 100f);
        drawable.setColor(Color.argb(alpha, Color.red(fill), Color.green(fill), Color.blue(fill)));

        String style = border == null ? "" : border.trim().toLowerCase();
        boolean noLine = style.isEmpty() || style.equals("0") || style.equals("none");
        if (!noLine && borderShadow > 0) {
            int width = dpToPx(borderShadow, context);
            int lineColor = parseColor(borderColor, parseColor(borderShadowColor, Color.TRANSPARENT));
            if (style.equals("2") || style.equals("dashed")) {
                drawable.setStroke(width, lineColor, dpToPx(6, context), dpToPx(4, context));
            } else if (style.equals("3") || style.equals("dotted")) {
                drawable.setStroke(width, lineColor, width, width);
            } else {
                drawable.setStroke(width, lineColor);
            }
        }
        return drawable;
    }

    private static void applyFont(TextView textView, float sizeSp, String fontWeight, Typeface typeface) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT, getStyle(fontWeight));
    }

    private static int getStyle(String fontWeight) {
        String code = fontWeight == null ? "" : fontWeight.trim().toLowerCase();
        switch (code) {
            case "2":
            case "bold":
                return Typeface.BOLD;
            case "3":
            case "italic":
                return Typeface.ITALIC;
            case "4":
                return Typeface.BOLD_ITALIC;
            default:
                return parseFloat(code, 0f) >= 600 ? Typeface.BOLD : Typeface.NORMAL;
        }
    }

    private static int iconSize(float baseDp, String fontSize, Context context, float maxShareOfWidth) {
        float size = parseFloat(fontSize, 0f);
        float scale = size > 0 ? Math.max(0.5f, Math.min(2f, size / BASE_ICON_FONT_SP)) : 1f;
        int px = dpToPx(baseDp * scale, context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int max = (int) (dm.widthPixels * maxShareOfWidth);
        return max > 0 ? Math.min(px, max) : px;
    }

    private static int dpToPx(float dp, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    private static float parseFloat(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parseColor(String color, int fallback) {
        if (color == null || color.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
