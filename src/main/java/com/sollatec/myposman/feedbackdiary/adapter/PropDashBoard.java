/*
 * Holds eight string fields for a feedback dashboard summary: Lowest, Highest, Average,
 * TotalFeedback, PositiveFeedback, NegativeFeedback, CommentFeedback and FareImgCode. Each field
 * has a getter and none has a setter, so this class never changes the values. Because the values
 * are strings, any caller that needs arithmetic must parse them itself.
 */
package com.sollatec.myposman.feedbackdiary.adapter;

public class PropDashBoard
{
    private String Lowest;

    private String NegativeFeedback;

    private String Highest;

    private String CommentFeedback;

    private String FareImgCode;

    private String PositiveFeedback;

    private String TotalFeedback;

    private String Average;

    public String getCommentFeedback ()
    {
        return CommentFeedback;
    }

    public String getLowest ()
    {
        return Lowest;
    }

    public String getNegativeFeedback ()
    {
        return NegativeFeedback;
    }

    public String getHighest ()
    {
        return Highest;
    }

    public String getFareImgCode ()
    {
        return FareImgCode;
    }

    public String getPositiveFeedback ()
    {
        return PositiveFeedback;
    }

    public String getTotalFeedback ()
    {
        return TotalFeedback;
    }

    public String getAverage ()
    {
        return Average;
    }

    @Override
    public String toString()
    {
        // CommentFeedback is left out of this text, so logs that print this object do not show it.
        return "ClassPojo [Lowest = "+Lowest+", NegativeFeedback = "+NegativeFeedback+", Highest = "+Highest+", FareImgCode = "+FareImgCode+", PositiveFeedback = "+PositiveFeedback+", TotalFeedback = "+TotalFeedback+", Average = "+Average+"]";
    }
}
