/*
 * Serializable holder for a feedback-diary response: a status code, a status description, an image
 * URL and a Data payload. The status code and payload also have setters. toString reports the
 * status code, data and description but not the image URL.
 */
package com.sollatec.myposman.feedbackdiary.adapter;

import java.io.Serializable;

	public class ClsFeedbackDiaryMainPojo implements Serializable
	{
	    private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}

	private String StatusCode;

	    private Data Data;

	    private String StatusDesc;

	    public Data getData ()
	    {
	        return Data;
	    }

	public void setData (Data Data)
	{
	this.Data = Data;
	}

	    @Override
	    public String toString()
	    {
	        return "ClassPojo [StatusCode = "+StatusCode+", Data = "+Data+", StatusDesc = "+StatusDesc+"]";
	    }
	}
