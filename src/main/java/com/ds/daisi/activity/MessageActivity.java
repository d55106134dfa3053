/*
 * Fetches the notice list for the configured app id with an uncached Volley GET, then adds a
 * message fragment holding the parsed result. A network error, a reply whose Code is not 200, or a
 * reply whose Data is not an array still shows the fragment, with an empty list. The request
 * carries TAG so onDestroy can cancel one still in flight.
 */
package com.ds.daisi.activity;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyjh.share.bean.NotifyMsgBean;
import com.cyjh.share.config.MyConfig;
import com.ds.daisi.R;
import com.ds.daisi.fragment.MsgPushFragment;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.net.volley.VolleyRequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The message centre: loads the notice list, then shows it.
 */
public class MessageActivity extends BaseActivity {
    private static final String TAG = "MessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // On restore the fragment manager brings back the earlier fragment, so no new request is
        // made.
        if (savedInstanceState != null) {
            return;
        }
        String url = MyBuildConfig.getBuilder(MyConfig.getAuthority(), "api/NoticeList")
                .appendQueryParameter("AppId", MyConfig.getAppid()).build().toString();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();
                ArrayList<NotifyMsgBean> msgList = new ArrayList<>();
                // Example: Code 200 with an array in Data is turned by Gson into NotifyMsgBean
                // items. Code 500 leaves the empty list.
                if (jsonObject.get("Code").getAsInt() == 200 && jsonObject.get("Data").isJsonArray()) {
                    msgList = new Gson().fromJson(jsonObject.get("Data"), new TypeToken<ArrayList<NotifyMsgBean>>() {
                    }.getType());
                }
                showMsgList(msgList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showMsgList(new ArrayList<NotifyMsgBean>());
            }
        });
        request.setTag(TAG);
        request.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(request);
    }

    private void showMsgList(ArrayList<NotifyMsgBean> msgList) {
        // The response may arrive after state was saved, so commitAllowingStateLoss is used.
        // isFinishing skips the add once the activity is closing.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, MsgPushFragment.newInstance(msgList)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyRequestQueue.getRequestQueue().cancelAll(TAG);
    }
}
