package com.ds.daisi.constant;

/**
 * The app's shared constants.
 */
public interface APPConstant {
}
