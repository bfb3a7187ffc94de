/*
 * Callback reporting a new status string for the order with the given numeric id.
 */
package com.sollatec.myposman.owners.online.ordering;

public interface OnODStatusChanged {
    public void onStatusChanged(String status,int orderId);

}
