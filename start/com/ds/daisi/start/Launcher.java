/*
 * Keeps one app session running in a loop. After opening the first page, each pass drains the
 * activities started since the last pass, builds each with its intent and prints it, then prints
 * what is new. mShown, mRequests and mToasts persist across passes, so each dialog, request and
 * toast is printed once. The server is stopped in finally even when a page fails to build.
 */
package com.ds.daisi.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyjh.stub.StubServer;
import com.ds.daisi.Host;
import com.ds.daisi.activity.news.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the app in Robolectric (its host) beside the stand-in server, as a
 * launcher icon would (-Dactivity=<class> opens another page, as `am start` would), for
 * -Dseconds (default 20), and prints each screen that comes to the front, each dialog and toast
 * with their visible texts, and each request the server receives. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Dialog does not override equals, so contains here matches the same dialog object.
     */
    private final List<Object> mShown = new ArrayList<>();
    /**
     * Index of the next recorded request to print. It only grows, so each request is printed once.
     */
    private int mRequests;
    private int mToasts;

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            Host.grantAllPermissions();
            // The property must name an Activity subclass. Class.forName throws for an unknown
            // class and asSubclass for a non-activity, and either ends the run.
            Class<? extends Activity> first = Class.forName(System.getProperty("activity",
                    SplashActivity.class.getName())).asSubclass(Activity.class);
            show(Robolectric.buildActivity(first).setup().get());
            Application application = RuntimeEnvironment.getApplication();
            // The seconds are multiplied by 1000L, so the sum is a long: the default of 20 gives
            // 20000 ms.
            long end = System.currentTimeMillis() + Integer.getInteger("seconds", 20) * 1000L;
            while (System.currentTimeMillis() < end) {
                // The condition is never true, so the call serves as a pause between passes.
                Host.waitFor(() -> false, 1);
                Intent next;
                // Drains every intent queued since the last pass, so a chain of pages started in
                // one pass is opened in that same pass.
                while ((next = shadowOf(application).getNextStartedActivity()) != null) {
                    // An implicit intent names no class to build, so it is only printed.
                    if (next.getComponent() == null) {
                        System.out.println("-> outside intent " + next);
                    } else {
                        Class<? extends Activity> page = Class.forName(next.getComponent().getClassName())
                                .asSubclass(Activity.class);
                        // Passing the intent lets the page read its extras as if it had been
                        // started normally.
                        show(Robolectric.buildActivity(page, next).setup().get());
                    }
                }
                report();
            }
        } finally {
            StubServer.stop();
        }
    }

    private void show(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   " + texts(activity.getWindow().getDecorView()));
    }

    private void report() {
        List<String> recorded = StubServer.recorded();
        for (; mRequests < recorded.size(); mRequests++) {
            System.out.println("   server <- " + recorded.get(mRequests));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is printed only if it is showing at the time of the pass.
            if (!mShown.contains(dialog) && dialog.isShowing()) {
                mShown.add(dialog);
                System.out.println("== dialog " + texts(dialog.getWindow().getDecorView()));
            }
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // mToasts catches up to the number of toasts shown, giving one line per toast since the
        // last pass.
        for (; mToasts < toasts.size(); mToasts++) {
            System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view returns before its children are visited, so nothing under a hidden
        // container is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, and the order is depth-first, each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
