/*
 * Asks the server whether this app's package is on a blacklist, using a GET to a GetElfBlackList
 * URL that carries the package name and the PAY_OR_Free type. The callback gets the reply's Code
 * only when it equals URLConstant.PAY_OR_Free. Any other code, or a reply that is not valid JSON
 * with a Code string, gives the callback null.
 */
package com.ds.daisi.mvp.managers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.net.URL.URLConstant;
import com.ds.daisi.net.volley.VolleyManager;
import com.ds.daisi.net.volley.VolleyStrRequestManager;
import com.ds.daisi.util.ToastUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListManager extends TokenBillManager{
    public void isSetBlackList(final Context context, final String params,
                               final Callback<String> callback) {
        String url = getBlackListUrl(context);
        Logger.e("黑名单请求：" + url);
        VolleyManager.requestStringGet(url, params, new VolleyStrRequestManager(context) {

            @Override
            public void onRequestSuccessRes(String response) {
                Logger.e("BlackListResult：" + response);
                String beChargedType = null;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // getString throws when Code is absent, which skips the comparison below and
                    // leaves beChargedType null.
                    beChargedType = jsonObject.getString("Code");
                    Logger.e("Code=" + beChargedType);
                    if (!beChargedType.equals(URLConstant.PAY_OR_Free)) {
                        beChargedType = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //返回callback
                callback.finish(beChargedType);
            }

            @Override
            public void onRequestErrorRes(String string) {
                // A null or empty error message produces neither a toast nor a callback, so in
                // that case the caller never gets an answer.
                if (!TextUtils.isEmpty(string)) {
                    ToastUtils.showToastLong(context, string);
                    callback.error(string);
                }
            }

        });

    }

    private String getBlackListUrl(Context context) {
        // The package name is read from the Context, so the query names whichever package the app
        // is running as.
        Uri uri = MyBuildConfig.getBuilder(MyBuildConfig.AUTHORITY, "GetElfBlackList")
                .appendQueryParameter("packagename", context.getPackageName())
                .appendQueryParameter("type", URLConstant.PAY_OR_Free).build();
        return uri.toString();
    }
}
