/*
 * Wraps the list of questions on one page. The list is null until setQuestion runs, and
 * getQuestion returns the stored list itself, so edits by a caller change this object.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionList implements Serializable  {
    private ArrayList<Question> Question;

    public ArrayList<Question> getQuestion() {
        return Question;
    }

    public void setQuestion(ArrayList<Question> question) {
        Question = question;
    }

    @Override
    public String toString() {
        return "ClassPojo [Question = "+Question+"]";
    }
}
