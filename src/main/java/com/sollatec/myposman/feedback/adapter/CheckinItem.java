/*
 * Holds a check-in message with its code and gate number; only Message has accessors, and
 * MessageCode and GateNo are read only by toString.
 */
package com.sollatec.myposman.feedback.adapter;

public class CheckinItem {
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private String MessageCode;

    private String GateNo;

    @Override
    public String toString() {
        return "ClassPojo [Message = "+Message+", MessageCode = "+MessageCode+", GateNo = "+GateNo+"]";
    }
}
