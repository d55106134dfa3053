/*
 * Drives the account pages end to end under Robolectric against a server started once for the
 * class. The tests cover registration with its terms page and code check, a refused duplicate
 * account, password recovery with its unknown-account, expired-code, wrong-code and resend-wait
 * cases, password change, and local login form checks. Each test types into fields and clicks
 * through click, which waits until every queued Volley request has finished and then idles the
 * main looper so answers reach the page. Results are read from the latest toast, the current
 * fragment and the user_message preferences.
 */
package com.ds.daisi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cyjh.stub.StubServer;
import com.ds.daisi.activity.AlterPasswordActivity;
import com.ds.daisi.activity.FindPasswordActivity;
import com.ds.daisi.activity.LoginActivity;
import com.ds.daisi.activity.RegisterActivity;
import com.ds.daisi.activity.TermsOfServiceActivity;
import com.ds.daisi.fragment.FindPasswordThreeFragment;
import com.ds.daisi.fragment.LicenseFragment;
import com.ds.daisi.fragment.RegisterOneFragment;
import com.ds.daisi.net.volley.VolleyRequestQueue;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Counts requests queued since this test's listener was added, so tests can check whether a
     * click sent anything.
     */
    private final AtomicInteger sent = new AtomicInteger();
    /**
     * Counts requests that were queued but have not finished; click waits for it to reach 0.
     */
    private final AtomicInteger open = new AtomicInteger();

    /**
     * A class rule, so one server from Host.stubServer runs before the first test and stops after
     * the last.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    @Before
    public void countRequests() {
        // The counters are instance fields and JUnit makes a new instance for each test, so every
        // test starts at zero. The listener goes on whatever queue getRequestQueue returns for the
        // current application.
        VolleyRequestQueue.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.incrementAndGet();
                open.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.decrementAndGet();
            }
        });
    }

    @Test
    public void registerLogsInAndSavesTheAccountWhichThenLogsInFromTheLoginPage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Tapping the license text on the register page must start the terms page, and that page
        // must show LicenseFragment in its container.
        click(register, R.id.id_tv_license);
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
        TermsOfServiceActivity termsPage = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
        assertTrue(termsPage.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) instanceof LicenseFragment);

        registerOn(register, "newuser1", "secret1", "13800000001");
        // A finished registration closes the page, saves the account name and sets is_login.
        assertTrue(register.isFinishing());
        assertEquals("newuser1", prefs().getString("account", ""));
        assertTrue(prefs().getBoolean("is_login", false));

        // The expected login answer is a literal toast text, not a string resource like most
        // checks here.
        assertEquals("登录成功", logIn("secret1"));
    }

    @Test
    public void aTakenAccountIsRefusedAtStepOne() throws Exception {
        // Fully registers takenuser first, so the second attempt below collides with it.
        register("takenuser", "secret1", "13800000002");
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.id_user_account, "takenuser");
        type(again, R.id.id_user_password, "other12");
        click(again, R.id.id_step_next);

        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        // The page must stay on step one: RegisterOneFragment is still shown and the step-two
        // phone field does not exist yet.
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.id_fl_register) instanceof RegisterOneFragment);
        assertNull(again.findViewById(R.id.id_bind_phone));
    }

    @Test
    public void findPasswordRefusesUnknownAccountsWrongAndExpiredCodesThenSetsTheNewPassword() throws Exception {
        register("forgetful", "oldpass1", "13812345678");
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // An account the server does not know is refused at step one with again_account_error.
        type(activity, R.id.et_user_account, "nobody1");
        click(activity, R.id.btn_step_one);
        assertEquals(text(R.string.again_account_error), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_user_account, "forgetful");
        click(activity, R.id.btn_step_one);
        String shown = ((TextView) activity.findViewById(R.id.id_phone_message)).getText().toString();
        // The bound phone must be shown masked, with its country code: 13812345678 appears as
        // 138****5678 next to +86.
        assertTrue(shown, shown.contains("+86") && shown.contains("138****5678"));

        long lifetime = StubServer.codeLifetimeMillis;
        // Sets StubServer's code lifetime to 0 for this one send, so the code issued now is
        // already expired, and finally restores it even if the click fails.
        StubServer.codeLifetimeMillis = 0;
        try {
            click(activity, R.id.id_send_codes);
        } finally {
            StubServer.codeLifetimeMillis = lifetime;
        }
        // Reads the code the server issued to this phone, so no SMS is needed.
        String expired = StubServer.codeSentTo("13812345678");
        type(activity, R.id.id_input_codes, expired);
        click(activity, R.id.btn_step_two);
        assertEquals(text(R.string.pin_timeout), ShadowToast.getTextOfLatestToast());
        // wrong always differs from the real code, so this gives the error_codes toast instead of
        // the timeout.
        type(activity, R.id.id_input_codes, wrong(expired));
        click(activity, R.id.btn_step_two);
        assertEquals(text(R.string.error_codes), ShadowToast.getTextOfLatestToast());

        // A send during the countdown must queue no request, so the sent count must stay the same.
        int before = sent.get();
        click(activity, R.id.id_send_codes);
        assertEquals(before, sent.get());
        // Advances the main looper's clock by 60 seconds; the check that follows requires the
        // countdown to have ended by then and the button text to be back to send_codes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(text(R.string.send_codes), ((TextView) activity.findViewById(R.id.id_send_codes)).getText().toString());
        click(activity, R.id.id_send_codes);
        // After a fresh send, codeSentTo returns the new, unexpired code, which moves the page on
        // to FindPasswordThreeFragment.
        type(activity, R.id.id_input_codes, StubServer.codeSentTo("13812345678"));
        click(activity, R.id.btn_step_two);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_find_password) instanceof FindPasswordThreeFragment);

        type(activity, R.id.id_input_password, "newpass1");
        click(activity, R.id.id_step_complete);
        assertEquals(text(R.string.find_password_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The recovered password must log in with the saved account.
        assertEquals("登录成功", logIn("newpass1"));
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordThenLogsInWithTheNewOne() throws Exception {
        register("changer1", "oldpass1", "13800000003");
        AlterPasswordActivity activity = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
        type(activity, R.id.et_old_password, "wrongpw1");
        type(activity, R.id.et_new_password, "newpass1");
        click(activity, R.id.btn_complete_operate);
        // A wrong old password shows the again_input_old_password toast and keeps the page open.
        assertEquals(text(R.string.again_input_old_password), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_old_password, "oldpass1");
        click(activity, R.id.btn_complete_operate);
        // With the right old password the change succeeds and the page closes.
        assertTrue(activity.isFinishing());
        assertEquals("登录成功", logIn("newpass1"));
    }

    @Test
    public void loginFormRefusesBadAccountsAndPasswordsWithoutARequest() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each entry fails for a different reason: empty, 5 characters, a space, a hyphen, and 19
        // characters, one more than the 18-character password accepted below.
        String[] bad = {"", "abc12", "abc 123", "abc-123", "a234567890123456789"};
        for (String account : bad) {
            type(activity, R.id.id_phone_number, account);
            type(activity, R.id.id_input_password, "secret1");
            click(activity, R.id.id_login);
            // The entry itself is the assertion message, so a failure names which entry got
            // through.
            assertEquals(account, text(R.string.again_input_account), ShadowToast.getTextOfLatestToast());
        }
        for (String password : bad) {
            type(activity, R.id.id_phone_number, "user_1");
            type(activity, R.id.id_input_password, password);
            click(activity, R.id.id_login);
            assertEquals(password, text(R.string.again_input_password), ShadowToast.getTextOfLatestToast());
        }
        // None of the ten bad submissions may reach the network.
        assertEquals(0, sent.get());

        type(activity, R.id.id_phone_number, "user_1");
        // An 18-character password passes the form check, so exactly one request is sent and the
        // server's literal refusal text is shown.
        type(activity, R.id.id_input_password, "a23456789012345678");
        click(activity, R.id.id_login);
        assertEquals(1, sent.get());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets up an existing account through a fresh register page and checks that it ended logged
     * in.
     */
    private void register(String account, String password, String phone) throws InterruptedException {
        registerOn(Robolectric.buildActivity(RegisterActivity.class).setup().get(), account, password, phone);
        assertTrue(prefs().getBoolean("is_login", false));
    }

    private void registerOn(RegisterActivity activity, String account, String password, String phone)
            throws InterruptedException {
        type(activity, R.id.id_user_account, account);
        type(activity, R.id.id_user_password, password);
        click(activity, R.id.id_step_next);
        type(activity, R.id.id_bind_phone, phone);
        click(activity, R.id.id_send_codes);
        String code = StubServer.codeSentTo(phone);
        // Tries a wrong code first, so every registration also checks the error_codes toast, then
        // submits the real code.
        type(activity, R.id.id_input_codes, wrong(code));
        click(activity, R.id.id_step_register);
        assertEquals(text(R.string.error_codes), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.id_input_codes, code);
        click(activity, R.id.id_step_register);
    }

    /** Logs in on the login page with the saved account, and returns the answer shown. */
    private String logIn(String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login page must fill in the saved account, so logIn types only the password.
        assertEquals(prefs().getString("account", ""), ((EditText) login.findViewById(R.id.id_phone_number)).getText().toString());
        type(login, R.id.id_input_password, password);
        click(login, R.id.id_login);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then waits until every request the click started has been answered on the page. */
    private void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Host.waitFor polls until no request is open; the HTTP work runs on Volley's threads, and
        // the test fails if requests are still open at the limit.
        assertTrue(Host.waitFor(() -> open.get() == 0, 15));
        // Volley posts its answers to the main looper, so idling it runs the listeners and updates
        // the page before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String wrong(String code) {
        // Returns a six-digit code that differs from the given one: 000000, unless the code is
        // itself 000000, in which case 111111.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static SharedPreferences prefs() {
        // The preferences file where the app saves the account and the is_login flag.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_message", Context.MODE_PRIVATE);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
