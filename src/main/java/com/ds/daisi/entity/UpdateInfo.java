/*
 * Holds an app update's notice, update type, download path and file size, plus a few public UI
 * state fields; the string constants spell the same names as the private fields, along with
 * PackageName, Version and AppId.
 */
package com.ds.daisi.entity;

import android.content.Context;

public class UpdateInfo {
    /**
     * 强制升级
     */
    public static final int UPDATETYPE_FORCE = 0;

    /**
     * 选择升级
     */
    public static final int UPDATETYPE_OPTIONAL = 1;
    /**
     * 版本号
     */
    public static final String VERSION = "Version";
    /**
     * AppId
     */
    public static final String APPID = "AppId";


    /**
     * 更新日志
     * 版本更新内容
     */
    private String UpdateNotice;

    /**
     * 更新类型，0强制升级，1选择升级
     */
    private int UpdateType;
    /**
     * 下载地址
     * apk下载地址
     */
    private String DownLoadPath;

    /**
     * 文件大小
     */
    private String FileSize;

    /**
     * apk包名
     */
    public static final String PACKAGENAME = "PackageName";
    /**
     * 下载地址
     * apk下载地址
     */
    public static final String DOWNLOAD_PATH = "DownLoadPath";
    /**
     * 更新类型
     */
    public static final String UPDATE_TYPE = "UpdateType";

    /**
     * 更新日志
     */
    public static final String UPDATE_NOTICE = "UpdateNotice";

    public String getUpdateNotice() {
        return UpdateNotice;
    }

    public void setUpdateNotice(String updateNotice) {
        UpdateNotice = updateNotice;
    }

    /**
     * Returns UPDATETYPE_FORCE (0) or UPDATETYPE_OPTIONAL (1) as set; the setter accepts any int.
     */
    public int getUpdateType() {
        return UpdateType;
    }

    public void setUpdateType(int updateType) {
        UpdateType = updateType;
    }

    public String getDownLoadPath() {
        return DownLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        DownLoadPath = downLoadPath;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }


    /**
     * Holding a Context here keeps that Context reachable for as long as this object lives.
     */
    public Context mContext;

    //是否正在关闭
    public boolean isDismissing = false;

    /**
     * Defaults to false like isDismissing; neither flag is read or written within this class.
     */
    public boolean isFloat;

}
