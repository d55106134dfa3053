/*
 * Drives the app's dialogs inside a Robolectric activity and checks how they are wired. The tests
 * cover button clicks reaching the listeners set on them, dismissal after a click, and which of
 * two views the script dialog shows. They also cover its delayed re-show at a new size after a
 * rotation, the download dialog's button label as download and install state change, and
 * DialogManager's message and progress dialogs. Each test uses the activity field built for its
 * own test instance. The download test also fetches a file from the server through the /files/
 * route.
 */
package com.ds.daisi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyjh.stub.StubServer;
import com.ds.daisi.AppContext;
import com.ds.daisi.Host;
import com.ds.daisi.R;
import com.ds.daisi.activity.TermsOfServiceActivity;
import com.ds.daisi.listener.BaseTextViewKnownListener;
import com.ds.daisi.manager.DialogManager;
import com.ds.daisi.util.AppDeviceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.*;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * As a ClassRule, the resource's before and after steps run once around the whole class, not
     * around each test.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity that
     * has been freshly set up.
     */
    private final TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();

    @Test
    public void floatGuideOpenButtonReportsTrue() {
        FloatGuideDialog dialog = new FloatGuideDialog(activity);
        List<Boolean> results = new ArrayList<>();
        // results::add fits the confirm callback because it takes one Boolean, so the list records
        // every value the dialog reports.
        dialog.setConfirmResult(results::add);
        dialog.show();
        dialog.findViewById(R.id.dialog_miuiguide_button_open).performClick();
        assertEquals(List.of(true), results);
    }

    @Test
    public void hideFwButtonsRunTheirListenerThenDismiss() {
        List<String> clicks = new ArrayList<>();
        // A fresh dialog is built for each button because a click dismisses its dialog, and the
        // order of the ids fixes the expected order, "ok" then "cancel".
        for (int button : new int[]{R.id.hidefw_button_ok, R.id.hidefw_button_cancel}) {
            HideFWDialog dialog = new HideFWDialog(activity);
            dialog.setOnHideOKClickListener(v -> clicks.add("ok"));
            dialog.setOnHideCancelClickListener(v -> clicks.add("cancel"));
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("ok", "cancel"), clicks);
    }

    @Test
    public void scriptRtdWithoutAssetShowsTextAndReshowsResizedOnRotation() {
        ScriptRTDDialog dialog = new ScriptRTDDialog(activity);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.scriptrtd_textview_nortd).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.scriptrtd_webview).getVisibility());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change goes to AppContext's instance, not to the activity, and the
        // dialog is expected to react to it from there.
        AppContext.getInstance().onConfigurationChanged(landscape);
        assertFalse(dialog.isShowing());
        // The main looper is advanced by 499 ms and then by 1 ms more, so the dialog must stay
        // hidden until exactly 500 ms after the change; this pins the delay from both sides.
        ShadowLooper.idleMainLooper(499, MILLISECONDS);
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertTrue(dialog.isShowing());
        int screenHeight = AppDeviceUtils.getResolution(activity).y;
        // The expected height is 80% of the screen height, truncated to an int. For an 800-pixel
        // screen that is (int) 640.0 = 640.
        assertEquals((int) (screenHeight * 0.8f), dialog.getWindow().getAttributes().height);
    }

    @Test
    public void downloadButtonReadsLaunchWhenInstalledInstallWhenDownloadedAndClickRunsListener() throws Exception {
        // The server's /files/ route serves app.apk from its data folder. The callbacks are empty
        // because only the handler's state matters to the dialog.
        HttpHandler<File> download = new HttpUtils().send(HttpRequest.HttpMethod.GET,
                "http://" + StubServer.address() + "/files/app.apk", new RequestParams(), new RequestCallBack<File>() {
                    public void onSuccess(ResponseInfo<File> info) {}

                    public void onFailure(HttpException error, String msg) {}
                });
        // The test fails here if the download has not reached SUCCESS within the wait, rather than
        // building the dialog on an unfinished handler.
        assertTrue(Host.waitFor(() -> download.getState() == HttpHandler.State.SUCCESS, 10));
        // With the file downloaded and no matching package installed, the button is expected to
        // read "安装" (install).
        assertEquals("安装", downloadButton(showDownloadDialog(download)).getText().toString());

        PackageInfo gundam = new PackageInfo();
        gundam.packageName = "com.cyjh.gundam";
        // After a package with this name is installed in the shadow package manager, a newly shown
        // dialog is expected to read "启动" (launch).
        shadowOf(activity.getPackageManager()).installPackage(gundam);
        DownloadDialogFragment fragment = showDownloadDialog(download);
        Button button = downloadButton(fragment);
        assertEquals("启动", button.getText().toString());

        List<Button> clicked = new ArrayList<>();
        // clicked::add receives the clicked Button, so the assert checks that the listener gets
        // the very button that was pressed.
        fragment.setOnDownloadClickListener(clicked::add);
        button.performClick();
        assertEquals(List.of(button), clicked);
    }

    private DownloadDialogFragment showDownloadDialog(HttpHandler<File> download) {
        DownloadDialogFragment fragment = new DownloadDialogFragment();
        fragment.setHttpHandler(download);
        fragment.show(activity.getSupportFragmentManager(), null);
        // Showing a fragment is queued on the main looper, and idling the looper runs the
        // transaction so that getDialog() is set when the caller reads it.
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static Button downloadButton(DownloadDialogFragment fragment) {
        return fragment.getDialog().findViewById(R.id.button_download);
    }

    @Test
    public void displayDialogMessageClosesAppForCodeZeroElsePasses() {
        List<String> calls = new ArrayList<>();
        // Code 0 must lead to closeApp, and any other code (here 5) must lead to pass; the loop
        // order gives the expected list.
        for (int code : new int[]{0, 5}) {
            DialogManager.getInstance().displayDialogMessage(code, "m" + code, activity, new BaseTextViewKnownListener() {
                public void pass() { calls.add("pass"); }

                public void closeApp() { calls.add("closeApp"); }
            });
            // getLatestDialog returns the dialog shown last, which is the one just created for
            // this code.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("m" + code, ((TextView) dialog.findViewById(R.id.id_tv_message)).getText().toString());
            dialog.findViewById(R.id.id_tv_known).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("closeApp", "pass"), calls);
    }

    @Test
    public void aProgressDialogClosedByTheUserIsMadeAnewForTheNextPage() {
        DialogManager.getInstance().showProgressDialog(activity, R.string.send_codes);
        Dialog closed = ShadowDialog.getLatestDialog();
        // cancel() closes the dialog as a user would, without going through dismissProgressDialog,
        // so the manager is not told.
        closed.cancel();
        TermsOfServiceActivity next = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        DialogManager.getInstance().showProgressDialog(next, R.string.send_codes);
        // The manager must build a new dialog for the next activity instead of reusing the one the
        // user closed.
        assertNotSame(closed, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // This keeps the shared DialogManager instance from carrying a showing dialog into other
        // tests.
        DialogManager.getInstance().dismissProgressDialog();
    }
}
