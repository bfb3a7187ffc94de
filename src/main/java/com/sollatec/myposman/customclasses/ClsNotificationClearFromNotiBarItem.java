/*
 * Groups a notification type, an id and a list of integer notification ids behind plain accessors.
 */
package com.sollatec.myposman.customclasses;

import java.util.ArrayList;

public class ClsNotificationClearFromNotiBarItem
{
    String strNotiType;
    String strId;
    /**
     * The list reference is passed in and out without copying, so edits by any holder show
     * everywhere; it stays null until set.
     */
    ArrayList<Integer> intNotiIds;

    public String getStrId()
    {
        return strId;
    }

    public void setStrId(String strId)
    {
        this.strId = strId;
    }

    public String getStrNotiType()
    {
        return strNotiType;
    }

    public void setStrNotiType(String strNotiType)
    {
        this.strNotiType = strNotiType;
    }

    public ArrayList<Integer> getIntNotiIds()
    {
        return intNotiIds;
    }

    public void setIntNotiIds(ArrayList<Integer> intNotiIds)
    {
        this.intNotiIds = intNotiIds;
    }
}
