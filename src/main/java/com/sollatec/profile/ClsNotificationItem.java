/*
 * Plain holder for an ID string and a name string, each with an unchecked getter and setter.
 */
package com.sollatec.profile;

public class ClsNotificationItem {
    private String Id;
    private String Name;

    public String getId(){
        return Id;
    }

    public void setId(String Id){
        this.Id = Id;
    }

    public String getName(){
        return Name;
    }

    public void setName(String Name){
        this.Name = Name;
    }
}
