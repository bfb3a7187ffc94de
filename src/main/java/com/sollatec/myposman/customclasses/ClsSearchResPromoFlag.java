/*
 * Pairs an int promo flag with a long restaurant id.
 */
package com.sollatec.myposman.customclasses;

public class ClsSearchResPromoFlag
{
    private int PromoFlag;
    private long RestaurantId;

    /**
     * This is the only constructor, so both values must be given at creation; the id is a long
     * here, unlike the String ids in the other classes.
     */
    public ClsSearchResPromoFlag(int PromoFlag, long RestaurantId)
    {
        this.PromoFlag = PromoFlag;
        this.RestaurantId = RestaurantId;
    }

    public int getPromoFlag()
    {
        return PromoFlag;
    }

    public void setPromoFlag(int PromoFlag)
    {
        this.PromoFlag = PromoFlag;
    }

    public long getRestaurantId()
    {
        return RestaurantId;
    }

    public void setRestaurantId(long RestaurantId)
    {
        this.RestaurantId = RestaurantId;
    }
}
