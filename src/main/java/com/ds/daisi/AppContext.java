/*
 * The Application object. onCreate publishes the instance for getInstance, sets up LitePal and
 * records whether the screen starts in landscape. Each configuration change refreshes that flag
 * and tells the one registered listener which orientation is now in effect. The two init methods
 * start their services only when called.
 */
package com.ds.daisi;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.cyjh.mq.service.IpcService;
import com.ds.daisi.services.PhoneStateService;

import org.litepal.LitePal;

public class AppContext extends Application {
    private static AppContext sInstance;

    public String mLunchType;
    public boolean isEmulator;
    public long tokenKey;
    public long ExpireTime;
    /** The registration code in use. */
    public String regCode;
    /** Whether the screen is in landscape. */
    public boolean checkedScreenOrientation;
    private ScreenOrientationConversion mScreenConversion;

    public interface ScreenOrientationConversion {
        void onLandscapeOrientation();

        void onPortraitOrientation();
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before this line getInstance returns null, so MyConfig.getAppid and similar callers need
        // onCreate to have run.
        sInstance = this;
        LitePal.initialize(this);
        checkedScreenOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkedScreenOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Without a listener, only the flag is updated.
        if (mScreenConversion != null) {
            if (checkedScreenOrientation) {
                mScreenConversion.onLandscapeOrientation();
            } else {
                mScreenConversion.onPortraitOrientation();
            }
        }
    }

    public void setScreenConversion(ScreenOrientationConversion screenConversion) {
        // There is a single listener: setting another replaces it, and null stops notifications.
        mScreenConversion = screenConversion;
    }

    /**
     * Starts the script engine's service.
     */
    public void initEngine() {
        startService(new Intent(this, IpcService.class));
    }

    /**
     * Starts the app's own service.
     */
    public void initElf() {
        startService(new Intent(this, PhoneStateService.class));
    }
}
