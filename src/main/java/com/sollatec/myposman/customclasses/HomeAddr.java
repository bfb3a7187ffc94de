package com.sollatec.myposman.customclasses;

/**
 * The home address of the customer's profile.
 */
public class HomeAddr {

    private String HomeAdderss;

    public HomeAddr() {
    }

    public String getHomeAdderss() {
        return HomeAdderss;
    }

    public void setHomeAdderss(String homeAdderss) {
        this.HomeAdderss = homeAdderss;
    }
}
