/*
 * One table row from the list response; the adapter shows it and the activity reads it when
 * building the clear request.
 */
package com.sollatec.myposman.cleartable;

public class Data {

    private String PropPubRestaurantId;

    private String PropPubTableCode;

    private String ReferenceId;

    /**
     * The selection flag that the adapter flips on tap and the activity reads; it is false after
     * parsing unless the response carries a matching key.
     */
    private boolean isChecked;

    public String getPropPubTableCode() {
        return PropPubTableCode;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public void setReferenceId(String referenceId) {
        ReferenceId = referenceId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setPropPubTableCode(String PropPubTableCode)
    {
        this.PropPubTableCode = PropPubTableCode;
    }

    public String getPropPubRestaurantId ()
    {
        return PropPubRestaurantId;
    }

    public void setPropPubRestaurantId (String PropPubRestaurantId)
    {
        this.PropPubRestaurantId = PropPubRestaurantId;
    }

    public String getPropPubTableNo() {
        return PropPubTableNo;
    }

    public void setPropPubTableNo(String propPubTableNo) {
        PropPubTableNo = propPubTableNo;
    }

    /**
     * Declared after its accessors; this is the text the adapter shows and filters on.
     */
    private String PropPubTableNo;


}
