/*
 * Completion handler for an Azure Mobile Services table operation on a ChatItem; it holds the
 * activity, a status map and a date supplied by the caller. On success it marks the map with
 * status "2" and passes it to funPubUpdateXMLFileReadUnRead. It then copies the returned chat's
 * fields into the activity's public fields and builds a second map for funAppendChatRoomData. On
 * failure it only writes status "3" into the same map, which is the caller's own object, so the
 * caller can see the outcome afterwards.
 */
package com.sollatec.chat;

import com.microsoft.windowsazure.mobileservices.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.TableOperationCallback;

import java.util.HashMap;

class ChatUpdateCallback implements TableOperationCallback<ChatItem>
{
    final ClsChatActivity chatActivity;
    final HashMap hmapUpdateMessageStatus;
    final String reportDate;

    ChatUpdateCallback(ClsChatActivity activity, HashMap hmapStatus, String date)
    {
        chatActivity = activity;
        hmapUpdateMessageStatus = hmapStatus;
        reportDate = date;
    }

    public void onCompleted(ChatItem chat, Exception exception, ServiceFilterResponse response)
    {
        if (exception == null)
        {
            // The status is written before the call below so that funPubUpdateXMLFileReadUnRead
            // receives the success value.
            hmapUpdateMessageStatus.put("MessageStatus", "2");
            chatActivity.funPubUpdateXMLFileReadUnRead(hmapUpdateMessageStatus);
            chatActivity.strtextChatXML = chat.getText();
            chatActivity.strChatXMLUsername = chat.getUserName();
            chatActivity.strChatXMLfrom = chat.getFrom();
            chatActivity.strChatXMLto = chat.getTo();
            chatActivity.strChatXMLcity = chat.getCity();
            chatActivity.strChatXMLtag = chat.getmTag();
            chatActivity.strChatXMLUserProfileImage = chat.getProfileImage();
            chatActivity.strChatXMLflag = chat.getFlag();
            chatActivity.strChatXMLid = chat.getId();
            chatActivity.strChatXMLhandle = chat.getHandle();
            chatActivity.complete = chat.isComplete();
            chatActivity.timestamp = chat.getTimeStamp();
            chatActivity.strChatXMLChatType = chat.getmChatType();
            // Built after the copy above, because Description and chatType are read back from the
            // activity fields just assigned.
            HashMap hmapAppendChatValues = new HashMap();
            hmapAppendChatValues.put("UserId", chatActivity.strUserID);
            hmapAppendChatValues.put("UserName", chatActivity.strFromUserName);
            hmapAppendChatValues.put("Description", chatActivity.strtextChatXML);
            hmapAppendChatValues.put("fromId", chatActivity.strRestoID);
            hmapAppendChatValues.put("fromCity", chatActivity.str_resto_address);
            hmapAppendChatValues.put("fromTime", reportDate);
            hmapAppendChatValues.put("fromLogo", chatActivity.strProfileImageName);
            hmapAppendChatValues.put("chatType", chatActivity.strChatXMLChatType);
            chatActivity.funAppendChatRoomData(hmapAppendChatValues);
        }
        else
        {
            // No activity method is called on failure, so this status only reaches code that reads
            // the map later.
            hmapUpdateMessageStatus.put("MessageStatus", "3");
        }
    }
}
