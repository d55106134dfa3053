/*
 * Declares an empty class with no fields or methods.
 */
package com.ds.daisi.entity;

public class TokenBean {
}
