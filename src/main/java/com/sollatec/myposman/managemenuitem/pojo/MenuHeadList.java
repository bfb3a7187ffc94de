/*
 * Holds one menu heading as read from the server reply: a code, a description and an active flag,
 * all strings. Gson fills the fields by name. Items are matched to a heading by its code, ignoring
 * case, both when the tabs are built and when selections are saved.
 */
package com.sollatec.myposman.managemenuitem.pojo;

public class MenuHeadList {

    private String PropPubMenuHeadCode;
    private String PropPubMenuHeadDescription;
    private String active;

    public String getPropPubMenuHeadCode() {
        return PropPubMenuHeadCode;
    }

    public void setPropPubMenuHeadCode(String PropPubDiningCode) {
        this.PropPubMenuHeadCode = PropPubDiningCode;
    }

    public String getPropPubMenuHeadDescription() {
        return PropPubMenuHeadDescription;
    }

    public void setPropPubMenuHeadDescription(String PropPubDiningDescription) {
        this.PropPubMenuHeadDescription = PropPubDiningDescription;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
