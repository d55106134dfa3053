/*
 * First step of sign-up. It validates the account and password input, asks the presenter whether
 * the account already exists and, when it does not, moves to the second step. The click handler
 * hashes the password into md5AfterPassword and keeps it until checkedAccountDuplicatedResult
 * arrives; there it is copied into accountUser before that object is handed to
 * RegisterTwoFragment. onViewCreated runs initView, initData and initEvent in that order, so the
 * views and the presenter exist before any listener can fire.
 */
package com.ds.daisi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.daisi.R;
import com.ds.daisi.activity.TermsOfServiceActivity;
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
 * 注册第一步
 * 输入基本信息页面
 */

public class RegisterOneFragment extends AccountViewImpl implements View.OnClickListener {

    // 用户账户
    private EditText mEdUserAccount;
    // 用户密码
    private EditText mEdUserPassword;
    // 条款
    private TextView mTvLicense;
    // 下一步
    private Button mBtnNextStep;
    private AccountPresenter accountPresenter;
    /**
     * One object is reused across taps; the phone and type are set on each click, and the password
     * is set only after the duplicate check passes.
     */
    private AccountUser accountUser;
    /**
     * 存在相同手机号 的时候
     */
    private static final String DUPLICATED_ACCOUNT = "1";

    // TERMS OF SERVICE
    private static final String licenseText = "点击下一步，同时同意<font color= '#3E81C7'><b>《服务协议》</b></font>";
    /**
     * Holds the hash between the click and the duplicate-check callback.
     */
    private String md5AfterPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    public static RegisterOneFragment newInstance() {
        return new RegisterOneFragment();
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        mEdUserAccount = view.findViewById(R.id.id_user_account);
        mEdUserPassword = view.findViewById(R.id.id_user_password);
        mBtnNextStep = view.findViewById(R.id.id_step_next);
        mTvLicense = view.findViewById(R.id.id_tv_license);
        mTvLicense.setText(Html.fromHtml(licenseText));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        accountUser = new AccountUser();
        accountPresenter = new AccountPresenter(this);
    }

    private void initEvent() {
        mTvLicense.setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_license:
                // 服务协议.
                startActivity(new Intent(getActivity(), TermsOfServiceActivity.class));
                break;
            case R.id.id_step_next:
                // Input is not trimmed, so leading or trailing spaces fail the contains(" ")
                // check.
                String account = mEdUserAccount.getText().toString();
                String password = mEdUserPassword.getText().toString();
                // 第一步
                if (TextUtils.isEmpty(account) ||
                        account.length() < 6
                        || account.length() > 18
                        || account.contains(" ")
                        || !AppDeviceUtils.isValidAccountOrPassword(account)) {
                    ToastUtils.showToastLong(getActivity(), R.string.again_input_account);
                    return;
                }
                if (TextUtils.isEmpty(password) ||
                        password.length() < 6
                        || password.length() > 18
                        || password.contains(" ")
                        || !AppDeviceUtils.isValidAccountOrPassword(password)) {
                    ToastUtils.showToastLong(getActivity(), R.string.again_input_password);
                    return;
                }
                accountUser.phone = account;
                // The type tells the presenter that this request is an account duplicate check.
                accountUser.type = AccountManager.TYPE_CHECKED_ACCOUNT_DUPLICATED;
                // 密码进行md5
                md5AfterPassword = MD5Util.MD5(password);
                Logger.e("注册界面："+accountUser.toString());
                // 请求接口，查看手机号是否已经存在
                accountPresenter.checkedAccountDuplicated(accountUser,getActivity());
                break;
        }
    }

    @Override
    public void checkedAccountDuplicatedResult(AccountResult result) {
        super.checkedAccountDuplicatedResult(result);
        // An empty code does nothing, so the user stays on this step.
        if (!TextUtils.isEmpty(result.Code)) {
            // 存在账号
            if (result.Code.equals(DUPLICATED_ACCOUNT)) {
                ToastUtils.showToastLong(getActivity(), result.Msg);
            } else {
                // 不存在账号
                // 密码进行加密
                accountUser.password = md5AfterPassword;
                // The password is attached only here, after the account is known to be free.
                replaceFragment(accountUser);
            }
        }
    }

    private void replaceFragment(AccountUser accountUser) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.id_fl_register, RegisterTwoFragment.newInstance(accountUser));
        // Adding to the back stack lets Back return from step two to this step.
        transaction.addToBackStack(RegisterOneFragment.class.getCanonicalName());
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end here pairs with the page start in onResume for analytics.
        MobclickAgent.onPageEnd(RegisterOneFragment.class.getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(RegisterOneFragment.class.getCanonicalName());
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_register_one;
    }
}
