/*
 * Pairs a void reason code with its description text, both stored as plain strings exactly as
 * given.
 */
package com.sollatec.myposman.cleartable;

public class Reasons {
    private String VoidReasonCode;

    private String VoidReasonDescription;

    public String getVoidReasonCode ()
    {
        return VoidReasonCode;
    }

    public void setVoidReasonCode (String VoidReasonCode)
    {
        this.VoidReasonCode = VoidReasonCode;
    }

    public String getVoidReasonDescription ()
    {
        return VoidReasonDescription;
    }

    public void setVoidReasonDescription (String VoidReasonDescription)
    {
        this.VoidReasonDescription = VoidReasonDescription;
    }

    /**
     * Shows both fields; any unset field prints as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [VoidReasonCode = "+VoidReasonCode+", VoidReasonDescription = "+VoidReasonDescription+"]";
    }
}
