/*
 * Makes the shared library's ToastUtils available under this package, unchanged.
 */
package com.ds.daisi.util;

public class ToastUtils extends com.cyjh.share.util.ToastUtils {
}
