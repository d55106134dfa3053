package com.ds.daisi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ds.daisi.activity.ElfinPayActivity;
import com.ds.daisi.activity.SweepCodeActivity;
import com.ds.daisi.activity.WebViewActivity;

public class IntentUtils {

    public static void toCallElfinPayActivity(Context context) {
        start(context, new Intent(context, ElfinPayActivity.class));
    }

    /**
     * The page after the splash ad.
     */
    public static void toCallFullscreenTwoAdActivity(Activity activity) {
        // Goes straight to the pay page.
        toCallElfinPayActivity(activity);
    }

    /**
     * The ad's page in the in-app web page; type 1 comes from the splash, whose next page follows it.
     */
    public static void toCallFengLingAdWebViewActivity(Activity activity, String url, int type) {
        // Started from the activity itself, so no new-task flag is needed.
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, url)
                .putExtra(WebViewActivity.EXTRA_TYPE, type));
    }

    /**
     * Works from any context; start adds the flag when required.
     */
    public static void toCallWebH5LinkPageActivity(Context context, String title, String url) {
        start(context, new Intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_TITLE, title)
                .putExtra(WebViewActivity.EXTRA_URL, url));
    }

    /**
     * The scan page; its result comes back as the extra "SWEEP_RESULT_BACK".
     */
    public static Intent toSweepCodeActivity(Activity activity) {
        // Only builds the intent. The caller starts it for a result.
        return new Intent(activity, SweepCodeActivity.class);
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
