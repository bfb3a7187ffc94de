/*
 * Holds the layout of one survey page: four margins, whether and where to show the restaurant logo
 * and name, the logo size, an optional thank-you message, a label, an image code, and the
 * QuestionList that holds the questions. Every value is a string. Most start as "0" or "1", and
 * their getters return those defaults until a setter replaces them. ShowThankYouMsg,
 * ThankYouMsgText, QuestionList, QuestionForLabel and ImageCode start null.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;

public class QuestionGroup implements Serializable {

    /**
     * Twelve fields share one declaration, and only those written with "=" get an initializer, so
     * ShowThankYouMsg and ThankYouMsgText at the end are null. The margins and logo sizes are
     * strings and need a parse before any numeric use.
     */
    private String TopMargin="0", BottomMargin="0", LeftMargin="0", RightMargin="0", ShowRestaurantLogo="1", ShowRestaurantName="1",
            RestaurantLogoAlignment="1", RestaurantNameAlignment="1", RestaurantLogoHeight="0", RestaurantLogoWidth="0", ShowThankYouMsg, ThankYouMsgText;

    /**
     * The two thank-you fields have getters but no setters in this class.
     */
    public String getShowThankYouMsg() {
        return ShowThankYouMsg;
    }

    public String getThankYouMsgText() {
        return ThankYouMsgText;
    }

    public String getShowRestaurantLogo() {
        return ShowRestaurantLogo;
    }

    public void setShowRestaurantLogo(String showRestaurantLogo) {
        ShowRestaurantLogo = showRestaurantLogo;
    }

    public String getShowRestaurantName() {
        return ShowRestaurantName;
    }

    public void setShowRestaurantName(String showRestaurantName) {
        ShowRestaurantName = showRestaurantName;
    }

    public String getRestaurantLogoAlignment() {
        return RestaurantLogoAlignment;
    }

    public void setRestaurantLogoAlignment(String restaurantLogoAlignment) {
        RestaurantLogoAlignment = restaurantLogoAlignment;
    }

    public String getRestaurantNameAlignment() {
        return RestaurantNameAlignment;
    }

    public void setRestaurantNameAlignment(String restaurantNameAlignment) {
        RestaurantNameAlignment = restaurantNameAlignment;
    }

    public String getRestaurantLogoHeight() {
        return RestaurantLogoHeight;
    }

    public void setRestaurantLogoHeight(String restaurantLogoHeight) {
        RestaurantLogoHeight = restaurantLogoHeight;
    }

    public String getRestaurantLogoWidth() {
        return RestaurantLogoWidth;
    }

    public void setRestaurantLogoWidth(String restaurantLogoWidth) {
        RestaurantLogoWidth = restaurantLogoWidth;
    }

    public String getTopMargin() {
        return TopMargin;
    }

    public void setTopMargin(String topMargin) {
        TopMargin = topMargin;
    }

    public String getBottomMargin() {
        return BottomMargin;
    }

    public void setBottomMargin(String bottomMargin) {
        BottomMargin = bottomMargin;
    }

    public String getLeftMargin() {
        return LeftMargin;
    }

    public void setLeftMargin(String leftMargin) {
        LeftMargin = leftMargin;
    }

    public String getRightMargin() {
        return RightMargin;
    }

    public void setRightMargin(String rightMargin) {
        RightMargin = rightMargin;
    }

    /**
     * getQuestionList returns the stored object rather than a copy, so edits through it change
     * this group.
     */
    private QuestionList QuestionList;

    private String QuestionForLabel;
    private String ImageCode;

    public QuestionList getQuestionList() {
        return QuestionList;
    }

    public String getQuestionForLabel() {
        return QuestionForLabel;
    }

    public void setQuestionList(QuestionList questionList) {
        QuestionList = questionList;
    }

    public void setQuestionForLabel(String questionForLabel) {
        QuestionForLabel = questionForLabel;
    }

    public String getImageCode() {
        return ImageCode;
    }

    public void setImageCode(String imageCode) {
        ImageCode = imageCode;
    }

    @Override
    public String toString() {
        // Prints only QuestionList, QuestionForLabel and ImageCode; the margins and logo settings
        // are left out.
        return "ClassPojo [QuestionList = " + QuestionList + ", QuestionForLabel = " + QuestionForLabel + ", ImageCode = " + ImageCode + "]";
    }
}
