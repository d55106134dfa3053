package com.cyjh.mq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the script engine's IPC service (a whole engine, not rebuilt here): it starts and
 * stops, and runs nothing.
 */
public class IpcService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
