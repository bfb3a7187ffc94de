/*
 * Callback interface with one no-argument method, OnRefresh, for refresh events.
 */
package com.sollatec.friends;

public interface OnRefreshFriendListener {

    public void OnRefresh();

}
