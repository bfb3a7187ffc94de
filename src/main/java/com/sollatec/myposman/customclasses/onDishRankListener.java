/*
 * A callback with a single no-argument method, so a lambda or a method reference can implement it.
 */
package com.sollatec.myposman.customclasses;

public interface onDishRankListener {
	public void onDishRank();

}
