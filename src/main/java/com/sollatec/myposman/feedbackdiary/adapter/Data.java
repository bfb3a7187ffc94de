/*
 * Serializable payload that pairs one PropDashBoard summary with a list of PropFeedbackData
 * entries. This class gives getters for both but no setters, and toString prints the two together.
 */
package com.sollatec.myposman.feedbackdiary.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class Data implements Serializable
{
	private PropDashBoard PropDashBoard;

	private ArrayList<PropFeedbackData> PropFeedbackData;

	public ArrayList<PropFeedbackData> getPropFeedbackData ()
	{
		return PropFeedbackData;
	}

	public PropDashBoard getPropDashBoard ()
	{
		return PropDashBoard;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [PropDashBoard = "+PropDashBoard+", PropFeedbackData = "+PropFeedbackData+"]";
	}
}
