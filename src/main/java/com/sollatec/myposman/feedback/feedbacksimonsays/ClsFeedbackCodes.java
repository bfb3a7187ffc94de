/*
 * Constants shared by the feedback screens. The ints 0 to 3 select the request in
 * ClsFeedbackAPICall, and that class does not read the three string codes.
 */
package com.sollatec.myposman.feedback.feedbacksimonsays;

public class ClsFeedbackCodes {

   static  final int CALL_FOR_GET_QUESTION = 0;
   static  final int CALL_FOR_GET_USER_DATA = 1;
	   public static final String GENERAL = "001";
    public static final String ONLINE_ORDERING = "002";
     public static final String TABLE_BOOKING = "003";
    public static final int APICHECKIN = 2;
    public static final int GETGLOBALPARAMETER = 3;
}
