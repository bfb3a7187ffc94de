package com.sollatec.chat;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message: a row of the Mobile Services table ChatItem, also kept in the local chat XML.
 * The JSON names are the table's column names, which the queries of ClsChatActivity use ("to",
 * "fromid", "timestamp"). A row of chat type CHAT_MESSAGE_HEADER_TYPE is no message but the date
 * line shown above the messages of a day; its text is the date label.
 */
public class ChatItem {

    @SerializedName("id")
    private String mId;

    @SerializedName("text")
    private String mText;

    @SerializedName("username")
    private String mUserName;

    @SerializedName("fromid")
    private String mFrom;

    @SerializedName("to")
    private String mTo;

    @SerializedName("city")
    private String mCity;

    @SerializedName("tag")
    private String mTag;

    /** "1" for a text message; for a sent image, a small Base64 thumbnail of it. */
    @SerializedName("complete")
    private String mComplete;

    @SerializedName("profileimage")
    private String mProfileImage;

    /** "dd/MM/yyyy HH:mm:ss". */
    @SerializedName("timestamp")
    private String mTimeStamp;

    @SerializedName("flag")
    private String mFlag;

    @SerializedName("handle")
    private String mHandle;

    @SerializedName("chattype")
    private String mChatType;

    @SerializedName("messageuniqueid")
    private String mStrMeesageUniqueId;

    /**
     * "1" sending, "2" sent, "3" sending failed, "4" received image not downloaded yet,
     * "5" downloading, "6" downloaded, "7" download failed.
     */
    @SerializedName("messagestatus")
    private String mStrMessageStatus;

    public ChatItem() {
    }

    public ChatItem(String text, String userName, String id, String from, String to, String city, String tag,
                    String complete, String profileImage, String timeStamp, String flag, String handle,
                    String chatType, String messageUniqueId, String messageStatus) {
        mText = text;
        mUserName = userName;
        mId = id;
        mFrom = from;
        mTo = to;
        mCity = city;
        mTag = tag;
        mComplete = complete;
        mProfileImage = profileImage;
        mTimeStamp = timeStamp;
        mFlag = flag;
        mHandle = handle;
        mChatType = chatType;
        mStrMeesageUniqueId = messageUniqueId;
        mStrMessageStatus = messageStatus;
    }

    public String getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getmTag() {
        return mTag;
    }

    public void setmTag(String tag) {
        mTag = tag;
    }

    public String isComplete() {
        return mComplete;
    }

    public void setComplete(String complete) {
        mComplete = complete;
    }

    public String getProfileImage() {
        return mProfileImage;
    }

    public void setProfileImage(String profileImage) {
        mProfileImage = profileImage;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        mFlag = flag;
    }

    public String getHandle() {
        return mHandle;
    }

    public void setHandle(String handle) {
        mHandle = handle;
    }

    public String getmChatType() {
        return mChatType;
    }

    public void setmChatType(String chatType) {
        mChatType = chatType;
    }

    public String getmStrMeesageUniqueId() {
        return mStrMeesageUniqueId;
    }

    public void setmStrMeesageUniqueId(String messageUniqueId) {
        mStrMeesageUniqueId = messageUniqueId;
    }

    public String getmStrMessageStatus() {
        return mStrMessageStatus;
    }

    public void setmStrMessageStatus(String messageStatus) {
        mStrMessageStatus = messageStatus;
    }
}
