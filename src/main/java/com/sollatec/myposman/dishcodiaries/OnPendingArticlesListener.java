package com.sollatec.myposman.dishcodiaries;

/**
 * interface to communicate the pending articles frag info (search btn click) or view swipe
 */
public interface OnPendingArticlesListener
{
	/**
	 * Takes no arguments; the implementer toggles its own search view.
	 */
	void funPubSearchPendingArticles();

	void funPubSwipeViewsIcons();

}
