/*
 * Callback that reports a chosen profile item along with a type string.
 */
package com.sollatec.myposman.home;

import com.sollatec.myposman.customclasses.ClsProfileItem;

public interface OnRefresshProfileStatusSelection {

    public abstract void funPubRefreshStatusSelection(ClsProfileItem item, String clsType);
}
