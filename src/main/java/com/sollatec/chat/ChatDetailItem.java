package com.sollatec.chat;

/**
 * Answer of CheckChatBlock/FunPubCheckChatBlock (read with Gson): the other party of a chat and
 * whether, and by whom, the chat is blocked.
 */
public class ChatDetailItem {

    private String Name;
    private String Mobile;
    private String City;
    private String Location;
    private String ImageName;
    private String CustomerImage;
    /** "1" blocked, "0" not blocked. */
    private String BlockFlag;
    /** Id of the user who blocked the chat, "0" when nobody did. */
    private String BlockCreatedBy;

    public String getName() {
        return Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getCity() {
        return City;
    }

    public String getLocation() {
        return Location;
    }

    public String getImageName() {
        return ImageName;
    }

    public String getCustomerImage() {
        return CustomerImage;
    }

    public String getBlockFlag() {
        return BlockFlag;
    }

    public String getBlockCreatedBy() {
        return BlockCreatedBy;
    }
}
