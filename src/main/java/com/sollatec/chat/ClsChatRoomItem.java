/*
 * Plain data holder for a restaurant chat-room entry, storing fourteen String fields. The
 * constructor fills every field through the public setters. The customer chat-room adapter's
 * filter copies an entry by reading each getter and passing the values back into this constructor.
 * toString renders the fields with labels in a single line for printing.
 */
package com.sollatec.chat;

public class ClsChatRoomItem {
    private String RestaurantName;
    private String BlockFlag;
    private String Message;
    private String FromId;
    /**
     * Kept as a String; the adapter compares it with "0" to decide whether to show an unread
     * badge.
     */
    private String CountOfNotification;
    private String RestaurantID;
    private String DateOfChat;
    private String Mobile;
    /**
     * Used by the adapter both as a blob name in storage and as a file name inside the app cache
     * directory.
     */
    private String RestaurantLogo;
    private String ChatText;
    private String Location;
    private String ToId;
    private String TimeOfChat;
    private String City;


    /**
     * Parameters follow alphabetical order rather than the field order above, and all are Strings.
     * A call with two arguments swapped still compiles and silently stores values in the wrong
     * fields. The filter in ClsCustomerChatRoomAdapter depends on this exact order when it
     * rebuilds entries.
     */
    public ClsChatRoomItem(String BlockFlag, String ChatText, String City, String CountOfNotification, String DateOfChat, String FromId, String Location, String Message, String Mobile,
                           String RestaurantID, String RestaurantLogo, String RestaurantName, String TimeOfChat, String ToId) {

        // Each setter only assigns its own field, so the order of these calls has no effect on the
        // result.
        setBlockFlag(BlockFlag);
        setChatText(ChatText);
        setCity(City);
        setCountOfNotification(CountOfNotification);
        setDateOfChat(DateOfChat);
        setFromId(FromId);
        setLocation(Location);
        setMessage(Message);
        setMobile(Mobile);
        setRestaurantID(RestaurantID);
        setRestaurantLogo(RestaurantLogo);
        setRestaurantName(RestaurantName);
        setTimeOfChat(TimeOfChat);
        setToId(ToId);
    }

    public String getRestaurantName() {
        return RestaurantName;
    }

    public void setRestaurantName(String RestaurantName) {
        this.RestaurantName = RestaurantName;
    }


    public String getBlockFlag() {
        return BlockFlag;
    }

    public void setBlockFlag(String BlockFlag) {
        this.BlockFlag = BlockFlag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getFromId() {
        return FromId;
    }

    public void setFromId(String FromId) {
        this.FromId = FromId;
    }

    public String getToId() {
        return ToId;
    }

    public void setToId(String ToId) {
        this.ToId = ToId;
    }

    public String getCountOfNotification() {
        return CountOfNotification;
    }

    public void setCountOfNotification(String CountOfNotification) {
        this.CountOfNotification = CountOfNotification;
    }

    public String getRestaurantID() {
        return RestaurantID;
    }

    public void setRestaurantID(String RestaurantID) {
        this.RestaurantID = RestaurantID;
    }

    public String getDateOfChat() {
        return DateOfChat;
    }

    public void setDateOfChat(String DateOfChat) {
        this.DateOfChat = DateOfChat;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getRestaurantLogo() {
        return RestaurantLogo;
    }

    public void setRestaurantLogo(String RestaurantLogo) {
        this.RestaurantLogo = RestaurantLogo;
    }

    public String getChatText() {
        return ChatText;
    }

    public void setChatText(String ChatText) {
        this.ChatText = ChatText;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getTimeOfChat() {
        return TimeOfChat;
    }

    public void setTimeOfChat(String TimeOfChat) {
        this.TimeOfChat = TimeOfChat;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    /**
     * Builds one labelled line such as "ClassPojo [RestaurantName = ..., CountOfNotification =
     * ..., ...]". BlockFlag is not included, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "ClassPojo [RestaurantName = " + RestaurantName + ", CountOfNotification = " + CountOfNotification + ", RestaurantID = " + RestaurantID + ", DateOfChat = " + DateOfChat + ", Message = " + Message + ", Mobile = " + Mobile + ", RestaurantLogo = " + RestaurantLogo + ", FromId = " + FromId + ", ChatText = " + ChatText + ", Location = " + Location + ", ToId = " + ToId + ", TimeOfChat = " + TimeOfChat + ", City = " + City + "]";
    }
}
