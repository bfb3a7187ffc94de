/*
 * Holds one score option: a code, a description, a selected flag kept as a String, and selected
 * and unselected image strings. Only Selected and ScoreDescription have setters. ScoreCode has a
 * getter alone, and only toString reads the two image fields, so nothing in the class assigns
 * them.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;

public class Score implements Serializable {
    private String ScoreCode;

    private String ScoreUnselectedImage;

    private String Selected;

    private String ScoreDescription;

    private String ScoreSelectedImage;

    public String getScoreCode() {
        return ScoreCode;
    }



    public String getSelected() {
        return Selected;
    }

    public void setSelected(String selected) {
        Selected = selected;
    }

    public String getScoreDescription () {
        return ScoreDescription;
    }

    public void setScoreDescription(String scoreDescription) {
        ScoreDescription = scoreDescription;
    }

    @Override
    public String toString() {
        return "ClassPojo [ScoreCode = " + ScoreCode + ", ScoreUnselectedImage = " + ScoreUnselectedImage + ", Selected = " + Selected + ", ScoreSelectedImage = " + ScoreSelectedImage + ", ScoreDescription = " + ScoreDescription + "]";
    }
}
