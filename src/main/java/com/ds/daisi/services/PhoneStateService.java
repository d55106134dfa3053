package com.ds.daisi.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service, started once the server domains are known and stopped with the app.
 */
public class PhoneStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
