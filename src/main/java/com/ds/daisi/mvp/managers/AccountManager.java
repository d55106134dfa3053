/*
 * Sends account requests, such as login, registration, verification codes and password changes, to
 * one account endpoint as a Volley JSON POST. Every public entry point passes its AccountUser to
 * requestPostWithAccount unchanged, so what the server does depends only on the AccountUser's
 * contents, not on which method was called. The bean is turned into JSON, DES-encrypted with the
 * shared key and IV, URL-encoded, and wrapped as {"data": ...}. The reply's Code, Msg,
 * VerificationCode and ExpireDate are copied into an AccountResult. Starting a request cancels any
 * pending one with the same tag.
 */
package com.ds.daisi.mvp.managers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ds.daisi.constant.Constants;
import com.ds.daisi.entity.AccountResult;
import com.ds.daisi.entity.AccountUser;
import com.ds.daisi.net.URL.URLConstant;
import com.ds.daisi.net.volley.VolleyRequestQueue;
import com.ds.daisi.util.DesUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager implements BaseManager {
    public static final String ACCOUNT_TAG = "AccountManager";
    // 1：注册验证码，2：忘记密码验证码，3：重置密码验证码
    public static final String CODE_TYPE_REGISTER = "1";
    public static final String CODE_TYPE_FORGET_PASSWORD = "2";
    public static final String CODE_TYPE_RESET_PASSWORD = "3";

    public static final String TYPE_LOGIN = "0";//登录
    public static final String TYPE_REGISTER = "1";//注册
    public static final String TYPE_FIND_PASSWORD = "2";//找回密码
    public static final String TYPE_LICENSE = "3";//licence
    public static final String TYPE_GET_PHONE = "4";//根据账号获取手机号
    public static final String TYPE_ALTER_PASSWORD = "5";//修改密码
    public static final String TYPE_FIND_PASSWORD_CODE = "6";//找回密码验证码
    public static final String TYPE_CHECKED_ACCOUNT_DUPLICATED = "7";//验证账号是否重复

    private JsonObjectRequest jsonObjectRequest;
    /**
     * Shared by all requests: the response listeners read this field rather than the callback
     * parameter, so each new call replaces the receiver of any reply still due.
     */
    private Callback<AccountResult> mCallback;

    public void phoneCodes(AccountUser accountUser, Callback<AccountResult> callback) {
        requestPostWithAccount(accountUser, callback);
    }

    public void register(AccountUser accountUser, Callback<AccountResult> callback) {
        requestPostWithAccount(accountUser, callback);
    }

    public void login(AccountUser accountUser, Callback<AccountResult> callback) {
        requestPostWithAccount(accountUser, callback);
    }

    public void alterPassword(AccountUser accountUser, Callback<AccountResult> callback) {
        requestPostWithAccount(accountUser, callback);
    }

    public void findPassword(AccountUser accountUser, Callback<AccountResult> callback) {
        requestPostWithAccount(accountUser, callback);
    }

    public void getPhoneByAccount(AccountUser accountUser, Callback<AccountResult> callback) {
        requestPostWithAccount(accountUser, callback);
    }

    public void checkedAccountDuplicated(AccountUser accountUser, Callback<AccountResult> callback) {
        requestPostWithAccount(accountUser, callback);
    }

    private void requestPostWithAccount(AccountUser accountUser, final Callback<AccountResult> callback) {
        mCallback = callback;
        JSONObject dataObject = null;
        // 将bean类转换为json
        Gson gson = new Gson();
        String requestJsonParas = gson.toJson(accountUser);
        Logger.e("转化为json后的数据：" + requestJsonParas);
        try {
            /*加密*/
            String encrypt = DesUtil.encode(requestJsonParas, Constants.DESkey, Constants.DESIV);
            // 拼出标准的json字符串
            String jsonData = "{\"data\":\"" + URLEncoder.encode(encrypt) + "\"}";
            dataObject = new JSONObject(jsonData);
            Logger.e("Des加密后又JsonObject转化为字符串后的数据：" + dataObject.toString());
        } catch (Exception e) {
            // If encryption or parsing fails, the stack trace is printed and dataObject stays
            // null, and the request is then queued with that null body object.
            e.printStackTrace();
        }
        // Cancels every queued or running request tagged ACCOUNT_TAG, so a new account action
        // supersedes the previous one and the earlier reply is not delivered.
        VolleyRequestQueue.getRequestQueue().cancelAll(ACCOUNT_TAG);

        jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                URLConstant.ACCOUNT_URL,
                dataObject,// 参数列
                new Response.Listener<JSONObject>() {// 回调
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e(response.toString());
                        AccountResult accountResult = fillDataToAccount(response);
                        mCallback.finish(accountResult);
                    }
                },
                new Response.ErrorListener() {// 异常
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the error's message text reaches the caller, and it is null when
                        // the VolleyError carries no message.
                        mCallback.error(error.getMessage());
                    }
                });
        jsonObjectRequest.setTag(ACCOUNT_TAG);
        // Caching is off, so every POST reaches the server and no earlier reply is reused.
        jsonObjectRequest.setShouldCache(false);
        VolleyRequestQueue.getRequestQueue().add(jsonObjectRequest);
    }

    public AccountResult fillDataToAccount(JSONObject response) {
        AccountResult accountResult = new AccountResult();
        try {
            // getString throws when a key is missing. Fields read before that point keep their
            // values and the rest are not assigned: for example, a reply without VerificationCode
            // yields Code and Msg but no ExpireDate.
            accountResult.Code = response.getString("Code");
            accountResult.Msg = response.getString("Msg");
            accountResult.VerificationCode = response.getString("VerificationCode");
            accountResult.ExpireDate = response.getString("ExpireDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountResult;
    }
}
