// Stand-in for the EZVIZ Open SDK's serial-number check (vendor AAR, not served).
package com.videogo.util;

import com.videogo.exception.BaseException;

public class LocalValidate {
    public static final int SERIALNO_IS_NULL = 410026;
    public static final int SERIALNO_IS_ILLEGAL = 410030;

    /** An EZVIZ serial number is 9 letters or digits. */
    public void localValidatSerialNo(String serialNo) throws BaseException {
        if (serialNo == null || serialNo.isEmpty()) {
            throw new BaseException("serial number is empty", SERIALNO_IS_NULL);
        }
        if (!serialNo.matches("[0-9A-Za-z]{9}")) {
            throw new BaseException("serial number is illegal", SERIALNO_IS_ILLEGAL);
        }
    }
}
