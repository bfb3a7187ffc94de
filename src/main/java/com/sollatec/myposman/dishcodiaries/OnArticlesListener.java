package com.sollatec.myposman.dishcodiaries;

/**
 * interface to communicate the articles frag infomormation or clicks to the container
 *
 */
public interface OnArticlesListener
{
	/**
	 * Takes and returns nothing; the implementer refreshes from its own state.
	 */
	void funPubRefreshArticalsAfterApproved();

	void funPubSwipeViews();

	void funPubSearchArticle();

}
