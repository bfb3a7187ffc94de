/*
 * Holds one order result record as private fields, with a getter and setter for each: order
 * status, address line, a menu item's code, description, quantity and rate, a modifier flag, and
 * tax, amount, discount and PropDeliveryChanges totals. All values are strings except the boolean
 * modifier flag.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

/**
 * The fields carry no serialization annotations, so a reflection-based mapper such as Gson would
 * match JSON keys to these exact names, capital first letter included.
 */
public class Result {

    private String OrderStatus;
    private String AddressLine;
    /**
     * The only non-string field; its getter uses the is prefix, isPropPubIsModifier.
     */
    private boolean PropPubIsModifier;
    /**
     * Quantity, rate and the totals below are kept as strings, so callers must parse them before
     * doing arithmetic.
     */
    private String PropPubMenuQuantity;
    private String PropPubMenuItemCode;
    private String PropPubMenuItemDescription;
    private String PropPubRate;
    private String PropTotalTax;
    private String PropTotalAmount;
    private String PropTotalDiscount;
    private String PropDeliveryChanges;

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getAddressLine() {
        return AddressLine;
    }

    public void setAddressLine(String addressLine) {
        AddressLine = addressLine;
    }

    public boolean isPropPubIsModifier() {
        return PropPubIsModifier;
    }

    public void setPropPubIsModifier(boolean propPubIsModifier) {
        PropPubIsModifier = propPubIsModifier;
    }

    public String getPropPubMenuQuantity() {
        return PropPubMenuQuantity;
    }

    public void setPropPubMenuQuantity(String propPubMenuQuantity) {
        PropPubMenuQuantity = propPubMenuQuantity;
    }

    public String getPropPubMenuItemCode() {
        return PropPubMenuItemCode;
    }

    public void setPropPubMenuItemCode(String propPubMenuItemCode) {
        PropPubMenuItemCode = propPubMenuItemCode;
    }

    public String getPropPubMenuItemDescription() {
        return PropPubMenuItemDescription;
    }

    public void setPropPubMenuItemDescription(String propPubMenuItemDescription) {
        PropPubMenuItemDescription = propPubMenuItemDescription;
    }

    public String getPropPubRate() {
        return PropPubRate;
    }

    public void setPropPubRate(String propPubRate) {
        PropPubRate = propPubRate;
    }

    public String getPropTotalTax() {
        return PropTotalTax;
    }

    public void setPropTotalTax(String propTotalTax) {
        PropTotalTax = propTotalTax;
    }

    public String getPropTotalAmount() {
        return PropTotalAmount;
    }

    public void setPropTotalAmount(String propTotalAmount) {
        PropTotalAmount = propTotalAmount;
    }

    public String getPropTotalDiscount() {
        return PropTotalDiscount;
    }

    public void setPropTotalDiscount(String propTotalDiscount) {
        PropTotalDiscount = propTotalDiscount;
    }

    public String getPropDeliveryChanges() {
        return PropDeliveryChanges;
    }

    public void setPropDeliveryChanges(String propDeliveryChanges) {
        PropDeliveryChanges = propDeliveryChanges;
    }
}
