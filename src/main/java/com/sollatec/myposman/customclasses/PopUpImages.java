/*
 * Describes one pop-up image entry with twelve fields. They can be filled all at once through the
 * full constructor, or one by one through the setters after the empty constructor.
 */
package com.sollatec.myposman.customclasses;

public class PopUpImages {
	private int Id;

	private String RestaurantId;

	private String ImageName;

	private int TimePeriod;

	private int RankOrder;

	private String Message;

	private int AccountId;

	private int ChainOfRest;

	private String AdvDetails;

	private String AdvName;

	private int AdvSize;

	private int LastFlag;

	/**
	 * Leaves the int fields at 0 and the String fields null, so reading a getter before its
	 * matching setter returns those defaults.
	 */
	public PopUpImages() {

	}

	/**
	 * Takes the values by position, in field declaration order. Several neighbouring parameters
	 * share a type (timePeriod and rankOrder are both int), so swapping two arguments still
	 * compiles and silently stores each value in the other's field.
	 */
	public PopUpImages(int id, String restaurantId, String imageName,
			int timePeriod, int rankOrder, String message, int accountId,
			int chainOfRest, String advDetails, String advName, int advSize,
			int lastFlag) {
		// super() only runs Object's constructor. The assignments below need no this. prefix
		// because the parameter names start lower case and so do not hide the fields.
		super();
		Id = id;
		RestaurantId = restaurantId;
		ImageName = imageName;
		TimePeriod = timePeriod;
		RankOrder = rankOrder;
		Message = message;
		AccountId = accountId;
		ChainOfRest = chainOfRest;
		AdvDetails = advDetails;
		AdvName = advName;
		AdvSize = advSize;
		LastFlag = lastFlag;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getRestaurantId() {
		return RestaurantId;
	}

	public void setRestaurantId(String RestaurantId) {
		this.RestaurantId = RestaurantId;
	}

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String ImageName) {
		this.ImageName = ImageName;
	}

	public int getTimePeriod() {
		return TimePeriod;
	}

	public void setTimePeriod(int TimePeriod) {
		this.TimePeriod = TimePeriod;
	}

	public int getRankOrder() {
		return RankOrder;
	}

	public void setRankOrder(int RankOrder) {
		this.RankOrder = RankOrder;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public int getAccountId() {
		return AccountId;
	}

	public void setAccountId(int AccountId) {
		this.AccountId = AccountId;
	}

	public int getChainOfRest() {
		return ChainOfRest;
	}

	public void setChainOfRest(int ChainOfRest) {
		this.ChainOfRest = ChainOfRest;
	}

	public String getAdvDetails() {
		return AdvDetails;
	}

	public void setAdvDetails(String AdvDetails) {
		this.AdvDetails = AdvDetails;
	}

	public String getAdvName() {
		return AdvName;
	}

	public void setAdvName(String AdvName) {
		this.AdvName = AdvName;
	}

	public int getAdvSize() {
		return AdvSize;
	}

	public void setAdvSize(int AdvSize) {
		this.AdvSize = AdvSize;
	}

	public int getLastFlag() {
		return LastFlag;
	}

	public void setLastFlag(int LastFlag) {
		this.LastFlag = LastFlag;
	}

}
