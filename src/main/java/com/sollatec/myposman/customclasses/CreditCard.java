package com.sollatec.myposman.customclasses;

/**
 * A card type of the search filter; isSelected marks the ones the customer chose.
 */
public class CreditCard {

    public String CreditCard;
    public boolean isSelected;

    public String getCreditCard() {
        return CreditCard;
    }

    public void setSelected(boolean value) {
        this.isSelected = value;
    }
}
