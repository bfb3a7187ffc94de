package com.sollatec.myposman.customclasses;

/**
 * A card the customer saved with JusPay (card list answer). card_cvv is typed in by the customer
 * before paying; selected marks the card chosen in the list.
 */
public class cards {

    private String card_token;
    private String card_number;
    private String card_brand;
    private String card_cvv;
    private boolean selected;

    public String getCard_token() {
        return card_token;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_brand() {
        return card_brand;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getCard_cvv() {
        return card_cvv;
    }

    public void setCard_cvv(String value) {
        this.card_cvv = value;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }
}
