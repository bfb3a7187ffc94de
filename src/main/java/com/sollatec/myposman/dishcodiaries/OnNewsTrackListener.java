package com.sollatec.myposman.dishcodiaries;

/**
 * interface to communicate the News track info (search button click) & filtered list update
 */
public interface OnNewsTrackListener
{

	/**
	 * Returns true while the news track pager, not its list, is showing.
	 */
	boolean funPubchangeDraerIcon();

	void funPubSearchNewsTrack();

	/**
	 * Sent unchanged as IntLocCategoryId; the initial load uses "0".
	 */
	void funpubUpdateFilteredListOfNewstrack(String categoryId);

}
