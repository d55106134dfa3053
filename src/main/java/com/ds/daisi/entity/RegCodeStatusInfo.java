package com.ds.daisi.entity;

/**
 * The registration code's status file: status 1 bound.
 */
public class RegCodeStatusInfo {
    /**
     * Lowercase names, unlike the capitalised fields of the server answers.
     */
    public int status;
    public String regCode;
}
