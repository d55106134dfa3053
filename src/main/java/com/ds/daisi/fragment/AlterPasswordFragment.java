/*
 * Lets a signed-in user change their password and then signs them in again with the new one. A
 * click on the complete button validates both fields, hashes them with MD5Util and sends an
 * alter-password request through the presenter. On a success result the same AccountUser is reused
 * as a login request. When that login also succeeds, the account and a logged-in flag go into the
 * "user_message" preferences and the host activity finishes. The presenter, AccountUser and
 * preferences are created in onViewCreated, so clicks and results depend on that having run.
 */
package com.ds.daisi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ds.daisi.R;
import com.ds.daisi.entity.AccountResult;
import com.ds.daisi.entity.AccountUser;
import com.ds.daisi.mvp.managers.AccountManager;
import com.ds.daisi.mvp.presenters.AccountPresenter;
import com.ds.daisi.mvp.viewimpls.AccountViewImpl;
import com.ds.daisi.util.AppDeviceUtils;
import com.ds.daisi.util.MD5Util;
import com.ds.daisi.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class AlterPasswordFragment extends AccountViewImpl implements View.OnClickListener{

    private EditText mEtOldPassword,mEtNewPassword;
    private Button mBtnComplete;
    private SharedPreferences mSharePre;
    private AccountPresenter accountPresenter;
    private String userAccount;
    private AccountUser accountUser;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AlterPasswordFragment.class.getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AlterPasswordFragment.class.getCanonicalName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The account comes only from the "account" argument that newInstance puts in; without
            // arguments userAccount stays null.
            userAccount = getArguments().getString("account");
        }
    }

    public static AlterPasswordFragment newInstance(String account){
       AlterPasswordFragment fragment = new AlterPasswordFragment();
       Bundle bundle = new Bundle();
       bundle.putString("account",account);
       fragment.setArguments(bundle);
       return  fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initEvent, because initEvent attaches the listener to the
        // button that initView looks up.
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_alter_password;
    }

    private void initData() {
        mSharePre = getActivity().getSharedPreferences("user_message", Context.MODE_PRIVATE);
        accountUser = new AccountUser();
        accountPresenter = new AccountPresenter(this);
    }

    private void initView(View view){
        mBtnComplete = (Button) view.findViewById(R.id.btn_complete_operate);
        mEtNewPassword = (EditText)view.findViewById(R.id.et_new_password);
        mEtOldPassword = (EditText) view.findViewById(R.id.et_old_password);
    }

    private void initEvent() {
        mBtnComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_complete_operate) {
            String oldPassword = mEtOldPassword.getText().toString();
            String newPassword = mEtNewPassword.getText().toString();

            // Each field must be non-empty, pass isValidAccountOrPassword, contain no space and be
            // 6 to 18 characters long. For example, a 5-character "abc12" or any 19-character
            // entry is rejected here and nothing is sent.
            if (TextUtils.isEmpty(oldPassword) || !AppDeviceUtils.isValidAccountOrPassword(oldPassword) || oldPassword.contains(" ") || oldPassword.length()<6||oldPassword.length()>18 ){
                ToastUtils.showToastLong(getActivity(),R.string.again_input_old_password);
                return;
            }
            if (TextUtils.isEmpty(newPassword)||!AppDeviceUtils.isValidAccountOrPassword(newPassword)||newPassword.contains(" ") || newPassword.length()<6||newPassword.length()>18){
                ToastUtils.showToastLong(getActivity(),R.string.again_input_new_password);
                return;
            }
            // Both passwords go into the request as MD5 hashes rather than as typed, and type
            // marks the request as a password change.
            accountUser.phone = userAccount;
            accountUser.password = MD5Util.MD5(oldPassword);
            accountUser.newpassword = MD5Util.MD5(newPassword);
            accountUser.type = AccountManager.TYPE_ALTER_PASSWORD;
            Logger.e("修改密码："+ accountUser.toString());
            accountPresenter.alterPassword(getActivity(),accountUser);
        }
    }

    @Override
    public void alterAndFindPasswordResult(AccountResult result) {
        super.alterAndFindPasswordResult(result);
          Logger.e(result.toString());
        // A Code of "1" counts as success. The stored user is then turned into a login request,
        // and the new hash is copied into password before newpassword is cleared, so the login
        // uses the new password.
        if (result.Code.equals(String.valueOf(1))){
            ToastUtils.showToastShort(getActivity(),result.Msg);
            accountUser.type = AccountManager.TYPE_LOGIN;
            accountUser.packagename = getActivity().getPackageName();
            accountUser.usertype = LoginFragment.USER_NORMAL;
            accountUser.password = accountUser.newpassword;
            accountUser.newpassword = null;
            Logger.e("accountUser"+accountUser.toString());
            accountPresenter.login(getActivity(),accountUser);
        } else if (result.Msg.equals(getString(R.string.verity_password_fail))){
            ToastUtils.showToastShort(getActivity(),R.string.again_input_old_password);
        }
    }

    @Override
    public void loginResult(AccountResult result) {
        super.loginResult(result);
        if (result.Code.equals(String.valueOf(1))){
          Logger.e("注册成功后的立即登录:"+result.toString());
            // Saving account and is_login before finishing leaves the signed-in state in
            // "user_message" for other readers; a failed login skips this and keeps the screen
            // open.
            SharedPreferences.Editor edit = mSharePre.edit();
            edit.putString("account",accountUser.phone);
            edit.putBoolean("is_login",true);
            edit.apply();
            getActivity().finish();
        }
    }
}
