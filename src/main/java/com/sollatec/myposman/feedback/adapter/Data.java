/*
 * Holds the settings and content of one feedback form: which guest fields to show or require,
 * display texts, background images, gender and table options, and the lists of services, floors,
 * tables and page breaks. Boolean flags default to false and several strings default to "", so a
 * value that was never supplied reads as off or empty. Other strings and all four lists start
 * null. Apart from setShowGender, no field has a setter in this class.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class Data implements Serializable {

    private String ServerNameDisplayText;
    /**
     * Each flag defaults to false, so its is-getter returns false for any flag that was never
     * supplied.
     */
    private boolean ShowAvgRating = false;
    private boolean ShowAnniversary = false;
    private boolean ShowGender = false;
    private boolean IsBillCompulsory = false;
    private String WelcomeMessage;
    private boolean IsRatingCompulsory = false;
    private boolean ShowServerName = false;
    private boolean ShowDOB = false;
    private String BillNoDisplayText;
    private String TableNoDisplayText;
    /**
     * This field is an int with default 0, unlike the boolean flags around it, and its getter
     * returns it as is with no range check.
     */
    private int SplitGuestInfo = 0;
    private boolean IsTableCompulsory = false;
    private String ProfilePageBgImage = "";
    private String WaiterInfoPageBgImage = "";
    private String ThankyouPageBgImage = "";
    private boolean ShowName = false;
    private boolean ShowTableNo = false;
    private boolean ShowEmail = false;
    private boolean ShowBillNo = false;
    /**
     * This is a String with "" as default, not a boolean like the other Show* fields; ShowMobileNo
     * and IsAppGuestFacing below are also strings, but they start null.
     */
    private String ShowActionTaken = "";
    private String ActionTakenComments;

    private String ShowMobileNo;

    private String IsAppGuestFacing;

    private String ImageUrl = "";
    private String GenderShortName = "";
    private String GenderDesc = "";
    private String TableNoFiledType = "";

    private ArrayList<Service> Service;

    private ArrayList<Floor> Floor;

    private ArrayList<Table> Table;

    /**
     * getPageBreak returns this list directly rather than a copy, so a caller that edits it
     * changes this object. ViewPagerAdapter sizes its pages from this list, so it must be non-null
     * by then.
     */
    private ArrayList<PageBreak> PageBreak;

    private int EmailMobileCompulsory;

    public String getActionTakenComments() {
        return ActionTakenComments;
    }

    public ArrayList<Service> getService() {
        return Service;
    }

    public ArrayList<Floor> getFloor() {
        return Floor;
    }

    public ArrayList<Table> getTable() {
        return Table;
    }

    public ArrayList<PageBreak> getPageBreak() {
        return PageBreak;
    }

    @Override
    public String toString() {
        // Lists only PageBreak, so the flags and the other lists never appear in this string.
        return "ClassPojo [PageBreak = " + PageBreak + "]";
    }

    public String getGenderShortName() {
        return GenderShortName;
    }

    public String getGenderDesc() {
        return GenderDesc;
    }

    public String getShowActionTaken() {
        return ShowActionTaken;
    }

    public String getThankyouPageBgImage() {
        return ThankyouPageBgImage;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getSplitGuestInfo() {
        return SplitGuestInfo;
    }

    public String getProfilePageBgImage() {
        return ProfilePageBgImage;
    }

    public String getWaiterInfoPageBgImage() {
        return WaiterInfoPageBgImage;
    }

    public boolean isShowAvgRating() {
        return ShowAvgRating;
    }

    public String getWelcomeMessage() {
        return WelcomeMessage;
    }

    /**
     * Several getter names drop the field's Is prefix: isRatingCompulsory reads
     * IsRatingCompulsory, and isBillCompulsory reads IsBillCompulsory.
     */
    public boolean isRatingCompulsory() {
        return IsRatingCompulsory;
    }

    public String getShowMobileNo() {
        return ShowMobileNo;
    }

    public String getIsAppGuestFacing() {
        return IsAppGuestFacing;
    }

    public String getTableNoFiledType() {
        return TableNoFiledType;
    }

    public boolean isShowName() {
        return ShowName;
    }

    public boolean isShowEmail() {
        return ShowEmail;
    }

    public String getServerNameDisplayText() {
        return ServerNameDisplayText;
    }

    public boolean isShowAnniversary() {
        return ShowAnniversary;
    }

    public boolean isShowGender() {
        return ShowGender;
    }

    public void setShowGender(boolean showGender) {
        ShowGender = showGender;
    }

    public boolean isBillCompulsory() {
        return IsBillCompulsory;
    }

    public boolean isShowServerName() {
        return ShowServerName;
    }

    public boolean isShowDOB() {
        return ShowDOB;
    }

    public String getBillNoDisplayText() {
        return BillNoDisplayText;
    }

    public boolean isTableCompulsory() {
        return IsTableCompulsory;
    }

    public String getTableNoDisplayText() {
        return TableNoDisplayText;
    }

    public boolean isShowTableNo() {
        return ShowTableNo;
    }

    public int getEmailMobileCompulsory() {
        return EmailMobileCompulsory;
    }

    public boolean isShowBillNo() {
        return ShowBillNo;
    }
}
