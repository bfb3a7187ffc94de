/*
 * Carries one table's details as plain fields with getters and setters: a table code, a restaurant
 * id, a table number, a selection flag, an order status, name, mobile and email values, a Pax
 * count and a QR code value. Nothing here validates or converts values; each setter stores exactly
 * what it is given.
 */
package com.sollatec.myposman.cleartable;

public class ClsGetTableList {

    private String PropPubTableCode;

    private String PropPubRestaurantId;

    private String PropPubTableNo;

    /**
     * False until it is set, since a boolean field defaults to false.
     */
    private boolean isChecked;

    private String OrderStatus;

    private String Name;

    private String Mobile;

    private String EmailId;

    /**
     * Because this is an int, it reads 0 when never set rather than null.
     */
    private int Pax;

    public String getQRCodeValue() {
        return QRCodeValue;
    }

    public void setQRCodeValue(String QRCodeValue) {
        this.QRCodeValue = QRCodeValue;
    }

    /**
     * Declared below its accessors, which Java allows; where a field sits in the class has no
     * effect.
     */
    private String QRCodeValue;

    public String getPropPubTableCode ()
    {
        return PropPubTableCode;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setPropPubTableCode (String PropPubTableCode)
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

    public String getPropPubTableNo ()
    {
        return PropPubTableNo;
    }

    public void setPropPubTableNo (String PropPubTableNo)
    {
        this.PropPubTableNo = PropPubTableNo;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public int getPax() {
        return Pax;
    }

    public void setPax(int pax) {
        Pax = pax;
    }

    /**
     * Prints only the code, the restaurant id and the table number; the other fields are left out,
     * and unset ones print as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [PropPubTableCode = "+PropPubTableCode+", PropPubRestaurantId = "+PropPubRestaurantId+", PropPubTableNo = "+PropPubTableNo+"]";
    }

}
