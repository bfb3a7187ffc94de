/*
 * Holds styling values for one feedback question as strings: borders and shadow, colors, opacity,
 * widths, alignment, rating style, font and margins. Most values sit in private fields behind
 * getters and setters, while the font and per-side margin fields are public and also have
 * accessors, so both routes change the same state. Fields without an initializer stay null until
 * set, and the rest start with the defaults shown. Every field is a String, so the whole object
 * can be serialized as it is.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;

public class QuestionProperties implements Serializable {
    private String BorderShadowInset;
    private String BorderShadowColor;
    private String MaxWidth;
    private String BorderColor;
    private String Border;
    private String BorderRadius;
    private String ForeColor;
    private String QuestionMargin;
    private String Opacity;
    private String BackColor;
    private String Width;
    private String Align;
    /**
     * Starts as "1" rather than null, so getRatingStyle returns "1" when nothing has set it.
     */
    private String RatingStyle = "1";
    private String BorderShadow;


    /**
     * These font fields are public with defaults of "1", "1" and "10", so callers may read or
     * assign them directly as well as through the setters.
     */
    public String FontStyle = "1";
    public String FontWeight="1";
    public String FontSize="10";

    /**
     * Per-side margins default to "0", unlike the single QuestionMargin string, which stays null
     * until setQuestionMargin is called.
     */
    public String QuestionTopMargin="0";
    public String QuestionBottomMargin="0";
    public String QuestionLeftMargin="0";
    public String QuestionRightMargin="0";

    public String getQuestionMargin () {
        return QuestionMargin;
    }

    public String getBorderShadow() {
        return BorderShadow;
    }

    public void setBorderShadow(String borderShadow) {
        BorderShadow = borderShadow;
    }

    public String getBorderShadowColor() {
        return BorderShadowColor;
    }

    public String getBorderColor () {
        return BorderColor;
    }

    public String getBorder () {
        return Border;
    }


    public void setBorder(String border) {
        Border = border;
    }

    public String getBorderRadius () {
        return BorderRadius;
    }

    public String getMaxWidth() {
        return MaxWidth;
    }

    public void setMaxWidth(String maxWidth) {
        MaxWidth = maxWidth;
    }

    public void setBorderShadowColor(String borderShadowColor) {
        BorderShadowColor = borderShadowColor;
    }

    public String getRatingStyle() {
        return RatingStyle;
    }

    public void setRatingStyle(String ratingStyle) {
        RatingStyle = ratingStyle;
    }

    public void setBorderColor(String borderColor) {
        BorderColor = borderColor;
    }

    public void setBorderRadius(String borderRadius) {
        BorderRadius = borderRadius;
    }

    public void setForeColor(String foreColor) {
        ForeColor = foreColor;
    }

    public void setQuestionMargin(String questionMargin) {
        QuestionMargin = questionMargin;
    }

    public String getBorderShadowInset() {
        return BorderShadowInset;
    }

    public void setBorderShadowInset(String borderShadowInset) {
        BorderShadowInset = borderShadowInset;
    }

    public void setOpacity(String opacity) {
        Opacity = opacity;
    }

    public void setBackColor(String backColor) {
        BackColor = backColor;
    }

    public void setFontStyle(String fontStyle) {
        FontStyle = fontStyle;
    }

    public void setFontWeight(String fontWeight) {
        FontWeight = fontWeight;
    }

    public void setFontSize(String fontSize) {
        FontSize = fontSize;
    }

    /**
     * The accessor names drop the Question prefix: getTopMargin and setTopMargin read and write
     * QuestionTopMargin, and the bottom, left and right pairs below follow the same pattern.
     */
    public String getTopMargin() {
        return QuestionTopMargin;
    }

    public void setTopMargin(String topMargin) {
        QuestionTopMargin = topMargin;
    }

    public String getBottomMargin() {
        return QuestionBottomMargin;
    }

    public void setBottomMargin(String bottomMargin) {
        QuestionBottomMargin = bottomMargin;
    }

    public String getLeftMargin() {
        return QuestionLeftMargin;
    }

    public void setLeftMargin(String leftMargin) {
        QuestionLeftMargin = leftMargin;
    }

    public String getRightMargin() {
        return QuestionRightMargin;
    }

    public void setRightMargin(String rightMargin) {
        QuestionRightMargin = rightMargin;
    }

    public String getFontStyle() {
        return FontStyle;
    }

    public String getFontWeight() {
        return FontWeight;
    }

    public String getFontSize() {
        return FontSize;
    }

    public String getForeColor () {
        return ForeColor;
    }

    public String getOpacity () {
        return Opacity;
    }

    public String getBackColor () {
        return BackColor;
    }

    public String getWidth () {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }


    public String getAlign() {
        return Align;
    }

    public void setAlign(String align) {
        Align = align;
    }


    /**
     * Lists all fourteen private fields under a ClassPojo label. The public font and per-side
     * margin fields do not appear, so they must be checked separately when debugging.
     */
    @Override
    public String toString() {
        return "ClassPojo [MaxWidth = " + MaxWidth + ", BorderShadowColor = " + BorderShadowColor + ", RatingStyle = " + RatingStyle + ", BorderColor = " + BorderColor + ", Border = " + Border + ", BorderRadius = " + BorderRadius + ", ForeColor = " + ForeColor + ", QuestionMargin = " + QuestionMargin + ", BorderShadowInset = " + BorderShadowInset + ", Opacity = " + Opacity + ", BackColor = " + BackColor + ", Width = " + Width + ", Align = " + Align + ", BorderShadow = " + BorderShadow + "]";
    }
}
