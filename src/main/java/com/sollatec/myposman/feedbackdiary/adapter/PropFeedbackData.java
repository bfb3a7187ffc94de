/*
 * Holds one feedback entry as strings: name, customer id, average rating, type and type code,
 * date, mobile number and dial code, bill and table number, server and an image string. Only Name,
 * Server and img can be changed through this class. The other fields have getters only.
 * FeedbackTypeCode has neither a getter nor a setter and shows up only in toString.
 */
package com.sollatec.myposman.feedbackdiary.adapter;

public class PropFeedbackData
{
    public String getCountryDialCode() {
        return CountryDialCode;
    }

    private String CountryDialCode;

    public String getBillno() {
        return billno;
    }

    private String billno;

    public String getServer() {
        return Server;
    }

    public void setServer(String server) {
        Server = server;
    }

    public String getTableNo() {
        return TableNo;
    }

    private String TableNo;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * img starts as an empty string instead of null, so getImg returns "" until setImg is called.
     */
    private String img = "";
    private String Name;

    private String NcustId;

    private String FeedbackAvgRating;
    
    private String FeedbackTypeCode;

    private String FeedbackType;

    private String MobileNo;

    private String Server;

    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getNcustId ()
    {
        return NcustId;
    }

	public String getFeedbackAvgRating() {
		return FeedbackAvgRating;
	}

	private String FeeedbackDate;

    public String getFeeedbackDate ()
    {
        return FeeedbackDate;
    }

    public String getFeedbackType ()
    {
        return FeedbackType;
    }

    public String getMobileNo ()
    {
        return MobileNo;
    }

    @Override
    public String toString()
    {
        // CountryDialCode, billno, TableNo, img and Server are not included, so this text does not
        // fully describe the object.
        return "ClassPojo [Name = "+Name+", NcustId = "+NcustId+", FeedbackAvgRating = "+FeedbackAvgRating+", FeedbackTypeCode = "+FeedbackTypeCode+", FeeedbackDate = "+FeeedbackDate+", FeedbackType = "+FeedbackType+", MobileNo = "+MobileNo+"]";
    }
}
