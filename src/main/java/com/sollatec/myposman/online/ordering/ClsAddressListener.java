/*
 * Declares one callback that receives an updated address as a string.
 */
package com.sollatec.myposman.online.ordering;

public interface ClsAddressListener {
    public void funPubupdateAddress(String address);
}
