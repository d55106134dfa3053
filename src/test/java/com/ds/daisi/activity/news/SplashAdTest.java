/*
 * Tests what follows once the splash's checks pass: the full-screen ad, its close countdown,
 * tracking requests, the download-ad path with its database rows, and how the next launch reports
 * rows left behind. launchBehindTheChecks() lets the server refuse the template and startup
 * checks, dismisses each dialog, then calls templateVerifySuccess and startupSuc with passing
 * responses so the ad path runs. Requests are read from StubServer.recorded() filtered by prefix,
 * started activities from the application's shadow, and tracking rows from FeLingAdDBHelper under
 * MEDIA_ID. tearDown() destroys the controller and restores the default data folder.
 */
package com.ds.daisi.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cyjh.share.bean.response.AppRelatedInfo;
import com.cyjh.share.bean.response.AppStartupResponse;
import com.cyjh.share.bean.response.AuthorRelatedInfo;
import com.cyjh.share.bean.response.TemplateResponse;
import com.cyjh.stub.StubServer;
import com.ds.daisi.Host;
import com.ds.daisi.R;
import com.ds.daisi.activity.ElfinPayActivity;
import com.ds.daisi.activity.WebViewActivity;
import com.ds.daisi.entity.AdEvent;
import com.ds.daisi.entity.FeLingAdReportInfo;
import com.ds.daisi.util.FeLingAdDBHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad chain. Glide's singleton and memory cache outlive Robolectric's per-test
 * application, so the ad image is checked on the ImageView, not by its fetch from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * Default data folder; tearDown() restores it after the download test replaces it.
     */
    private static final File STUB_DATA = new File("stubs/data");
    /**
     * Key under which tracking rows are saved and read back.
     */
    private static final String MEDIA_ID = "YOUR_FENG_LING_MEDIA_ID";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by launch(); tearDown() destroys it, so every test here must launch the splash.
     */
    private ActivityController<SplashActivity> controller;

    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    @After
    public void tearDown() {
        controller.destroy();
        StubServer.dataDir = STUB_DATA;
    }

    private SplashActivity launch() throws Exception {
        // Granting permissions first lets the splash go straight to its network checks.
        Host.grantAllPermissions();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    /**
     * Lets the stand-in refuse the template and then the startup check (each refusal dialog is
     * dismissed unanswered), then hands the splash passing answers of the test's own.
     */
    private SplashActivity launchBehindTheChecks(int isFreeAd) throws Exception {
        SplashActivity activity = launch();
        // The first dialog is the template refusal; it is dismissed without an answer.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20));
        Dialog templateRefusal = ShadowDialog.getLatestDialog();
        templateRefusal.dismiss();
        TemplateResponse template = new TemplateResponse();
        template.Status = 1;
        activity.templateVerifySuccess(template);
        // After the test's template success, the next new dialog is the startup refusal, which is
        // dismissed as well.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != templateRefusal, 20));
        ShadowDialog.getLatestDialog().dismiss();

        AppStartupResponse startup = new AppStartupResponse();
        startup.AuthorInfo = new AuthorRelatedInfo();
        startup.AuthorInfo.ServicePackStatus = 1;
        // 0 lets the ad run; the free-ad test passes 1.
        startup.AuthorInfo.IsFreeAd = isFreeAd;
        startup.AppInfo = new AppRelatedInfo();
        // Clearing here means recorded() lists only requests made on the ad path.
        StubServer.clearRecorded();
        activity.startupSuc(startup);
        return activity;
    }

    private static List<String> recorded(String prefix) {
        return StubServer.recorded().stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
    }

    private static String nextStartedClass() {
        // Takes the next started intent off the queue, so each call sees a later start; returns
        // null when nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static List<FeLingAdReportInfo> rows() {
        return FeLingAdDBHelper.getInstance().getFeLingAdReportInfoList(MEDIA_ID);
    }

    @Test
    public void passingStartupShowsTheFenglingAdAndCloseFromTheFourthTickOpensThePayPage() throws Exception {
        SplashActivity activity = launchBehindTheChecks(0);
        ImageView ad = activity.findViewById(R.id.iv_splash_ad_fullscreen);
        View close = activity.findViewById(R.id.tv_close_ad);
        // The drawable before loading, kept so the test can check that it is later replaced by the
        // loaded bitmap.
        Drawable placeholder = ad.getDrawable();

        assertTrue(Host.waitFor(() -> ad.getVisibility() == View.VISIBLE, 20));
        // The close button is hidden at first and shown after 3 seconds of looper time.
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Nothing has been started before the close is tapped.
        assertNull(nextStartedClass());
        close.performClick();
        assertEquals(ElfinPayActivity.class.getName(), nextStartedClass());
        assertTrue(activity.isFinishing());

        assertTrue(Host.waitFor(() -> !recorded("GET /track/imp").isEmpty()
                && ad.getDrawable() instanceof BitmapDrawable && ad.getDrawable() != placeholder, 20));
        List<String> all = StubServer.recorded();
        int ip = all.indexOf("GET /dyndns/getip");
        // The IP lookup is recorded before the first RTA post.
        assertTrue(all.toString(), ip >= 0 && ip < all.indexOf(recorded("POST /v1/rta").get(0)));
        assertEquals(1, recorded("GET /track/imp").size());
        assertTrue(recorded("GET /track/click").isEmpty());
    }

    @Test
    public void adLeftAloneOpensThePayPageAfterEightSeconds() throws Exception {
        SplashActivity activity = launchBehindTheChecks(0);
        View ad = activity.findViewById(R.id.iv_splash_ad_fullscreen);
        assertTrue(Host.waitFor(() -> ad.getVisibility() == View.VISIBLE, 20));
        // Worked numbers: nothing has started at 7000 ms, and the pay page has opened by 7000 +
        // 1200 = 8200 ms.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertNull(nextStartedClass());
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(ElfinPayActivity.class.getName(), nextStartedClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeUpToTheThirdTickCountsAsAClickWithEveryMacroReplaced() throws Exception {
        SplashActivity activity = launchBehindTheChecks(0);
        View ad = activity.findViewById(R.id.iv_splash_ad_fullscreen);
        assertTrue(Host.waitFor(() -> ad.getVisibility() == View.VISIBLE, 20));
        // After 2 seconds, tapping close counts as a tap on the ad: it opens WebViewActivity on
        // the landing page and finishes the splash.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        activity.findViewById(R.id.tv_close_ad).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("/files/landing.html"));
        assertTrue(activity.isFinishing());
        assertTrue(Host.waitFor(() -> !recorded("GET /track/click").isEmpty() && !recorded("GET /track/imp").isEmpty(), 20));

        for (String track : recorded("GET /track/")) {
            // Each tracking request must carry numeric values for t, dx, dy, ux and uy.
            assertTrue(track, track.matches("GET /track/\\w+\\?t=\\d+&dx=[\\d.]+&dy=[\\d.]+&ux=[\\d.]+&uy=[\\d.]+"));
        }
    }

    @Test
    public void downloadAdClickSavesTrackRowsAndReportsEachKindOnce() throws Exception {
        File data = tmp.getRoot();
        File files = tmp.newFolder("files");
        // The data files are copied into the temporary root so that the ad JSON can be changed
        // there without touching stubs/data.
        for (File f : new File(STUB_DATA, "files").listFiles()) {
            Files.copy(f.toPath(), new File(files, f.getName()).toPath());
        }
        String ad = new String(Files.readAllBytes(new File(STUB_DATA, "fengling.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"actionName\": 0", "\"actionName\": 12").replace("/files/landing.html", "/files/app.apk");
        Files.write(new File(data, "fengling.json").toPath(), ad.getBytes(StandardCharsets.UTF_8));
        // The server now answers from the temporary copy.
        StubServer.dataDir = data;

        SplashActivity activity = launchBehindTheChecks(0);
        ImageView image = activity.findViewById(R.id.iv_splash_ad_fullscreen);
        assertTrue(Host.waitFor(() -> !recorded("GET /track/imp").isEmpty(), 20));

        image.performClick();
        // Nine seconds after the tap, no page has been started: on this path the splash stays
        // open.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(nextStartedClass());
        // The tap saves two rows, of types 1 and 2, in that order.
        assertEquals(Arrays.asList(1, 2), rows().stream().map(FeLingAdReportInfo::getType).collect(Collectors.toList()));
        assertTrue(Host.waitFor(() -> !recorded("GET /track/download").isEmpty(), 20));
        assertFalse(activity.isFinishing());
        assertEquals(1, recorded("GET /files/app.apk").size());
        assertEquals(1, recorded("GET /track/click").size());
        for (FeLingAdReportInfo row : rows()) {
            assertEquals(1, row.getState());
            assertEquals("com.stub.adapp", row.getApkPageName());
            // After the tap, only the type-1 row is marked as posted.
            assertEquals(row.getType() == 1 ? 1 : 0, row.getPostState());
        }

        EventBus.getDefault().post(new AdEvent(AdEvent.APK_DOWNLOAD_SUCCESS));
        // The download event and the package-added broadcast lead to the install tracking request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.stub.adapp")));
        assertTrue(Host.waitFor(() -> !recorded("GET /track/install").isEmpty(), 20));
        // A second install event for the same package must not report again.
        EventBus.getDefault().post(new AdEvent(AdEvent.APK_INSTALL_SUCCESS, "com.stub.adapp"));
        // Waits one second so that any duplicate request would have time to arrive before the
        // counts are checked.
        Host.waitFor(() -> false, 1);
        assertEquals(1, recorded("GET /track/download").size());
        assertEquals(1, recorded("GET /track/install").size());
        for (FeLingAdReportInfo row : rows()) {
            assertEquals(2, row.getState());
            assertEquals(1, row.getPostState());
        }

        assertNull(nextStartedClass());
        // Pausing and resuming the splash makes it open the pay page.
        controller.pause().resume();
        assertEquals(ElfinPayActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void nextLaunchReportsReachedUnpostedRowsOnceAndClearsThem() throws Exception {
        String track = "http://" + StubServer.address() + "/track/";
        // Three rows are saved before launch; only the first is expected to be reported.
        new FeLingAdReportInfo(MEDIA_ID, track + "left", 2, 1, 0).save();
        new FeLingAdReportInfo(MEDIA_ID, track + "unreached", 1, 0, 0).save();
        new FeLingAdReportInfo(MEDIA_ID, track + "posted", 1, 1, 1).save();
        // Clears the requests made while the rows were being saved.
        StubServer.clearRecorded();

        launch();
        // Waits until the refusal dialog has appeared and at least one tracking request has been
        // recorded.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && !recorded("GET /track/").isEmpty(), 20));
        // Only "left" is requested, and only once; all three rows are then deleted.
        assertEquals(Arrays.asList("GET /track/left"), recorded("GET /track/"));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void freeAdStartupOpensThePayPageWithNoAdRequest() throws Exception {
        SplashActivity activity = launchBehindTheChecks(1);
        // A free-ad startup opens the pay page at once and finishes the splash.
        assertEquals(ElfinPayActivity.class.getName(), nextStartedClass());
        assertTrue(activity.isFinishing());
        // Waits one second so that any ad request would have time to arrive.
        Host.waitFor(() -> false, 1);
        // Neither the RTA post nor the IP lookup is made.
        assertTrue(StubServer.recorded().toString(), recorded("POST /v1/rta").isEmpty() && recorded("GET /dyndns").isEmpty());
    }
}
