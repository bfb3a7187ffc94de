/*
 * Wraps a list of CustomerDishes with a message string; getMessage and setMessage read and write
 * the field named ErrorMessage.
 */
package com.sollatec.myposman.customclasses;

import java.util.List;

public class ClsCustomerBestDishes {

    /**
     * Both fields have package access, so classes in this package can also reach them without the
     * accessors.
     */
    List<CustomerDishes> CustomerDishes;
    String ErrorMessage;

    public List<CustomerDishes> getCustomerDishes() {
        return CustomerDishes;
    }

    public void setCustomerDishes(List<CustomerDishes> customerDishes) {
        CustomerDishes = customerDishes;
    }

    public String getMessage() {
        return ErrorMessage;
    }

    public void setMessage(String message) {
        ErrorMessage = message;
    }
}
