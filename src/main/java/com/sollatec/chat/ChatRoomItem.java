/*
 * Mutable holder for one chat-room entry. Nine String fields and a chat type are set through the
 * constructor, then read or replaced through plain getters and setters. A boolean swipe flag
 * starts false and changes only through its own setter. No field is validated, so null or empty
 * values pass through unchanged to whoever reads them.
 */
package com.sollatec.chat;

public class ChatRoomItem {

    private String strUserId;
    private String strUserName;
    private String strDescription;
    private String strFrom;
    private String strFromCity;
    private String strBlockFlag;
    private String strLogo;
    private String strUnreadMessage;
    /**
     * Kept as a String, so parsing, formatting and ordering of times are left to callers.
     */
    private String time;

    public boolean isIsSwipeFlage() {
        return IsSwipeFlage;
    }

    public void setIsSwipeFlage(boolean isSwipeFlage) {
        IsSwipeFlage = isSwipeFlage;
    }

    /**
     * Not set by the constructor, so every new item begins unswiped until setIsSwipeFlage is
     * called.
     */
    private boolean IsSwipeFlage = false;

    public String getStrChatType() {
        return strChatType;
    }

    public void setStrChatType(String strChatType) {
        this.strChatType = strChatType;
    }

    private String strChatType;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * All arguments are positional Strings, so a caller that swaps two still compiles and silently
     * stores values in the wrong fields. strData lands in strUserName, strSms in strDescription
     * and strUnreadMsg in strUnreadMessage.
     */
    public ChatRoomItem(String strUserId, String strData, String strSms, String strFrom, String strFromCity, String strBlockFlag, String strLogo, String strUnreadMsg, String time, String strChatType) {

        this.strUserId = strUserId;
        this.strUserName = strData;
        this.strDescription = strSms;
        this.strFrom = strFrom;
        this.strFromCity = strFromCity;
        this.strBlockFlag = strBlockFlag;
        this.strLogo = strLogo;
        this.strUnreadMessage = strUnreadMsg;
        this.time = time;
        this.strChatType = strChatType;

    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrFrom() {
        return strFrom;
    }

    public void setStrFrom(String strFrom) {
        this.strFrom = strFrom;
    }

    public String getStrFromCity() {
        return strFromCity;
    }

    public void setStrFromCity(String strFromCity) {
        this.strFromCity = strFromCity;
    }

    public String getStrBlockFlag() {
        return strBlockFlag;
    }

    public void setStrBlockFlag(String strBlockFlag) {
        this.strBlockFlag = strBlockFlag;
    }

    public String getStrLogo() {
        return strLogo;
    }

    public void setStrLogo(String strLogo) {
        this.strLogo = strLogo;
    }

    public String getStrUnreadMessage() {
        return strUnreadMessage;
    }

    public void setStrUnreadMessage(String strUnreadMessage) {
        this.strUnreadMessage = strUnreadMessage;
    }


}
