/*
 * Makes SlLog's logging available under this package's name and adds nothing of its own.
 */
package com.ds.daisi.util;

import com.cyjh.share.util.SlLog;

public class LogUtils extends SlLog {
}
