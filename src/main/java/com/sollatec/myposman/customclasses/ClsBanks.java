/*
 * Holds one bank's name, image name, mnemonic name and message, all as text and all null until
 * their setters run.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class to hold bank info
 */

public class ClsBanks {
    /**
     * The fields are package-private, so code in the same package can read or change them without
     * the accessors.
     */
    String BankName;
    String ImageName;
    String MnemonicName;
    String Message;

    public String getBankName() {
        return BankName;
    }

    public String getMnemonicName() {
        return MnemonicName;
    }

    public void setMnemonicName(String mnemonicName) {
        MnemonicName = mnemonicName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
