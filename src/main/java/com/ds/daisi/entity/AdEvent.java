/*
 * Carries an integer event code and an optional package name; the constants name the download,
 * install and removal success codes.
 */
package com.ds.daisi.entity;

public class AdEvent
{
    public final static int APK_DOWNLOAD_SUCCESS = 100;
    public final static int APK_INSTALL_SUCCESS = 101;
    public final static int APK_REMOVE_SUCCESS = 102;

    int type;
    String packageName;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
    /**
     * Leaves packageName null, and nothing in the class can set it later.
     */
    public AdEvent(int type)
    {
        this.type = type;
    }

    public AdEvent(int type,String packageName){
        this.type=type;
        this.packageName=packageName;
    }

    public String getPackageName()
    {
        return packageName;
    }
}
