/*
 * Mutable pair of strings for a mobile number and a customer image, each with a getter and a
 * setter. toString prints both in a bracketed form labelled ClassPojo.
 */
package com.sollatec.myposman.feedbackdiary.adapter;

public class FeedbackImageDetails
{
    private String Mobile;

    private String CustomerImage;

    public String getMobile ()
    {
        return Mobile;
    }

    public void setMobile (String Mobile)
    {
        this.Mobile = Mobile;
    }

    public String getCustomerImage ()
    {
        return CustomerImage;
    }

    public void setCustomerImage (String CustomerImage)
    {
        this.CustomerImage = CustomerImage;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Mobile = "+Mobile+", CustomerImage = "+CustomerImage+"]";
    }
}
