/*
 * Callback carrying a location, an address, a count and a flag string.
 */
package com.sollatec.myposman.home;

public interface OnRefreshProfileAddress {

	public abstract void funPubUpdateAddress(double lati, double longi,
											 String add, int restoCount, String isresto);

}
