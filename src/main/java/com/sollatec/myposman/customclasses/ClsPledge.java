/*
 * Bundles an order id, an int rate, two lists of pledge records and one pledge-details object,
 * each stored and returned as given by its accessor pair.
 */
package com.sollatec.myposman.customclasses;

import java.util.List;

public class ClsPledge
{
    String OrderId;
    int Rate;
    List<PledgeHistory> PledgeHistory;
    List<FriendsPledgeDetail> FriendsPledgeDetail;
    PledgeDetails PledgeDetails;

    public List<FriendsPledgeDetail> getFriendsPledgeDetail()
    {
        return FriendsPledgeDetail;
    }

    /**
     * The parameter has the field's own name, so this. is required; without it the parameter would
     * be assigned to itself and the field left unchanged.
     */
    public void setFriendsPledgeDetail(List<FriendsPledgeDetail> FriendsPledgeDetail)
    {
        this.FriendsPledgeDetail = FriendsPledgeDetail;
    }

    public int getRate()
    {
        return Rate;
    }

    public void setRate(int rate)
    {
        Rate = rate;
    }


    public PledgeDetails getPledgeDetails()
    {
        return PledgeDetails;
    }

    public void setPledgeDetails(PledgeDetails pledgeDetails)
    {
        PledgeDetails = pledgeDetails;
    }

    public List<PledgeHistory> getPledgeHistory()
    {
        return PledgeHistory;
    }

    public void setPledgeHistory(List<PledgeHistory> pledgeHistory)
    {
        PledgeHistory = pledgeHistory;
    }

    public String getOrderId()
    {
        return OrderId;
    }

    public void setOrderId(String orderId)
    {
        OrderId = orderId;
    }
}
