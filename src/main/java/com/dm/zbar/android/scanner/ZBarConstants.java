package com.dm.zbar.android.scanner;

/**
 * Constants shared with callers; the string values act as keys, so keep them unchanged.
 */
public interface ZBarConstants {
    /**
     * The result key for the barcode.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";
}
