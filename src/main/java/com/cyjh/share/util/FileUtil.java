/*
 * Returns the part after the last '/', or the whole path when there is none, since lastIndexOf
 * then gives -1.
 */
package com.cyjh.share.util;

public class FileUtil {

    public static String getFileNameByPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
