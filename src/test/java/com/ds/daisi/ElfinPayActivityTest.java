/*
 * Drives the registration-code pay page under Robolectric, with a StubServer started once for the
 * whole class by the class rule. Each test opens the page with open(), then acts either through
 * its views or by calling the embedded RegisterCodeActivationFragment or its presenter directly.
 * Results are checked through toasts, dialogs, started intents, StubServer's recorded requests,
 * EventBus posts and the status file written to the app's files directory. ParamsWrap's shared
 * data and TipsDialog's static shown flag both outlive a single test, so reset() clears them after
 * every test.
 */
package com.ds.daisi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyjh.share.bean.response.BaseResponseInfo;
import com.cyjh.share.bean.response.BuyRegCodeConfigInfo;
import com.cyjh.share.config.MyConfig;
import com.cyjh.stub.StubServer;
import com.ds.daisi.activity.AlterPasswordActivity;
import com.ds.daisi.activity.ElfinPayActivity;
import com.ds.daisi.activity.LoginActivity;
import com.ds.daisi.activity.MessageActivity;
import com.ds.daisi.activity.RegisterActivity;
import com.ds.daisi.activity.SweepCodeActivity;
import com.ds.daisi.dialog.TipsDialog;
import com.ds.daisi.entity.BindRegCodeResponse;
import com.ds.daisi.entity.MsgItem;
import com.ds.daisi.entity.ParamsWrap;
import com.ds.daisi.fragment.RegisterCodeActivationFragment;
import com.ds.daisi.mvp.presenters.news.BindRegisterCodePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElfinPayActivityTest {

    /**
     * Set by open(); view(), fragment() and activate() all read it, so each test must call open()
     * before using them.
     */
    private ElfinPayActivity activity;

    /**
     * Starts StubServer before the first test of the class and stops it after the last one, so the
     * server is shared by all tests here.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    @After
    public void reset() {
        // One test fills mBuyRegCodeConfigInfos before opening the page; clearing it here keeps
        // later pages showing the empty message instead of buy buttons.
        ParamsWrap.getParamsWrap().cleanData();
        // The flag is static, so a dialog left marked as shown would change how the next test's
        // tips dialog behaves.
        TipsDialog.sIsShow = false;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private RegisterCodeActivationFragment fragment() {
        // The activation fragment lives in the fl_elfin_pay container; the cast fails if another
        // fragment type is placed there.
        return (RegisterCodeActivationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_elfin_pay);
    }

    private void open() {
        // setup() runs the page through create, start, resume and visible, so its views can be
        // looked up at once.
        activity = Robolectric.buildActivity(ElfinPayActivity.class).setup().get();
    }

    private void activate(String code) {
        ((EditText) view(R.id.register_number)).setText(code);
        // The text is handed over exactly as given, spaces included; trimming is left to the page,
        // as the first test shows.
        view(R.id.btn_activation).performClick();
    }

    private boolean toasted(String text) throws InterruptedException {
        // The answer arrives from a background request, so this polls for up to 10 seconds while
        // running the main looper, and returns false on timeout instead of throwing.
        return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    /**
     * Only Code and Message are set; Data keeps its default, which is what a refusal response
     * carries here.
     */
    private static BindRegCodeResponse response(int code, String message) {
        BindRegCodeResponse r = new BindRegCodeResponse();
        r.Code = code;
        r.Message = message;
        return r;
    }

    @Test
    public void queryRefusedByTheServerToastsItsMessage() throws Exception {
        open();
        // With no buy configs loaded, the empty-message text is shown.
        assertEquals(View.VISIBLE, view(R.id.tv_empty_msg).getVisibility());
        // " AB12 " is sent trimmed: the toast and the refusal both carry "AB12".
        activate(" AB12 ");
        assertTrue(toasted("注册码无效：AB12"));
        assertTrue(StubServer.recorded().contains("POST /api/QueryRegCode"));
    }

    @Test
    public void emptyCodeOrNoNetworkToastsAndSendsNothing() throws Exception {
        open();
        // Clearing first means the final isEmpty check covers only the requests made by this test.
        StubServer.clearRecorded();
        // A blank code is rejected on the page itself, with a toast and no request.
        activate("  ");
        assertEquals(activity.getString(R.string.input_register_number), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page report itself offline before it sends anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        activate("AB12");
        assertEquals(activity.getString(R.string.network_off), ShadowToast.getTextOfLatestToast());
        // Waits one second with no condition, so that any stray background request has time to
        // reach the server before the check.
        Host.waitFor(() -> false, 1);
        assertTrue(StubServer.recorded().isEmpty());
    }

    @Test
    public void bindRefusalShowsTipsAndASecondRefusalUpdatesItsText() throws Exception {
        open();
        // Calls the presenter directly with code X1; the server refuses the bind, and the fragment
        // shows a TipsDialog.
        new BindRegisterCodePresenter(fragment()).bindRegCode("X1", activity, 0, null);
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog, 10));
        Dialog tips = ShadowDialog.getLatestDialog();
        TextView message = tips.findViewById(R.id.tv_tips_message);
        assertEquals("注册码无效：X1", message.getText().toString());
        assertTrue(StubServer.recorded().contains("POST /api/BindRegCode"));

        // A second failure while the dialog is still shown reuses the same dialog instance and
        // only replaces its message text.
        fragment().onBindFailure(new BaseResponseInfo(1202, "second"));
        assertSame(tips, ShadowDialog.getLatestDialog());
        assertEquals("second", message.getText().toString());

        // The "known" button both dismisses the dialog and clears the static flag.
        tips.findViewById(R.id.tv_tips_known).performClick();
        assertFalse(tips.isShowing());
        assertFalse(TipsDialog.sIsShow);
    }

    public static class BusSpy {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(MsgItem.BindRegCodeBus e) {
            events.add(e);
        }
    }

    @Test
    public void boundCodeIsStoredAndAnnouncedAnd1401ForItClearsIt() throws Exception {
        open();
        // The code is entered first so that the fragment holds "GOOD7" as the current code; the
        // server's refusal is then overridden by feeding a success to onBindSuc directly.
        activate("GOOD7");
        assertTrue(toasted("注册码无效：GOOD7"));
        BusSpy spy = new BusSpy();
        EventBus.getDefault().register(spy);
        try {
            BindRegCodeResponse ok = response(200, "ok");
            ok.Data = new BindRegCodeResponse.RegCodeTimeInfo();
            ok.Data.ServerTimestamp = 1_000_000;
            // Worked numbers: ExpireTime 1,007,200 is stored as is, while the announced value is
            // 120, matching the 7200 seconds between the two timestamps divided by 60.
            ok.Data.ExpireTime = 1_000_000 + 7200;
            fragment().onBindSuc(ok);
            AppContext app = AppContext.getInstance();
            assertEquals("GOOD7", app.regCode);
            assertEquals(1_007_200, app.ExpireTime);
            assertEquals(activity.getString(R.string.activation_code_suc), ShadowToast.getTextOfLatestToast());
            assertEquals(1, spy.events.size());
            assertEquals(120, ((MsgItem.BindRegCodeBus) spy.events.get(0)).getExpireTime());
            // The status file is named "regCodeStatus" plus the app id and is written
            // asynchronously, so the test waits up to 5 seconds for it.
            File status = new File(app.getFilesDir(), "regCodeStatus" + MyConfig.getAppid());
            assertTrue(Host.waitFor(status::exists, 5));
            String json = new String(Files.readAllBytes(status.toPath()), "UTF-8");
            assertTrue(json, json.contains("\"status\":1") && json.contains("\"regCode\":\"GOOD7\""));

            // Code 1401 for the bound code resets the code to empty and the expiry to 0, deletes
            // the status file, toasts the server's message and posts no new bus event.
            fragment().onBindSuc(response(1401, "注册码已过期"));
            assertEquals("", app.regCode);
            assertEquals(0, app.ExpireTime);
            assertFalse(status.exists());
            assertEquals("注册码已过期", ShadowToast.getTextOfLatestToast());
            assertEquals(1, spy.events.size());
        } finally {
            // Unregistering in finally keeps the spy from receiving events in later tests even
            // when an assertion fails.
            EventBus.getDefault().unregister(spy);
        }
    }

    @Test
    public void twoBuyConfigsShowTwoButtonsWithOneSeparator() {
        List<BuyRegCodeConfigInfo> configs = new ArrayList<>();
        for (String name : new String[]{"天卡", "周卡"}) {
            BuyRegCodeConfigInfo c = new BuyRegCodeConfigInfo();
            c.ButtonName = name;
            c.BuyLinkUrl = "http://127.0.0.1/buy";
            configs.add(c);
        }
        // The configs must be set before open(), since the page reads them while it is being
        // built.
        ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos = configs;
        open();
        assertEquals(View.GONE, view(R.id.tv_empty_msg).getVisibility());
        assertEquals("天卡", ((TextView) view(R.id.tv_day)).getText().toString());
        assertEquals("周卡", ((TextView) view(R.id.tv_week)).getText().toString());
        // With two configs, the first two buttons and only the separator between them are visible;
        // the other buttons and separators stay gone.
        int[] shown = {R.id.ll_registration_buy, R.id.tv_day, R.id.tv_week, R.id.line_day};
        int[] hidden = {R.id.tv_month, R.id.tv_permanent_card, R.id.line_week, R.id.line_month};
        for (int id : shown) assertEquals(View.VISIBLE, view(id).getVisibility());
        for (int id : hidden) assertEquals(View.GONE, view(id).getVisibility());
    }

    private void scan(String typed) {
        // Tapping the scan button starts SweepCodeActivity for a result; the result is then fed
        // back by hand, because Robolectric does not return it between activities by itself.
        view(R.id.btn_sweep_activation).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SweepCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The scan page is built from the exact intent the pay page started, so it sees the same
        // extras.
        SweepCodeActivity sweep = Robolectric.buildActivity(SweepCodeActivity.class, started.intent).setup().get();
        ((EditText) sweep.findViewById(R.id.et_sweep_result)).setText(typed);
        sweep.findViewById(R.id.btn_sweep_ok).performClick();
        // OK sets the result and finishes the scan page; its result code and intent are then
        // delivered to the pay page as an activity result.
        assertTrue(sweep.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(sweep).getResultCode(), shadowOf(sweep).getResultIntent());
    }

    @Test
    public void scannedCodeIsQueriedAndAnEmptyScanToasts() throws Exception {
        open();
        // A scanned code goes through the same query as a typed one, so it ends in the same
        // refusal toast.
        scan("SCAN9");
        assertTrue(toasted("注册码无效：SCAN9"));
        // An empty scan result is rejected with its own toast.
        scan("");
        assertEquals(activity.getString(R.string.regcode_sweep_result_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageButtonsOpenTheirPages() {
        open();
        // buttons and pages are paired by index; each click takes the next started intent from the
        // queue, so the order of checks matches the order of clicks.
        int[] buttons = {R.id.btn_login, R.id.btn_register, R.id.btn_alter_password, R.id.btn_message};
        Class<?>[] pages = {LoginActivity.class, RegisterActivity.class, AlterPasswordActivity.class, MessageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            view(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
        }
    }
}
