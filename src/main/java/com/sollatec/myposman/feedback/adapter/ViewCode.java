/*
 * Ties an Android View to the question code and score code it belongs to, along with flags saying
 * whether it is a line, a second view or the last used, and a stored height. The constructor sets
 * all seven fields at once. After that they can be changed through the setters or directly, since
 * every field is public.
 */
package com.sollatec.myposman.feedback.adapter;

import android.view.View;

public class ViewCode {
    public View view;
    public String QuestionCode;
    public String ScoreCodeToShow;
    public boolean isLine;
    public boolean isSecondView;
    /**
     * Stored as given and never read from the view, so it can differ from the view's actual
     * measured height.
     */
    public int viewHieght;
    /**
     * The false initializer has no lasting effect, because the only constructor assigns isLastUsed
     * from its argument.
     */
    public boolean isLastUsed = false;

    public ViewCode(View view, String questionCode, String scoreCodeToShow, boolean isLine, boolean isSecondView, int viewHieght, boolean isLastUsed) {
        this.view=view;
        this.QuestionCode=questionCode;
        this.ScoreCodeToShow= scoreCodeToShow;
        this.isLine=isLine;
        this.isSecondView=isSecondView;
        this.viewHieght=viewHieght;
        this.isLastUsed=isLastUsed;
    }

    public boolean isLastUsed() {
        return isLastUsed;
    }

    public void setLastUsed(boolean lastUsed) {
        isLastUsed = lastUsed;
    }

    public int getViewHieght() {
        return viewHieght;
    }

    public void setViewHieght(int viewHieght) {
        this.viewHieght = viewHieght;
    }


    public void setQuestionCode(String questionCode) {
        this.QuestionCode = questionCode;
    }

    public void setScoreCodeToShow(String scoreCodeToShow) {
        ScoreCodeToShow = scoreCodeToShow;
    }

    public boolean isSecondView() {
        return isSecondView;
    }

    public void setSecondView(boolean secondView) {
        isSecondView = secondView;
    }


    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public String getScoreCodeToShow() {
        return ScoreCodeToShow;
    }


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getQuestionCode() {
        return QuestionCode;
    }
}
