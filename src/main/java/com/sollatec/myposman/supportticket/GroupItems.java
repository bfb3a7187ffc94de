/*
 * Holds one group of support tickets: the client name, when it was received, contact details and
 * the list of support instances. All fields are set only by the package-private constructor.
 */
package com.sollatec.myposman.supportticket;

import java.util.ArrayList;

public class GroupItems {

    private String ClientName;
    private String ReceivedOn;
    private String contactTo;
    private String contactOn;
    private ArrayList<ViewTicketItems.SupportInstances> SupportInstances;

    GroupItems(String clientname,String receivedon,String contactto,String contacton,ArrayList<ViewTicketItems.SupportInstances> SupportInstances){
        this.ClientName = clientname;
        this.ReceivedOn = receivedon;
        this.contactTo = contactto;
        this.contactOn = contacton;
        this.SupportInstances = SupportInstances;
    }

    public String getContactTo() {
        return contactTo;
    }

    public String getContactOn() {
        return contactOn;
    }

    public String getReceivedOn() {
        return ReceivedOn;
    }

    /**
     * Returns the same list reference passed to the constructor, so changes made through it are
     * visible to this object.
     */
    public ArrayList<ViewTicketItems.SupportInstances> getSupportInstances(){
        return this.SupportInstances;
    }
}
