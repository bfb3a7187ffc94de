/*
 * Plain data record for one city-wise coupon preference, with every field held as a String. Gson
 * fills it from the service's JSON array by matching field names to JSON keys, and it can also be
 * built through the constructor.
 */
package com.sollatec.profile;

public class ClsCityWisePreferenceListItem {

    private String CustomerId,CityId,CityName,AllCoupons,NearMeDistance,FacilityText,PopUpFlag;

    /**
     * PopUpFlag comes before FacilityText in the parameters, which is not the order of the field
     * declarations, so callers must follow the parameter order.
     */
    public ClsCityWisePreferenceListItem(String CustomerId,String CityId,String CityName,String AllCoupons,String NearMeDistance, String PopUpFlag,String FacilityText){

        this.CustomerId = CustomerId;
        this.CityId = CityId;
        this.CityName = CityName;
        this.AllCoupons = AllCoupons;
        this.NearMeDistance = NearMeDistance;
        this.FacilityText = FacilityText;
        this.PopUpFlag = PopUpFlag;

    }

    /**
     * This getter and those for AllCoupons, NearMeDistance and FacilityText are package-private
     * and have no setters, so only code in this package reads them.
     */
    String getPopUpFlag() {
        return PopUpFlag;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    String getAllCoupons() {
        return AllCoupons;
    }

    String getNearMeDistance() {
        return NearMeDistance;
    }

    String getFacilityText() {
        return FacilityText;
    }

}
