/*
 * Holds a customer profile: contact and social ids, dates, flags, location, and lists of
 * addresses, cuisines, preferences, beverages and status entries. The only constructor fills the
 * personal fields and seven lists. Country, city, gender, popup, coupon, distance, QR and
 * birthday-anniversary values stay null until their setters run, and IsProfileUpdate starts false.
 * Every accessor stores or returns the given value or reference unchanged, so lists are shared
 * with the caller. It implements Parcelable by overriding describeContents and writeToParcel.
 */
package com.sollatec.myposman.customclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClsProfileItem implements Parcelable
{

    /**
     * These nine String fields and IsProfileUpdate are not set by the constructor, so if read
     * before their setters run, the Strings are null.
     */
    private String CountryId;
    private String PopUpFlag;
    private String Gender;
    private String CityName;
    private String CityId;
    private String BdayAnniFlag;
    /**
     * Counts and distances here are Strings, so a caller needing a number must parse them and
     * handle null or non-numeric text itself.
     */
    private String NumberOfCoupons;
    private String NearMeInKM;
    private String QRRestaurant;
    /**
     * The only boolean field; it starts false for every new instance and changes only through
     * setIsProfileUpdate.
     */
    private boolean IsProfileUpdate = false;

    /**
     * Flag-like values such as IsAlcoholic and NotificationFlag are Strings, so their allowed
     * values are whatever the producer of this object writes.
     */
    private String IsAlcoholic;
    private String FacebookId;
    private ArrayList<Beverages> Beverages;
    private String AnniversaryDate;
    private String DOB;
    private String Message;
    private String GooglePlusId;
    private String CustomerImage;
    private String LastName;
    private String DisplayName;
    /**
     * The Status list sits beside the String CustStatus; they are separate fields with separate
     * accessors, and nothing keeps them in step.
     */
    private ArrayList<Status> Status;
    private String CustStatus;
    private String Allergies;
    private String LocationName;
    private ArrayList<Preferences> Preferences;
    private String TwitterId;
    private String Mobile;
    private String NotificationFlag;
    private String EmailId;


    /**
     * Each list field has its own element type, so passing the address lists to the constructor in
     * the wrong order fails to compile, unlike the String parameters.
     */
    private ArrayList<PalyAddr> PalyAddr;

    private ArrayList<WorkAddr> WorkAddr;
    private ArrayList<Cuisines> Cuisines;

    private ArrayList<HomeAddr> HomeAddr;


    /**
     * Takes sixteen Strings and then seven lists by position. Because the Strings share one type,
     * swapping two of them, for example DOB and AnniversaryDate, still compiles and silently
     * stores each in the other's field.
     */
    public ClsProfileItem(String IsAlcoholic, String FacebookId, String AnniversaryDate,
                          String DOB, String Message, String GooglePlusId, String CustomerImage,
                          String LastName, String DisplayName, String CustStatus, String Allergies,
                          String LocationName, String TwitterId, String Mobile, String NotificationFlag,
                          String EmailId, ArrayList<PalyAddr> palyAddr, ArrayList<WorkAddr> workAddr,
                          ArrayList<Cuisines> cuisines, ArrayList<HomeAddr> homeAddrs,
                          ArrayList<Preferences> preferences, ArrayList<Beverages> Beverages, ArrayList<Status> Status)
    {
        // this. is required where a parameter shares its field's name, as IsAlcoholic does;
        // without it the parameter would be assigned to itself.
        this.IsAlcoholic = IsAlcoholic;
        this.FacebookId = FacebookId;
        this.AnniversaryDate = AnniversaryDate;
        this.DOB = DOB;
        this.Message = Message;
        this.GooglePlusId = GooglePlusId;
        this.CustomerImage = CustomerImage;
        this.LastName = LastName;
        this.DisplayName = DisplayName;
        this.CustStatus = CustStatus;
        this.Allergies = Allergies;
        this.LocationName = LocationName;
        this.TwitterId = TwitterId;
        this.Mobile = Mobile;
        this.NotificationFlag = NotificationFlag;
        this.EmailId = EmailId;
        this.PalyAddr = palyAddr;
        this.WorkAddr = workAddr;
        this.Cuisines = cuisines;
        // The parameter homeAddrs feeds the field HomeAddr, and the stored reference is the
        // caller's list, not a copy.
        this.HomeAddr = homeAddrs;
        this.Preferences = preferences;
        this.Beverages = Beverages;
        this.Status = Status;
    }

    public String getPopUpFlag()
    {
        return PopUpFlag;
    }

    public void setPopUpFlag(String popUpFlag)
    {
        PopUpFlag = popUpFlag;
    }

    public String getCountryId()
    {
        return CountryId;
    }

    public void setCountryId(String countryId)
    {
        CountryId = countryId;
    }

    public String getCityId()
    {
        return CityId;
    }

    public void setCityId(String cityId)
    {
        CityId = cityId;
    }

    public String getCityName()
    {
        return CityName;
    }

    public void setCityName(String cityName)
    {
        CityName = cityName;
    }

    public String getGender()
    {
        return Gender;
    }

    public void setGender(String gender)
    {
        Gender = gender;
    }

    public String getQRRestaurant()
    {
        return QRRestaurant;
    }

    public void setQRRestaurant(String QRRestaurant)
    {
        this.QRRestaurant = QRRestaurant;
    }

    public String getBdayAnniFlag()
    {
        return BdayAnniFlag;
    }

    public void setBdayAnniFlag(String bdayAnniFlag)
    {
        BdayAnniFlag = bdayAnniFlag;
    }

    public String getNumberOfCoupons()
    {
        return NumberOfCoupons;
    }

    public void setNumberOfCoupons(String numberOfCoupons)
    {
        NumberOfCoupons = numberOfCoupons;
    }

    public String getNearMeInKM()
    {
        return NearMeInKM;
    }

    public void setNearMeInKM(String nearMeInKM)
    {
        NearMeInKM = nearMeInKM;
    }

    /**
     * The boolean getter keeps the field's Is prefix, giving the doubled name isIsProfileUpdate;
     * renaming it means updating every caller.
     */
    public boolean isIsProfileUpdate()
    {
        return IsProfileUpdate;
    }

    public void setIsProfileUpdate(boolean isProfileUpdate)
    {
        IsProfileUpdate = isProfileUpdate;
    }

    public String getIsAlcoholic()
    {
        return IsAlcoholic;
    }

    /**
     * The parameter shadows the field, so this. is what makes the field receive the value.
     */
    public void setIsAlcoholic(String IsAlcoholic)
    {
        this.IsAlcoholic = IsAlcoholic;
    }

    public String getFacebookId()
    {
        return FacebookId;
    }

    public void setFacebookId(String facebookId)
    {
        FacebookId = facebookId;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * profile.
     */
    public ArrayList<Beverages> getBeverages()
    {
        return Beverages;
    }

    public void setBeverages(ArrayList<Beverages> beverages)
    {
        Beverages = beverages;
    }

    public String getAnniversaryDate()
    {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(String AnniversaryDate)
    {
        this.AnniversaryDate = AnniversaryDate;
    }

    public String getDOB()
    {
        return DOB;
    }

    /**
     * Date fields are plain Strings with no format check, so their format depends entirely on what
     * the caller passes.
     */
    public void setDOB(String dob)
    {
        DOB = dob;
    }

    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String message)
    {
        Message = message;
    }

    public String getGooglePlusId()
    {
        return GooglePlusId;
    }

    public void setGooglePlusId(String googlePlusId)
    {
        GooglePlusId = googlePlusId;
    }

    public String getCustomerImage()
    {
        return CustomerImage;
    }

    public void setCustomerImage(String customerImage)
    {
        CustomerImage = customerImage;
    }

    public String getLastName()
    {
        return LastName;
    }

    public void setLastName(String LastName)
    {
        this.LastName = LastName;
    }

    public String getDisplayName()
    {
        return DisplayName;
    }

    public void setDisplayName(String displayName)
    {
        DisplayName = displayName;
    }


    public String getCustStatus()
    {
        return CustStatus;
    }

    public void setCustStatus(String custStatus)
    {
        CustStatus = custStatus;
    }

    public ArrayList<Status> getStatus()
    {
        return Status;
    }

    public void setStatus(ArrayList<Status> status)
    {
        this.Status = status;
    }

    public String getAllergies()
    {
        return Allergies;
    }

    public void setAllergies(String allergies)
    {
        Allergies = allergies;
    }

    public String getLocationName()
    {
        return LocationName;
    }

    public void setLocationName(String locationName)
    {
        LocationName = locationName;
    }

    public ArrayList<Preferences> getPreferences()
    {
        return Preferences;
    }

    public void setPreferences(ArrayList<Preferences> preferences)
    {
        this.Preferences = preferences;
    }

    public String getTwitterId()
    {
        return TwitterId;
    }

    public void setTwitterId(String twitterId)
    {
        TwitterId = twitterId;
    }

    public String getMobile()
    {
        return Mobile;
    }

    public void setMobile(String mobile)
    {
        Mobile = mobile;
    }

    public String getNotificationFlag()
    {
        return NotificationFlag;
    }

    public void setNotificationFlag(String notificationFlag)
    {
        NotificationFlag = notificationFlag;
    }

    public String getEmailId()
    {
        return EmailId;
    }

    public void setEmailId(String emailId)
    {
        EmailId = emailId;
    }

    /**
     * HomeAddr has its getter here and its setter further down, after the cuisine accessors; both
     * use the same field.
     */
    public ArrayList<HomeAddr> getHomeAddr()
    {
        return HomeAddr;
    }

    public ArrayList<PalyAddr> getPalyAddr()
    {
        return PalyAddr;
    }

    public void setPalyAddr(ArrayList<PalyAddr> PalyAddr)
    {
        this.PalyAddr = PalyAddr;
    }

    public ArrayList<WorkAddr> getWorkAddr()
    {
        return WorkAddr;
    }

    public void setWorkAddr(ArrayList<WorkAddr> WorkAddr)
    {
        this.WorkAddr = WorkAddr;
    }

    public ArrayList<Cuisines> getCuisines()
    {
        return Cuisines;
    }

    public void setCuisines(ArrayList<Cuisines> Cuisines)
    {
        this.Cuisines = Cuisines;
    }

    public void setHomeAddr(ArrayList<HomeAddr> HomeAddr)
    {
        this.HomeAddr = HomeAddr;
    }

    /**
     * Returns 0, declaring that the parceled form holds no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
