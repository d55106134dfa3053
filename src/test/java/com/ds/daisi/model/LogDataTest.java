/*
 * Sends one usage log from a fresh activity and checks, through the server's record, that it
 * arrived as GET /api/Log whose data parameter holds JSON of LogType 3 with the resources' app
 * version and app ID in Data.
 */
package com.ds.daisi.model;

import android.net.Uri;

import com.cyjh.stub.StubServer;
import com.ds.daisi.Host;
import com.ds.daisi.R;
import com.ds.daisi.activity.TermsOfServiceActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LogDataTest {

    @ClassRule
    public static final ExternalResource SERVER = Host.stubServer();

    @Test
    public void usageLogReachesTheServer() throws Exception {
        TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        LogData.getInstance(activity).sendLog(activity, null);

        // A supplier rather than a value, so each poll reads the latest record, because the
        // request may arrive after sendLog returns.
        Supplier<String> sent = () -> StubServer.recorded().stream()
                .filter(r -> r.startsWith("GET /api/Log?data=")).findFirst().orElse(null);
        assertTrue(Host.waitFor(() -> sent.get() != null, 10));
        // substring(4) drops "GET " so that Uri can parse the path and query and decode the data
        // parameter.
        String data = Uri.parse(sent.get().substring(4)).getQueryParameter("data");
        JsonObject log = JsonParser.parseString(data).getAsJsonObject();
        assertEquals("3", log.get("LogType").getAsString());
        JsonObject body = log.getAsJsonObject("Data");
        assertEquals(activity.getString(R.string.pay_vsersion), body.get("AppVersion").getAsString());
        assertEquals(activity.getString(R.string.pay_appid), body.get("AppID").getAsString());
    }
}
