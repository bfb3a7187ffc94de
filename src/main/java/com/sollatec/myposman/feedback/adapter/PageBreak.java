/*
 * Represents one page of the survey by wrapping a single QuestionGroup; ViewPagerAdapter turns
 * each PageBreak into one pager page.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;

public class PageBreak implements Serializable {
    public QuestionGroup QuestionGroup;

    public QuestionGroup getQuestionGroup() {
        return QuestionGroup;
    }

    @Override
    public String toString() {
        return "ClassPojo [QuestionGroup = " + QuestionGroup + "]";
    }
}
