/*
 * Holds one suggestion entry: an image reference, the page it links to with its parameters and
 * action, a message, and integer serial, image size, flag, suggestion id, search type and account
 * id values. Any extra key-value data without a dedicated field goes into the additionalProperties
 * map. All values go in and out through plain setters and getters, and none is checked.
 */
package com.sollatec.myposman.customclasses;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class SuggestedImage {
	private int SerialNumber;
	private int ImageSize;
	private String SuggestionImage;
	private String LinkedPage;
	private String ParaMeters;
	private String Message;
	private String PageAction;
	private String RestaurantId;
	/**
	 * AccountId is an int here while RestaurantId is a String, so callers handle the two ids
	 * differently.
	 */
	private int AccountId;
	private int Flag;
	private int SuggestionId;
	private int SearchType;
	/**
	 * Starts as an empty HashMap, so getAdditionalProperties returns a usable map even before any
	 * setter call.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public int getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		SerialNumber = serialNumber;
	}

	public int getImageSize() {
		return ImageSize;
	}

	public void setImageSize(int imageSize) {
		ImageSize = imageSize;
	}

	public String getSuggestionImage() {
		return SuggestionImage;
	}

	public void setSuggestionImage(String suggestionImage) {
		SuggestionImage = suggestionImage;
	}

	public String getLinkedPage() {
		return LinkedPage;
	}

	public void setLinkedPage(String linkedPage) {
		LinkedPage = linkedPage;
	}

	public String getParaMeters() {
		return ParaMeters;
	}

	public void setParaMeters(String paraMeters) {
		ParaMeters = paraMeters;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getPageAction() {
		return PageAction;
	}

	public void setPageAction(String pageAction) {
		PageAction = pageAction;
	}

	public String getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		RestaurantId = restaurantId;
	}

	/**
	 * Returns the stored map itself, so entries a caller adds to it become part of this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * Replaces the map reference outright; passing null makes later getAdditionalProperties calls
	 * return null.
	 */
	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	public int getAccountId() {
		return AccountId;
	}

	public void setAccountId(int accountId) {
		AccountId = accountId;
	}

	public int getFlag() {
		return Flag;
	}

	public void setFlag(int flag) {
		Flag = flag;
	}
	
	
	
	public int getSuggestionId() {
		return SuggestionId;
	}

	public void setSuggestionId(int suggestionId) {
		SuggestionId = suggestionId;
	}

	public int getSearchType() {
		return SearchType;
	}

	public void setSearchType(int searchType) {
		SearchType = searchType;
	}

}
