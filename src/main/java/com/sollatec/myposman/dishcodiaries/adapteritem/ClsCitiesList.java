/*
 * Holds one selectable city for ClsApproveArticleFragmentAdapter, which shows CityName as a
 * checkbox label and isSelected as its tick. With no constructor, a new instance starts with a
 * null name and message, CityId 0 and isSelected false until the setters run.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

public class ClsCitiesList {


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    String CityName, Message;
    int CityId;
    boolean isSelected;

    public int getIntcityId() {
        return CityId;
    }

    public void setIntcityId(int intcityId) {
        this.CityId = intcityId;
    }

    public String getStrCity() {
        return CityName;
    }

    public void setStrCity(String strCity) {
        this.CityName = strCity;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
