/*
 * Login screen: fills in the last saved account, validates the typed account and password, and
 * sends a login request through the presenter with the password passed through MD5Util.MD5.
 * initData loads saved preferences into the views, onClick handles unlocking, clearing, login and
 * forgot-password, and loginResult saves the account on success and then acts on the entry type
 * given to newInstance. The user_message preferences are state shared by these steps: account,
 * is_studio and is_login.
 */
package com.ds.daisi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.daisi.R;
import com.ds.daisi.activity.ElfinPayActivity;
import com.ds.daisi.activity.FindPasswordActivity;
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

/**
 * 登录界面
 */
public class LoginFragment extends AccountViewImpl implements View.OnClickListener
{

    private TextView mTvForgetPassword;
    private Button mBtnLogin;
    private AccountPresenter accountPresenter;
    private AccountUser accountUser;
    private SharedPreferences mSharePre;
    private String account;
    private EditText mEtUserAccount;
    private EditText mEtUserPassword;
    private ImageView mImgClearEdit;
    /**
     * Entry point given to newInstance; -1 when no value was stored.
     */
    private int typeLogin;
    /**
     * usertype values sent with the request: USER_NORMAL by default, USER_STUDIO when the studio
     * box is ticked.
     */
    public static final String USER_NORMAL = "1";
    public static final String USER_STUDIO = "2";
    /**
     * Values for typeLogin that tell loginResult what to do after a successful login.
     */
    public static final int LOGIN_BY_PAY = 1;
    public static final int LOGIN_BY_FLOAT = 2;
    public static final int LOGIN_BY_REGISTER = 3;
    public static final int LOGIN_BY_MAIN = 4;
    private CheckBox mCbStudio;

    public static LoginFragment newInstance(int type)
    {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LoginFragment.class.getCanonicalName(), type);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing value falls back to -1, which matches none of the LOGIN_BY constants.
            typeLogin = getArguments().getInt(LoginFragment.class.getCanonicalName(),-1);
        }
        Logger.e("onCreate"+ typeLogin);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LoginFragment.class.getCanonicalName());
        // mSharePre is set in initData from onViewCreated, which runs before onResume, so it is
        // ready here; rereading picks up an account saved while this screen was away.
        account = mSharePre.getString("account", "");
        if (mEtUserAccount != null) {
            mEtUserAccount.setText(account);
        }
        Logger.e("onResume"+ mEtUserAccount);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LoginFragment.class.getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view)
    {

        mTvForgetPassword = view.findViewById(R.id.id_forget_password);
        mBtnLogin = view.findViewById(R.id.id_login);
        mEtUserAccount = view.findViewById(R.id.id_phone_number);
        mEtUserPassword = view.findViewById(R.id.id_input_password);
        mImgClearEdit = (ImageView) view.findViewById(R.id.id_img_clear_edittext);
        mCbStudio = view.findViewById(R.id.id_cb_studio);
    }

    private void initData()
    {
        accountPresenter = new AccountPresenter(this);
        accountUser = new AccountUser();
        // Private preferences file shared with loginResult, which writes the account and login
        // state.
        mSharePre = getActivity().getSharedPreferences("user_message", Context.MODE_PRIVATE);
        account = mSharePre.getString("account", "");
        boolean isStudio = mSharePre.getBoolean("is_studio", false);
        if(isStudio){
            mCbStudio.setChecked(true);
        }
        Logger.e("account：" + account);
        mEtUserAccount.setText(account);
        // A saved account makes the field non-focusable, so a tap fires the click listener instead
        // of opening the keyboard.
        if (!TextUtils.isEmpty(account))
        {
            mEtUserAccount.setFocusable(false);
        }
    }

    private void initEvent()
    {
        mTvForgetPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mEtUserAccount.setOnClickListener(this);
        mImgClearEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The first tap on a locked account field makes it editable and drops the listener, so
            // later taps just edit as usual.
            case R.id.id_phone_number:
                mEtUserAccount.setFocusable(true);
                mEtUserAccount.setFocusableInTouchMode(true);
                mEtUserAccount.setOnClickListener(null);
                mEtUserAccount.requestFocus();
                break;
            // Same unlock as above, and also clears the text.
            case R.id.id_img_clear_edittext:
                mEtUserAccount.setFocusable(true);
                mEtUserAccount.setFocusableInTouchMode(true);
                mEtUserAccount.setOnClickListener(null);
                mEtUserAccount.requestFocus();
                mEtUserAccount.setText("");
                break;
            case R.id.id_login:
                String inputAccount = mEtUserAccount.getText().toString();
                String inputPassword = mEtUserPassword.getText().toString();
                // The account must be non-empty, pass AppDeviceUtils.isValidAccountOrPassword,
                // hold no space and be 6 to 18 characters; e.g. a 5-character account is rejected.
                if (TextUtils.isEmpty(inputAccount) || !AppDeviceUtils.isValidAccountOrPassword(inputAccount)
                        || inputAccount.contains(" ") || inputAccount.length() < 6 || inputAccount.length() > 18)
                {
                    ToastUtils.showToastLong(getActivity(), R.string.again_input_account);
                    return;
                }
                // The password gets the same rules as the account.
                if (TextUtils.isEmpty(inputPassword) || !AppDeviceUtils.isValidAccountOrPassword(inputPassword)
                        || inputPassword.contains(" ") || inputPassword.length() < 6 || inputPassword.length() > 18)
                {
                    ToastUtils.showToastLong(getActivity(), R.string.again_input_password);
                    return;
                }

                accountUser.phone = inputAccount;
                // Only the MD5Util.MD5 result is put on the request, not the typed password.
                accountUser.password = MD5Util.MD5(inputPassword);

                accountUser.packagename = getActivity().getPackageName();
                accountUser.type = AccountManager.TYPE_LOGIN;
                // The studio choice is written with commit before sending, so it is saved whether
                // or not login succeeds.
                if (mCbStudio.isChecked()){
                    accountUser.usertype=USER_STUDIO;
                    mSharePre.edit().putBoolean("is_studio",true).commit();
                }
                else {
                    accountUser.usertype=USER_NORMAL;
                    mSharePre.edit().putBoolean("is_studio",false).commit();
                }
                accountPresenter.login(getActivity(), accountUser);
                break;
            case R.id.id_forget_password:
                startActivity(new Intent(getActivity(), FindPasswordActivity.class));
                break;
        }
    }

    @Override
    public void loginResult(AccountResult accountResult)
    {
        // The base class handling runs first, then this screen's own steps.
        super.loginResult(accountResult);

        // Code "1" is success: show the message, store the account used and set is_login.
        if (accountResult.Code.equals(String.valueOf(1)))
        {
            ToastUtils.showToastShort(getActivity(), accountResult.Msg);
            SharedPreferences.Editor edit = mSharePre.edit();
            // Stores accountUser.phone, the account from the last login click.
            edit.putString("account", accountUser.phone);
            edit.putBoolean("is_login", true);
            edit.apply();

            // LOGIN_BY_PAY and -1 have no case, so for those the screen stays open after success.
            switch (typeLogin){
                case LOGIN_BY_FLOAT://悬浮框处点击登录
                    getActivity().finish();
                    break;
                case LOGIN_BY_REGISTER://注册页面点击登录
                    getActivity().startActivity(new Intent(getActivity(), ElfinPayActivity.class));
                    break;
                case LOGIN_BY_MAIN://主页点击登录 finish当前activity
                    getActivity().finish();
                    break;
            }

        } else if (accountResult.Code.equals(String.valueOf(-1)))
        {
            ToastUtils.showToastShort(getActivity(), accountResult.Msg);
        }
    }

    @Override
    public int getFragmentLayoutId()
    {
        return R.layout.fragment_login;
    }
}
