/*
 * Holds one country entry from the "CCodes" array, which Gson fills by matching field names. The
 * resulting list is handed to the guest details dialog when a walk-in booking is made, along with
 * its id, name and phone length limits.
 */
package com.sollatec.myposman.bot.diary;

public class ClsContryCodePojo {
    private String Id;
    private String Name;
    private String DialCode;
    private String DefaultDialCode;
    private String MinLength;
    private String MaxLength;
    private int ImageCode;

    public int getImageCode() {
        return ImageCode;
    }

    public void setImageCode(int imageCode) {
        ImageCode = imageCode;
    }

    public String getDialCode() {
        return DialCode;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(String maxLength) {
        MaxLength = maxLength;
    }

    public String getMinLength() {
        return MinLength;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
