package com.sollatec.myposman.customclasses;

/**
 * The authentication step JusPay names for a payment: the page to open and its HTTP method.
 */
public class authentication {

    private String method;
    private String url;
}
