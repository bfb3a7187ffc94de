package com.sollatec.profile;

/**
 * Callback handing a fetched QR code string to the listener.
 */
public interface OnRefreshQRCode {
    void funPubGetQRCode(String qrCode);
}
