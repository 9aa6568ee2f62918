package com.obvifen.smarthome_app.daobeans;

/**
 * The key the server returns for a scanned login QR code.
 */
public class QrCodeConfirmKey {
    private String confirmKey;

    public String getConfirmKey() {
        return confirmKey;
    }
}
