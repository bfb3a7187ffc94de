/*
 * Callbacks that update a restaurant header: the logo and the name, their alignment, and the logo
 * size given as height and width strings. One more callback shows a default view for a
 * QuestionGroup.
 */
package com.sollatec.myposman.feedback;

import com.sollatec.myposman.feedback.adapter.QuestionGroup;

public interface OnRestaurantHeaderChange {
	
	
	void showRestaurantLogo(String strRestaurantLogo);
	void showRestaurantName(String strRestaurantName);

	void setRestaurantLogoAlignment(String strLogoAlignment);
	void setRestaurantNameAlignment(String strNameAlignment);

	void setRestaurantLogoHeightWidth(String strLogoHeight,String strLogoWidth);

	void showDefaultView(QuestionGroup item);



}
