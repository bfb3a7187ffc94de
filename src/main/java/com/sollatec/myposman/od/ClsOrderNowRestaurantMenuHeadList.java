/*
 * A read-only record of a menu head. It is Serializable so the fragment can read it from its
 * arguments bundle with getSerializable under the key restaurant_menuhead.
 */
package com.sollatec.myposman.od;

import java.io.Serializable;

/**
 * Menu Head
 */
public class ClsOrderNowRestaurantMenuHeadList implements Serializable{

    private static final long serialVersionUID = 1L;
    private String PropPubMenuHeadCode;
    private String PropPubMenuHeadDescription;
    private int PropDeciamlAllowed;
    private int PropPubModifierLinked;
    private String PropPubTaxType;
    private String PropPubPopularMenuHeadCode;

    /**
     * No fields are assigned here, so until they are filled from outside the Strings read null and
     * the ints read 0.
     */
    public ClsOrderNowRestaurantMenuHeadList() {
    }

    public String getPropPubMenuHeadCode() {
        return PropPubMenuHeadCode;
    }

    public String getPropPubTaxType() {
        return PropPubTaxType;
    }

    public String getPropPubMenuHeadDescription() {
        return PropPubMenuHeadDescription;
    }

    public int getPropDeciamlAllowed() {
        return PropDeciamlAllowed;
    }

    public int getPropPubModifierLinked() {
        return PropPubModifierLinked;
    }


}
