/*
 * Holds one restaurant's link details for a customer as plain mutable fields, mostly strings,
 * including flag-like values such as IsAppLogo, ScrollFlag and IsToggle kept as text rather than
 * booleans. Values arrive through the 25-argument constructor, the name-only constructor or the
 * individual setters, and leave through the getters; no method checks or converts a value. The
 * full constructor fills most fields but not CurrencySymbol, CurrencyText, IsOrderModify, IsIRD,
 * URL, IsAnalytics or IsEnableBOT. Those hold null or false until their setters run.
 */
package com.sollatec.myposman.customclasses;

@SuppressWarnings("unused")
public class RestaurantLinkCustomer {

	private String RestaurantName;

	private String RestaurantId;

	private String Location;

	private String City;

	private String ServicesRightsId;

	private String ServicesRights;

	private String RestaurantLogo;

	private String ClubId;

	private String ClubName;

	private String ForeColour;

	private String BackGroundColour;

	private String Cuisines;

	private String OrderForOwner;

	private String IsAppLogo;

	private String ScrollFlag;

	private String IsToggle;

	private String OpeningHours;

	private String GroupId;

	private String ClientId;

	private String SqlmApiUrl;

	private String AccountId;

	private String IsAccountwiseSale;

	private String IsOrderModify;

	private String IsIRD;

	private String URL;

	private String IsPacketUpdated;

	private String CurrencySymbol;

	private String CurrencyText;

	/**
	 * FeedbackSubscription is the only int field, so an instance built with the name-only
	 * constructor reports 0 here rather than null.
	 */
	private int FeedbackSubscription;

	/**
	 * Unlike the other fields this one starts lowercase; it backs isSelected() and setSelected()
	 * and is the only boolean the full constructor accepts.
	 */
	private boolean isSelected;

	/**
	 * IsAnalytics and IsEnableBOT start false and can change only through setAnalytics and
	 * setEnableBOT, since no constructor takes them.
	 */
	private boolean IsAnalytics;

	private boolean IsEnableBOT;
	
	public String getCurrencySymbol() {
		return CurrencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		CurrencySymbol = currencySymbol;
	}

	public String getCurrencyText() {
		return CurrencyText;
	}

	public void setCurrencyText(String currencyText) {
		CurrencyText = currencyText;
	}

	public String getIsOrderModify() {
		return IsOrderModify;
	}

	public void setIsOrderModify(String isOrderModify) {
		IsOrderModify = isOrderModify;
	}

	public String getIsIRD() {
		return IsIRD;
	}

	public void setIsIRD(String isIRD) {
		IsIRD = isIRD;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getIsPacketUpdated() {
		return IsPacketUpdated;
	}

	public void setIsPacketUpdated(String isPacketUpdated) {
		IsPacketUpdated = isPacketUpdated;
	}

	public String getIsAccountwiseSale() {
		return IsAccountwiseSale;
	}

	public void setIsAccountwiseSale(String isAccountwiseSale) {
		IsAccountwiseSale = isAccountwiseSale;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getAccountId() {
		return AccountId;
	}

	public void setAccountId(String accountId) {
		AccountId = accountId;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getClientId() {
		return ClientId;
	}

	public void setClientId(String clientId) {
		ClientId = clientId;
	}

	public String getSqlmApiUrl() {
		return SqlmApiUrl;
	}

	public void setSqlmApiUrl(String sqlmApiUrl) {
		SqlmApiUrl = sqlmApiUrl;
	}

	public String getIsAppLogo() {
		return IsAppLogo;
	}

	public void setIsAppLogo(String isAppLogo) {
		IsAppLogo = isAppLogo;
	}

	public String getScrollFlag() {
		return ScrollFlag;
	}

	public void setScrollFlag(String scrollFlag) {
		ScrollFlag = scrollFlag;
	}

	public String getIsToggle() {
		return IsToggle;
	}

	public void setIsToggle(String isToggle) {
		IsToggle = isToggle;
	}

	public String getOpeningHours() {
		return OpeningHours;
	}

	public void setOpeningHours(String openingHours) {
		OpeningHours = openingHours;
	}

	public String getRestaurantLogo() {
		return RestaurantLogo;
	}

	public void setRestaurantLogo(String restaurantLogo) {
		RestaurantLogo = restaurantLogo;
	}

	public String getServicesRightsId() {
		return ServicesRightsId;
	}

	public void setServicesRightsId(String servicesRightsId) {
		ServicesRightsId = servicesRightsId;
	}

	public String getServicesRights() {
		return ServicesRights;
	}

	public void setServicesRights(String servicesRights) {
		ServicesRights = servicesRights;
	}

	public String getRestaurantName() {
		return RestaurantName;
	}

	public void setRestaurantName(String restaurantName) {
		this.RestaurantName = restaurantName;
	}

	public String getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(String restaurantId) {
		RestaurantId = restaurantId;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getClubId() {
		return ClubId;
	}

	public void setClubId(String clubId) {
		ClubId = clubId;
	}

	public String getClubName() {
		return ClubName;
	}

	public void setClubName(String clubName) {
		this.ClubName = clubName;
	}

	public String getForeColour() {
		return ForeColour;
	}

	public void setForeColour(String foreColour) {
		ForeColour = foreColour;
	}

	public String getBackGroundColour() {
		return BackGroundColour;
	}

	public void setBackGroundColour(String backGroundColour) {
		BackGroundColour = backGroundColour;
	}

	public String getCuisines() {
		return Cuisines;
	}

	public void setCuisines(String cuisines) {
		Cuisines = cuisines;
	}

	public String getOrderForOwner() {
		return OrderForOwner;
	}

	public void setOrderForOwner(String orderForOwner) {
		OrderForOwner = orderForOwner;
	}

	public int getFeedbackSubscription() {
		return FeedbackSubscription;
	}

	public void setFeedbackSubscription(int feedbackSubscription) {
		FeedbackSubscription = feedbackSubscription;
	}

	/**
	 * The parameter order differs from the field order: feedbackSubscription comes tenth, right
	 * after clubName, and isSelected comes last. Almost every parameter is a String, so two
	 * swapped arguments still compile and silently land in the wrong fields.
	 */
	public RestaurantLinkCustomer(String restaurantName, String restaurantId, String location, String city,
			String servicesRightsId, String servicesRights, String restaurantLogo, String clubId, String clubName,
			int feedbackSubscription, String foreColour, String backGroundColour, String cuisines,
			String OrderForOwner, String isAppLogo, String scrollFlag, String isToggle, String opeingHours,
			String groupId, String clientId, String sqlmApiUrl, String accountId, String isAccountwiseSale,
			String isPacketUpdated, boolean isSelected) {
		super();
		this.RestaurantName = restaurantName;
		this.RestaurantId = restaurantId;
		this.Location = location;
		this.City = city;
		this.ServicesRightsId = servicesRightsId;
		this.ServicesRights = servicesRights;
		this.RestaurantLogo = restaurantLogo;
		this.ClubId = clubId;
		this.ClubName = clubName;
		this.FeedbackSubscription = feedbackSubscription;
		this.ForeColour = foreColour;
		this.BackGroundColour = backGroundColour;
		this.Cuisines = cuisines;
		// The parameter has the same name as the field, so the this. prefix is required; without
		// it the parameter would be assigned to itself and the field would stay null.
		this.OrderForOwner = OrderForOwner;
		this.IsAppLogo = isAppLogo;
		this.ScrollFlag = scrollFlag;
		this.IsToggle = isToggle;
		// The parameter opeingHours is the value stored in OpeningHours.
		this.OpeningHours = opeingHours;
		this.GroupId = groupId;
		this.ClientId = clientId;
		this.SqlmApiUrl = sqlmApiUrl;
		this.AccountId = accountId;
		this.IsAccountwiseSale = isAccountwiseSale;
		this.IsPacketUpdated = isPacketUpdated;
		this.isSelected = isSelected;
	}

	/**
	 * Sets only the name; every other field keeps its default, so new RestaurantLinkCustomer("X")
	 * returns null from getRestaurantId() and 0 from getFeedbackSubscription().
	 */
	public RestaurantLinkCustomer(String restaurantName) {
		this.RestaurantName = restaurantName;
	}

	@Override
	public String toString() {
		// Prints only the name, id, location and city, and writes "null" for any that are unset,
		// for example "RestaurantId = null" on a name-only instance.
		return "ClassPojo [RestaurantName = " + RestaurantName + ", RestaurantId = " + RestaurantId + ", Location = "
				+ Location + ", City = " + City + "]";
	}

	/**
	 * Bean-style accessor pair for IsAnalytics; the is/set prefixes replace the field's own "Is".
	 */
	public boolean isAnalytics() {
		return IsAnalytics;
	}

	public void setAnalytics(boolean isAnalytics) {
		IsAnalytics = isAnalytics;
	}

	public boolean isEnableBOT() {
		return IsEnableBOT;
	}

	public void setEnableBOT(boolean isEnableBOT) {
		IsEnableBOT = isEnableBOT;
	}

}
