package com.ds.daisi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.cyjh.stub.StubServer;
import com.ds.daisi.activity.news.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launchReachesTheLicenceRefusalAndItsButtonClosesTheApp() throws Exception {
        Host.grantAllPermissions();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.id_tv_message);
        assertTrue(message.getText().length() > 0);
        assertTrue(StubServer.recorded().toString(), StubServer.recorded().stream().anyMatch(r -> r.startsWith("POST /api/TemplateVerify")));

        dialog.findViewById(R.id.id_tv_known).performClick();
        assertTrue(activity.isFinishing());
    }
}
