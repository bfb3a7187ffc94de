package com.sollatec.myposman.dishcodiaries;

/**
 * interface to change the icons and list refresh on the DishCoDiaries frag/search view click
 */
public interface OnDishCoDiaryIconChangeListener
{
	void funPubHideSearchIconNewsTrack();

	void changeArticlesViewIcon(boolean bool);

	void changePendingArticlesViewIcon(boolean bool);

	void funPubRefreshArticalsAfterApproved();

	void funPubShowSearchIconNewsTrack();

	/**
	 * Checked first on back key; when true the drawer is closed and the key consumed.
	 */
	boolean funPubIsDrawerOpen();

	void funPubcloseDrawer();

}
