/*
 * Carries a friend-board summary as four strings: received and sent request data, a friend count
 * and a message; only Message has a setter, so nothing in this class assigns the other three.
 */
package com.sollatec.friends.adapter;

public class ClsFriendBoardItem {
    private String RecieveRequestedFriends;

    private String CountOfFriends;

    private String Message;

    private String SentRequestFriends;

    public String getRecieveRequestedFriends ()
    {
        return RecieveRequestedFriends;
    }

    public String getCountOfFriends ()
    {
        return CountOfFriends;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public String getSentRequestFriends ()
    {
        return SentRequestFriends;
    }

    @Override
    public String toString()
    {
        // Labels itself ClassPojo and prints null for any unset field.
        return "ClassPojo [RecieveRequestedFriends = "+RecieveRequestedFriends+", CountOfFriends = "+CountOfFriends+", Message = "+Message+", SentRequestFriends = "+SentRequestFriends+"]";
    }
}
