/*
 * Callback the approval screen uses to ask a listener to refresh its list.
 */
package com.sollatec.myposman.dishcodiaries;

public interface ClsArticalApprovedListener  {
    public void funPubUpdateList();

}
