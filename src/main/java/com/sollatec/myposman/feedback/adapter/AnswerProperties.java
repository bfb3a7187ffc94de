/*
 * Holds the display settings for a question's answer area, all kept as strings. The rating and
 * answer style fields start as "1" and the font size as "0", so their getters return those
 * defaults until a value is stored. The border, color, opacity and shadow fields start null. Only
 * AnsStyle, Border and QuestionMargin can be changed through setters in this class.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;

public class AnswerProperties implements Serializable {
    private String BorderShadowColor;

    /**
     * These numeric-looking defaults are strings, so any arithmetic on them needs a parse first;
     * the initializers keep these fields non-null.
     */
    private String RatingStyle = "1";
    private String RatingStyleColor = "1";

    private String AnsStyle = "1";
    private String AnsPlacement = "1";
    private String AnsFontStyle = "1";
    private String AnsFontWeight = "1";
    private String AnsFontSize = "0";

    public String getQuestionMargin() {
        return QuestionMargin;
    }

    public void setQuestionMargin(String questionMargin) {
        QuestionMargin = questionMargin;
    }

    private String BorderColor;

    private String Border;

    private String BorderRadius;

    private String ForeColor;

    private String QuestionMargin;

    private String BorderShadowInset;

    private String Opacity;

    private String BackColor;

    private String BorderShadow;

    public String getAnsFontStyle() {
        return AnsFontStyle;
    }

    public String getAnsFontWeight() {
        return AnsFontWeight;
    }

    public String getAnsFontSize() {
        return AnsFontSize;
    }

    public String getRatingStyleColor() {
        return RatingStyleColor;
    }

    public String getAnsStyle() {
        return AnsStyle;
    }

    public void setAnsStyle(String ansStyle) {
        AnsStyle = ansStyle;
    }

    public String getAnsPlacement() {
        return AnsPlacement;
    }


    public String getBorderShadowColor() {
        return BorderShadowColor;
    }

    public String getRatingStyle() {
        return RatingStyle;
    }

    public String getBorderColor() {
        return BorderColor;
    }

    public String getBorder() {
        return Border;
    }

    public void setBorder(String border) {
        Border = border;
    }

    public String getBorderRadius() {
        return BorderRadius;
    }

    public String getForeColor() {
        return ForeColor;
    }

    public String getOpacity() {
        return Opacity;
    }

    public String getBackColor() {
        return BackColor;
    }

    public String getBorderShadow() {
        return BorderShadow;
    }

    @Override
    public String toString() {
        // Reports the border, color, opacity, shadow, margin and RatingStyle fields but not
        // RatingStyleColor or any Ans* field, so those never appear in this string.
        return "ClassPojo [BorderShadowColor = "+BorderShadowColor+", RatingStyle = "+RatingStyle+", BorderColor = "+BorderColor+", Border = "+Border+", BorderRadius = "+BorderRadius+", ForeColor = "+ForeColor+", QuestionMargin = "+QuestionMargin+", BorderShadowInset = "+BorderShadowInset+", Opacity = "+Opacity+", BackColor = "+BackColor+", BorderShadow = "+BorderShadow+"]";
    }
}
