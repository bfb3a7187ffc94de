package com.sollatec.myposman.customclasses;

/**
 * The "play" (leisure) address of the customer's profile.
 */
public class PalyAddr {

    private String PlayAdderss;

    public PalyAddr() {
    }

    public String getPlayAdderss() {
        return PlayAdderss;
    }

    public void setPlayAdderss(String playAdderss) {
        this.PlayAdderss = playAdderss;
    }
}
