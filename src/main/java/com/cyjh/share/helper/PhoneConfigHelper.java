package com.cyjh.share.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyjh.share.bean.response.PhoneConfig;

/**
 * Keeps the cloud phone config of the domain lookup, and remembers which guide this install has
 * been handed.
 */
public class PhoneConfigHelper {
    private static final String PREFERENCES = "phone_config";
    private static final String KEY_SHOWN_IMAGE = "shown_image_url";
    private static PhoneConfigHelper sHelper;
    private int mCloudPhoneType;

    public static synchronized PhoneConfigHelper get() {
        if (sHelper == null) {
            sHelper = new PhoneConfigHelper();
        }
        return sHelper;
    }

    /**
     * @return the config when it is one not yet handed on this install, else null
     */
    public PhoneConfig init(Context context, PhoneConfig phoneConfig) {
        if (phoneConfig == null) {
            return null;
        }
        // The type is kept even when the guide is not handed again, so getCloudPhoneType follows
        // the latest config.
        mCloudPhoneType = phoneConfig.getCloudPhoneType();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A null image URL is never recorded. The URL already handed returns null, and a new URL
        // replaces the record.
        if (phoneConfig.getImageUrl() == null
                || phoneConfig.getImageUrl().equals(preferences.getString(KEY_SHOWN_IMAGE, null))) {
            return null;
        }
        // apply writes to disk later, but the in-memory value changes at once, so the next call
        // already sees it.
        preferences.edit().putString(KEY_SHOWN_IMAGE, phoneConfig.getImageUrl()).apply();
        return phoneConfig;
    }

    /**
     * 0 until init has been given a non-null config.
     */
    public int getCloudPhoneType() {
        return mCloudPhoneType;
    }
}
