/*
 * Callbacks for a payment result, in five overloads that carry fewer details each, from the full
 * set with date, error text and rrn down to a subscription id with euid; an implementer must
 * define all five.
 */
package com.sollatec.myposman.pledge;

public interface onPaymentListener {
     void onSuccessfulPayment(String orderId, String transactionId, String authStatus, String txStatusCode, String txStatusMsg, String status, String transactionDate, String errorDesc, String rrn);
     void onSuccessfulPayment(String orderId, String transactionId, String authStatus, String txStatusCode, String txStatusMsg, String status);
     void onSuccessfulPayment(String orderId, String transactionId, String authStatus, String txStatusCode);
     void onSuccessfulPayment(String orderId, String transactionId, String authStatus);
     void onSuccessfulPayment(String subscriptionId, String euid);



}
