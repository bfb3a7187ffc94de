/*
 * Holds one saved card for the card list: its id, type, display number, CVV and whether its row is
 * the selected one. ClsSavedCardListAdapter rewrites the selection flag on each redraw and the CVV
 * on each keystroke.
 */
package com.sollatec.myposman.pledge;

public class ClsSavedCardListItem {

    private String cardId;
    private String cardType;
    private String formattedCardNum;
    private boolean selectedCardPos;
    private String CardCVV;


    ClsSavedCardListItem(String CardSubmitID, String cardHolderName, String cardNo, String CardID, String cardType, String formattedCardNum, boolean isSelectedCardPos, String CardCVV) {

        this.cardId = CardID;
        this.cardType = cardType;
        this.formattedCardNum = formattedCardNum;
        this.selectedCardPos = isSelectedCardPos;
        this.CardCVV = CardCVV;


    }

    String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * A new type changes which icon and CVV length limit the adapter applies on its next redraw.
     */
    public void setCardType(String desc) {
        cardType = desc;
    }

    String getFormattedCardNum() {
        return formattedCardNum;
    }

    boolean isSelectedCardPos() {
        return selectedCardPos;
    }

    void setSelectedCardPos(boolean selectedCardPos) {
        this.selectedCardPos = selectedCardPos;
    }

    String getCardCVV() {
        return CardCVV;
    }

    /**
     * Sets the CVV.
     */
    void setCardCVV(String cardCVV) {
        this.CardCVV = cardCVV;
    }

}
