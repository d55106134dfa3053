package com.ds.daisi.entity;

/**
 * Answer of the account server: Code "1" succeeded, Msg its text.
 */
public class AccountResult {
    /**
     * Code is a string, so callers compare it with "1", not with the number.
     */
    public String Code;
    public String Msg;
    /**
     * Filled by the verification-code request and checked against the typed code.
     */
    public String VerificationCode;
    /** The verification code's expiry, "yyyy-MM-dd HH:mm:ss". */
    public String ExpireDate;

    @Override
    public String toString() {
        return "AccountResult{" +
                "Code='" + Code + '\'' +
                ", Msg='" + Msg + '\'' +
                ", VerificationCode='" + VerificationCode + '\'' +
                ", ExpireDate='" + ExpireDate + '\'' +
                '}';
    }
}
