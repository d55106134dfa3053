/*
 * Tests the splash launch sequence: permission request, domain lookup, guide image and template
 * check, and the dialog or toast that each failure ends in. Most tests use the class-wide
 * StubServer. Tests that need answers it does not give call serveInsteadOfStubServer(), which
 * stops it and binds a JDK HttpServer on MyBuildConfig.SERVER's host and port. That server logs
 * each path into served and answers according to the static switches firstLookupFails,
 * templateAnswer and phoneConfig. restoreStubServer() resets the switches and, only if that server
 * was started, stops it and starts StubServer again.
 */
package com.ds.daisi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyjh.stub.StubServer;
import com.ds.daisi.activity.news.SplashActivity;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.LongFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Synchronized because the server's handler thread appends to it while the test thread reads
     * it.
     */
    private static final List<String> served = Collections.synchronizedList(new ArrayList<>());
    /**
     * When true, /domain/first answers 500. Volatile because the handler thread reads what the
     * test thread sets.
     */
    private static volatile boolean firstLookupFails;
    /**
     * Maps the ClientTimestamp sent in the request to the body of the TemplateVerify answer; each
     * test sets it before launching.
     */
    private static volatile LongFunction<String> templateAnswer;
    /**
     * Raw JSON inserted as the PhoneConfig value of the domain answer; the default "null" means no
     * config.
     */
    private static volatile String phoneConfig = "null";
    /**
     * Non-null only after serveInsteadOfStubServer(); restoreStubServer() uses this to decide
     * whether to switch servers back.
     */
    private HttpServer appServer;

    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    @Test
    public void launchReachesTheLicenceRefusalAndItsButtonClosesTheApp() throws Exception {
        // With all permissions granted, the splash skips its permission request and goes straight
        // to its network steps.
        Host.grantAllPermissions();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide shows six dots.
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.id_ll_dot)).getChildCount());

        // The template check is answered asynchronously, so the test waits up to 20 seconds for
        // the refusal dialog.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.id_tv_message);
        assertTrue(message.getText().length() > 0);
        assertTrue(StubServer.recorded().toString(), StubServer.recorded().stream().anyMatch(r -> r.startsWith("POST /api/TemplateVerify")));

        dialog.findViewById(R.id.id_tv_known).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionShowsTheSettingsPrompt() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without granted permissions, the splash requests them; Robolectric records this as a
        // started activity with the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // The new array holds zeros, which is PERMISSION_GRANTED, so only the last permission is
        // denied. For three permissions, for example, the results are granted, granted, denied.
        results[results.length - 1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        Button settings = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("去手动授权", settings.getText().toString());
        // The positive button opens this app's details page in system settings.
        settings.performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.ds.daisi", intent.getDataString());
    }

    @Test
    public void templateAnswersBreakingTheRulesStopAtTheirPrompt() throws Exception {
        Host.grantAllPermissions();
        serveInsteadOfStubServer();
        Context app = RuntimeEnvironment.getApplication();

        // The answer echoes ClientTimestamp plus one instead of the value sent, which the page
        // rejects with check_sign_fail.
        templateAnswer = ts -> "{\"Code\":200,\"Message\":\"ok\",\"Data\":{\"ClientTimestamp\":" + (ts + 1)
                + ",\"TemplateType\":1,\"Status\":1,\"Remark\":\"\"}}";
        assertEquals(app.getString(R.string.check_sign_fail), closedDialogMessage());

        // Code 1100 shows the server's own Message in the dialog.
        templateAnswer = ts -> "{\"Code\":1100,\"Message\":\"应用已下架\",\"Data\":{}}";
        assertEquals("应用已下架", closedDialogMessage());

        // An empty body ends in the response_data_null toast with no dialog.
        templateAnswer = ts -> "";
        ActivityController<SplashActivity> splash = launch();
        assertTrue(Host.waitFor(() -> app.getString(R.string.response_data_null).equals(ShadowToast.getTextOfLatestToast()), 20));
        assertNull(ShadowDialog.getLatestDialog());
        splash.destroy();
    }

    @Test
    public void lookupWaitsForTheNetworkThenFallsBackToTheSecondDomain() throws Exception {
        Host.grantAllPermissions();
        serveInsteadOfStubServer();
        firstLookupFails = true;
        templateAnswer = ts -> "";
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launch();
        // Launching while offline toasts the no-network text.
        assertEquals("当前网络无法访问，请检查网络设置……", ShadowToast.getTextOfLatestToast());
        // Ten seconds of main-looper time pass while offline, and no request reaches the server.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(served.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertTrue(Host.waitFor(() -> served.contains("/api/TemplateVerify"), 20));
        // The first domain lookup fails with 500, the second is used, and only then is the
        // template verified.
        assertEquals(Arrays.asList("/domain/first", "/domain/second", "/api/TemplateVerify"), served);
    }

    @Test
    public void aGuideImageThatFailsToDownloadGoesOnToTheLicenceCheck() throws Exception {
        Host.grantAllPermissions();
        serveInsteadOfStubServer();
        // The guide image URL points at this test's own server, which has no route for /files/ and
        // answers 404; the splash still goes on to the template check.
        phoneConfig = "{\"ImageUrl\":\"http://" + MyBuildConfig.SERVER + "/files/guide.png\",\"CloudPhoneType\":1}";
        templateAnswer = ts -> "";
        launch();
        assertTrue(Host.waitFor(() -> served.contains("/api/TemplateVerify"), 20));
        assertEquals(Arrays.asList("/domain/first", "/files/guide.png", "/api/TemplateVerify"), served);
    }

    private static ActivityController<SplashActivity> launch() {
        // Both resets are needed so that the latest dialog and toast come from this launch; a
        // dialog left from an earlier launch would otherwise satisfy the wait.
        ShadowDialog.reset();
        ShadowToast.reset();
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /**
     * Launches, waits for the dialog, keeps its message view, then destroys the splash so the next
     * launch starts fresh.
     */
    private static String closedDialogMessage() throws InterruptedException {
        ActivityController<SplashActivity> splash = launch();
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_message);
        splash.destroy();
        return message.getText().toString();
    }

    /** The server setting's address answers what the stand-in never does: a failing lookup, odd template answers. */
    private void serveInsteadOfStubServer() throws IOException {
        // The handler below takes over MyBuildConfig.SERVER for this test; StubServer is started
        // again in restoreStubServer().
        StubServer.stop();
        served.clear();
        // Expects MyBuildConfig.SERVER in host:port form; parseInt fails on any other form.
        String[] hostPort = MyBuildConfig.SERVER.split(":");
        // A backlog of 0 uses the system default.
        appServer = HttpServer.create(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 0);
        appServer.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            served.add(path);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int status = 200;
            String answer = "";
            if (path.equals("/domain/first") && firstLookupFails) {
                status = 500;
            } else if (path.startsWith("/domain/")) {
                answer = "{\"Code\":200,\"Message\":\"ok\",\"Data\":{\"AppDomainName\":\"" + MyBuildConfig.SERVER
                        + "\",\"App2DomainName\":\"" + MyBuildConfig.SERVER + "\",\"PhoneConfig\":" + phoneConfig + "}}";
            } else if (path.equals("/api/TemplateVerify")) {
                // Reads ClientTimestamp from the JSON request body and hands it to templateAnswer.
                answer = templateAnswer.apply(JsonParser.parseString(body).getAsJsonObject().get("ClientTimestamp").getAsLong());
            } else {
                status = 404;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how the empty answers
            // are sent.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        appServer.start();
    }

    @After
    public void restoreStubServer() {
        // The switches are static, so they are reset here before the next test.
        firstLookupFails = false;
        phoneConfig = "null";
        if (appServer != null) {
            appServer.stop(0);
            appServer = null;
            // Restarts StubServer, which serveInsteadOfStubServer() stopped.
            StubServer.start();
        }
    }
}
