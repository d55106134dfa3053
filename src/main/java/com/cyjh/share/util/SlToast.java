/*
 * Adds nothing, so it offers exactly ToastUtils' static toast methods.
 */
package com.cyjh.share.util;

public class SlToast extends ToastUtils {
}
