package com.sollatec.myposman.customclasses;

/**
 * A card type a restaurant accepts, as the name of its image in blob storage
 * (single-restaurant details).
 */
public class CrediteCards {

    private String CrediteCardsImage;

    public String getCrediteCardsImage() {
        return CrediteCardsImage;
    }
}
