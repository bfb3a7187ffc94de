/*
 * Describes one survey question: its code, type and description, the answer, question and score
 * settings, and the fields that link sub-questions to a main question. The sub-question fields
 * start as "N" or "0", LabelQuestDesc as "" and HigherScorePlacement as 0, so they are non-null
 * even when never assigned. AnswerProperties, Scorelist, QuestionProperties and the code, type and
 * description start null.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;

public class Question implements Serializable {

    private String QuestionCode;
    /**
     * These flags are the string "N" by default, so checks on them must compare string values, not
     * booleans.
     */
    private String IsSubQuestion = "N";
    private String IsSubQuestionLinked = "N";
    /**
     * The default main question code is "0", which is distinct from null. getMainQuestionCode and
     * getMainQuestCode both read this field and both setters write it, so the two pairs are
     * interchangeable.
     */
    private String MainQuestionCode = "0";

    private String SelectMultipleSubQuest = "0";
    /**
     * The score code is kept as a string with default "0", so matching it against a chosen score
     * needs a string comparison or a parse.
     */
    private String ScoreCodeToShowSubQuest = "0";

    private String LabelQuestDesc = "";
    private int HigherScorePlacement = 0;

    /**
     * Null until setAnswerProperties runs. getAnswerProperties returns the stored object itself,
     * so changes made through it alter this question.
     */
    private AnswerProperties AnswerProperties;

    private String QuestionType;

    private Scorelist Scorelist;

    private QuestionProperties QuestionProperties;

    private String QuestionDescription;


    public String getQuestionCode() {
        return QuestionCode;
    }

    public AnswerProperties getAnswerProperties() {
        return AnswerProperties;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public Scorelist getScorelist() {
        return Scorelist;
    }

    public QuestionProperties getQuestionProperties() {
        return QuestionProperties;
    }

    public String getQuestionDescription() {
        return QuestionDescription;
    }

    public String getMainQuestionCode() {
        return MainQuestionCode;
    }

    public void setMainQuestionCode(String mainQuestionCode) {
        MainQuestionCode = mainQuestionCode;
    }

    public int getHigherScorePlacement() {
        return HigherScorePlacement;
    }

    public void setHigherScorePlacement(int higherScorePlacement) {
        HigherScorePlacement = higherScorePlacement;
    }

    public String getLabelQuestDesc() {
        return LabelQuestDesc;
    }

    public void setLabelQuestDesc(String labelQuestDesc) {
        LabelQuestDesc = labelQuestDesc;
    }

    public void setQuestionCode(String questionCode) {
        QuestionCode = questionCode;
    }

    public void setAnswerProperties(AnswerProperties answerProperties) {
        AnswerProperties = answerProperties;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public void setScorelist(Scorelist scorelist) {
        Scorelist = scorelist;
    }

    public void setQuestionProperties(QuestionProperties questionProperties) {
        QuestionProperties = questionProperties;
    }

    public void setQuestionDescription(String questionDescription) {
        QuestionDescription = questionDescription;
    }

    public String getIsSubQuestion() {
        return IsSubQuestion;
    }

    public void setIsSubQuestion(String isSubQuestion) {
        IsSubQuestion = isSubQuestion;
    }

    public String getIsSubQuestionLinked() {
        return IsSubQuestionLinked;
    }

    public void setIsSubQuestionLinked(String isSubQuestionLinked) {
        IsSubQuestionLinked = isSubQuestionLinked;
    }

    public String getMainQuestCode() {
        return MainQuestionCode;
    }

    public void setMainQuestCode(String mainQuestCode) {
        MainQuestionCode = mainQuestCode;
    }

    public String getSelectMultipleSubQuest() {
        return SelectMultipleSubQuest;
    }

    public void setSelectMultipleSubQuest(String selectMultipleSubQuest) {
        SelectMultipleSubQuest = selectMultipleSubQuest;
    }

    public String getScoreCodeToShowSubQuest() {
        return ScoreCodeToShowSubQuest;
    }

    public void setScoreCodeToShowSubQuest(String scoreCodeToShowSubQuest) {
        ScoreCodeToShowSubQuest = scoreCodeToShowSubQuest;
    }

    @Override
    public String toString() {
        // Leaves out the sub-question fields, LabelQuestDesc and HigherScorePlacement, so two
        // questions that differ only in those fields print the same.
        return "ClassPojo [QuestionCode = " + QuestionCode + ", AnswerProperties = " + AnswerProperties + ", QuestionType = " + QuestionType + ", Scorelist = " + Scorelist + ", QuestionProperties = " + QuestionProperties + ", QuestionDescription = " + QuestionDescription + "]";
    }
}
