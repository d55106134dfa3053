package com.ds.daisi;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyjh.stub.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does around the app in tests: grants permissions as the user would, and runs the
 * main looper (and real time for the background requests) while waiting for something to show.
 */
public final class Host {

    /**
     * Only static helpers; no instances.
     */
    private Host() {
    }

    /**
     * The stand-in server, running for a test class (a @ClassRule).
     */
    public static ExternalResource stubServer() {
        // Used as a @ClassRule, so the server starts once before a class's tests and stops after
        // the last.
        return new ExternalResource() {
            @Override
            protected void before() {
                StubServer.start();
            }

            @Override
            protected void after() {
                StubServer.stop();
            }
        };
    }

    public static void grantAllPermissions() throws PackageManager.NameNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        // Grants everything the manifest requests, so the splash skips its permission request.
        shadowOf(application).grantPermissions(info.requestedPermissions);
    }

    /**
     * @return whether the condition came true within the seconds
     */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Widened to long before multiplying, so large waits do not overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round idles 100 ms of main-looper time, then checks; with a condition that is
            // never true this only lets time pass.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            // Real sleep lets the background request threads make progress.
            Thread.sleep(20);
        }
        return false;
    }
}
