/*
 * Downloads an APK into the app's cache directory under the file name taken from its URL, then
 * reads the package name from the archive. Each stored ad report row for the media id gets state 1
 * and that name. A package-added receiver is then registered and a download-success event is
 * posted. The receiver unregisters on the first broadcast it gets and posts an install event with
 * the added package, without comparing it to the downloaded one.
 */
package com.ds.daisi.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.cyjh.share.util.DownloadUtil;
import com.cyjh.share.util.FileUtil;
import com.cyjh.share.util.SlLog;
import com.ds.daisi.entity.AdEvent;
import com.ds.daisi.entity.FeLingAdReportInfo;
import com.ds.daisi.util.FeLingAdDBHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Downloads an ad's APK. Its success marks the media id's report rows (state 1, the APK's package)
 * and posts APK_DOWNLOAD_SUCCESS; an install of a package then posts APK_INSTALL_SUCCESS with it.
 */
public class ApkDownloadHelper {
    private static final String TAG = "ApkDownloadHelper";
    private final Context mContext;
    private final String mMediaId;

    public ApkDownloadHelper(Activity activity, String mediaId) {
        // Keeps the application context so that neither the helper nor its receiver holds the
        // activity.
        mContext = activity.getApplicationContext();
        mMediaId = mediaId;
    }

    public void downloadAPK(String url) {
        DownloadUtil.get().download(url, mContext.getCacheDir().getAbsolutePath(), FileUtil.getFileNameByPath(url),
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                        // An archive that cannot be read gives null package info, which is
                        // recorded as an empty package name.
                        String packageName = packageInfo == null ? "" : packageInfo.packageName;
                        for (FeLingAdReportInfo info : FeLingAdDBHelper.getInstance().getFeLingAdReportInfoList(mMediaId)) {
                            info.setState(1);
                            info.setApkPageName(packageName);
                            info.save();
                        }
                        // The receiver is registered after the rows are saved, so install
                        // broadcasts are only listened for once a download has succeeded.
                        registerInstallReceiver();
                        EventBus.getDefault().post(new AdEvent(AdEvent.APK_DOWNLOAD_SUCCESS));
                    }

                    @Override
                    public void onDownloading(long total, long current, int percent) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // A failure is only logged: the rows stay unchanged and no event is
                        // posted.
                        SlLog.i(TAG, "downloadAPK --> onDownloadFailed ex=" + e.getMessage());
                    }
                });
    }

    private void registerInstallReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver unregisters first, so only one install broadcast is handled per
                // registration.
                context.unregisterReceiver(this);
                EventBus.getDefault().post(new AdEvent(AdEvent.APK_INSTALL_SUCCESS, intent.getData().getSchemeSpecificPart()));
            }
        }, filter);
    }
}
