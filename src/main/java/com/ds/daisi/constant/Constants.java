package com.ds.daisi.constant;

public class Constants {
    /** DES key and IV of the account requests (8 characters each). */
    public static final String DESkey = "dS#k2y8a";
    /**
     * DES works on 8-byte blocks, so key and IV must keep that length.
     */
    public static final String DESIV = "v1#dS9iQ";
}
