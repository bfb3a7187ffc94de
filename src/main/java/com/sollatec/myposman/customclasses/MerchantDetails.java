package com.sollatec.myposman.customclasses;

/**
 * A payment option of a restaurant (JioMoney "JM", MobiKwik "MBK", ...): merchant keys, the
 * payment URL, and whether it is a payment gateway and/or a wallet (1 = yes).
 */
public class MerchantDetails {

    private String PaymentType;
    private String MerchantId;
    private String MerchantName;
    private String SecretKey;
    private String SIKey;
    private String Url;
    private String Clientid;
    private String CheckSumString;
    private int IsPaymentGateway;
    private int IsWallet;

    public MerchantDetails() {
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public String getSIKey() {
        return SIKey;
    }

    public String getUrl() {
        return Url;
    }

    public String getClientid() {
        return Clientid;
    }

    public String getCheckSumString() {
        return CheckSumString;
    }

    public int getIsPaymentGateway() {
        return IsPaymentGateway;
    }

    public int getIsWallet() {
        return IsWallet;
    }
}
