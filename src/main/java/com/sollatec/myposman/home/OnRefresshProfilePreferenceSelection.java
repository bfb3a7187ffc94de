/*
 * Callback that reports a chosen filter item together with its list position.
 */
package com.sollatec.myposman.home;

import com.sollatec.myposman.customclasses.ClsFilterItems;

public interface OnRefresshProfilePreferenceSelection {

	public abstract void funPubRefreshPreferenceSelection(ClsFilterItems item, int position);
}
