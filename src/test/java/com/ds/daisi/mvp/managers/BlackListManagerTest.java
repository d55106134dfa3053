/*
 * Checks BlackListManager's blacklist query against the server in three states: package not
 * listed, package listed in a temporary blacklist file, and server unreachable. ask() runs one
 * query and waits until the callback has answered. Each case changes a shared static setting, the
 * data folder or the server authority, and restores it in finally so that later cases and tests
 * see the original.
 */
package com.ds.daisi.mvp.managers;

import com.cyjh.stub.StubServer;
import com.ds.daisi.Host;
import com.ds.daisi.activity.TermsOfServiceActivity;
import com.ds.daisi.net.URL.MyBuildConfig;

import org.junit.Rule;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BlackListManagerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
    private final List<String> answers = new ArrayList<>();

    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    private void ask() throws InterruptedException {
        // Cleared first, so each assertion sees only the answers of this query.
        answers.clear();
        new BlackListManager().isSetBlackList(activity, "blacklist", new Callback<String>() {
            @Override
            public void finish(String code) {
                answers.add("finish " + code);
            }

            @Override
            public void error(String msg) {
                answers.add("error " + msg);
            }
        });
        // The answer may come after isSetBlackList returns, so the list is polled until it is not
        // empty.
        assertTrue(Host.waitFor(() -> !answers.isEmpty(), 15));
    }

    @Test
    public void unlistedGetsNullListedGetsPayOrFreeUnreachableToastsAndErrors() throws Exception {
        ask();
        assertEquals(List.of("finish null"), answers);
        // The package is not listed in the default data folder, so the server answers Code "0" and
        // the callback is expected to get null.
        assertTrue(StubServer.recorded().contains("GET /GetElfBlackList?packagename=com.ds.daisi&type=1"));

        File data = StubServer.dataDir;
        // dataDir is read on each request, so pointing it at the temp folder takes effect for the
        // very next query.
        StubServer.dataDir = temp.getRoot();
        try {
            // With the package listed, the server echoes the requested type as Code ("1" here),
            // and that is what reaches finish.
            Files.write(new File(temp.getRoot(), "blacklist.txt").toPath(), "com.ds.daisi\n".getBytes());
            ask();
            assertEquals(List.of("finish 1"), answers);
        } finally {
            StubServer.dataDir = data;
        }

        String authority = MyBuildConfig.AUTHORITY;
        // Nothing normally listens on port 1, so the request fails to connect.
        MyBuildConfig.AUTHORITY = "127.0.0.1:1";
        try {
            ask();
        } finally {
            MyBuildConfig.AUTHORITY = authority;
        }
        assertEquals(1, answers.size());
        // The error text passed to the callback is expected to match the toast the manager showed.
        assertEquals("error " + ShadowToast.getTextOfLatestToast(), answers.get(0));
    }
}
