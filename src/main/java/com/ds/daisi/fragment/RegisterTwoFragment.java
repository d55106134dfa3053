/*
 * The user enters a phone number to request a verification code, and this fragment checks the
 * typed code against the one the server returned before it registers. A 60-second counter blocks a
 * second request while it runs. When registration succeeds, registerResult logs in with the same
 * AccountUser. When login succeeds, loginResult saves the account to preferences and closes the
 * activity. The presenter reports back through codesResult, registerResult and loginResult, which
 * this class overrides from AccountViewImpl.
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
import com.ds.daisi.timer.CountTimer;
import com.ds.daisi.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 注册第二步
 * 绑定手机号，校验验证码后注册并登录
 */
public class RegisterTwoFragment extends AccountViewImpl implements View.OnClickListener {

    /**
     * This is the countdown length in ms. onTick divides the remaining milliseconds by 1000, so 59
     * 500 ms left shows as 59 with the remainder dropped.
     */
    private static final int TOTAL_TIME = 60000;
    private static final int INTERVAL_TIME = 1000;

    private EditText mEtBindPhone;
    private EditText mEtVerityCode;
    private Button mBtnSendCode;
    private AccountUser accountUser;
    private AccountPresenter accountPresenter;
    private AccountResult codesResult;
    private SubmitTimeCounter submitTimeCounter;
    /**
     * Set from a code request until the counter finishes; while it is true, further send taps are
     * ignored.
     */
    private boolean isClickerVerifyCode = false;

    public static RegisterTwoFragment newInstance(AccountUser accountUser) {
        RegisterTwoFragment fragment = new RegisterTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(RegisterTwoFragment.class.getCanonicalName(), accountUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the user built in the first step. The same object is changed and reused for the
        // code, register and login requests.
        accountUser = getArguments().getParcelable(RegisterTwoFragment.class.getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtBindPhone = view.findViewById(R.id.id_bind_phone);
        mEtVerityCode = view.findViewById(R.id.id_input_codes);
        mBtnSendCode = view.findViewById(R.id.id_send_codes);
        mBtnSendCode.setOnClickListener(this);
        view.findViewById(R.id.id_step_register).setOnClickListener(this);
        accountPresenter = new AccountPresenter(this);
        submitTimeCounter = new SubmitTimeCounter(TOTAL_TIME, INTERVAL_TIME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_send_codes:
                String phone = mEtBindPhone.getText().toString().trim();
                // Accepts 11 digits beginning with 1: 13812345678 passes, while 23812345678 and
                // 1381234567 fail.
                if (!phone.matches("1\\d{10}")) {
                    ToastUtils.showToastLong(getActivity(), R.string.again_input_phone);
                    return;
                }
                // The flag and counter start before the request returns, so the button stays
                // locked for the 60 seconds whatever the reply.
                if (!isClickerVerifyCode) {
                    accountUser.bindphone = phone;
                    accountUser.type = AccountManager.TYPE_FIND_PASSWORD_CODE;
                    accountUser.codetype = AccountManager.CODE_TYPE_REGISTER;
                    isClickerVerifyCode = true;
                    submitTimeCounter.start();
                    accountPresenter.phoneCodes(getActivity(), accountUser);
                }
                break;
            case R.id.id_step_register:
                String verityCode = mEtVerityCode.getText().toString().trim();
                if (TextUtils.isEmpty(verityCode)) {
                    ToastUtils.showToastLong(getActivity(), R.string.not_input_codes);
                    return;
                }
                // codesResult is set only by a successful codesResult callback, so registering
                // before a code was received is refused.
                if (codesResult == null || TextUtils.isEmpty(codesResult.VerificationCode)) {
                    ToastUtils.showToastLong(getActivity(), R.string.clicker_send_codes);
                    return;
                }
                if (!codesResult.VerificationCode.equals(verityCode)) {
                    ToastUtils.showToastLong(getActivity(), R.string.error_codes);
                    return;
                }
                // An expiry that cannot be parsed leaves 0, which the check below treats as
                // expired.
                long codesTime = 0;
                try {
                    codesTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(codesResult.ExpireDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Example: an expiry of 12:00:30 passes at 12:00:00 and fails from 12:00:30 on,
                // because equal counts as expired.
                if (codesTime <= System.currentTimeMillis()) {
                    ToastUtils.showToastLong(getActivity(), R.string.pin_timeout);
                    return;
                }
                // Stops the countdown once the code is accepted.
                submitTimeCounter.cancel();
                accountUser.type = AccountManager.TYPE_REGISTER;
                accountUser.packagename = getActivity().getPackageName();
                accountUser.usertype = LoginFragment.USER_NORMAL;
                accountPresenter.register(getActivity(), accountUser);
                break;
        }
    }

    @Override
    public void codesResult(AccountResult accountResult) {
        // Code is compared with the string "1". Any other value keeps the previous codesResult.
        if (accountResult.Code.equals(String.valueOf(1))) {
            codesResult = accountResult;
        } else {
            ToastUtils.showToastLong(getActivity(), R.string.get_codes_fail);
        }
    }

    @Override
    public void registerResult(AccountResult result) {
        ToastUtils.showToastShort(getActivity(), result.Msg);
        // Logs in with the same AccountUser, after switching its type to login and clearing
        // codetype.
        if (result.Code.equals(String.valueOf(1))) {
            accountUser.type = AccountManager.TYPE_LOGIN;
            accountUser.codetype = null;
            accountPresenter.login(getActivity(), accountUser);
        }
    }

    @Override
    public void loginResult(AccountResult result) {
        if (result.Code.equals(String.valueOf(1))) {
            SharedPreferences.Editor edit = getActivity().getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
            // Saves accountUser.phone, not the bound phone, as the account the password-change
            // page later reads.
            edit.putString("account", accountUser.phone);
            edit.putBoolean("is_login", true);
            edit.apply();
            getActivity().finish();
        } else {
            ToastUtils.showToastShort(getActivity(), result.Msg);
        }
    }

    @Override
    public void onDestroy() {
        // The counter is created only in onViewCreated, so it can be null here. Cancelling it
        // stops ticks from touching the button after the fragment is destroyed.
        if (submitTimeCounter != null) {
            submitTimeCounter.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page statistic keyed by the class name; onPause ends it with the same
        // key.
        MobclickAgent.onPageStart(RegisterTwoFragment.class.getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RegisterTwoFragment.class.getCanonicalName());
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_register_two;
    }

    /**
     * 总时间是60秒间隔1秒
     */
    class SubmitTimeCounter extends CountTimer {

        SubmitTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks may still arrive after the fragment is detached, hence the getActivity check.
            if (getActivity() != null) {
                mBtnSendCode.setBackgroundResource(R.drawable.bg_press_gray);
                mBtnSendCode.setText(millisUntilFinished / 1000 + "秒重新获取");
            }
        }

        @Override
        public void onFinish() {
            // The flag is cleared even when the fragment is detached, which allows sending again.
            // Only the text needs a resource lookup, hence isAdded.
            mBtnSendCode.setBackgroundResource(R.drawable.bg_blue_box);
            if (isAdded()) {
                mBtnSendCode.setText(getString(R.string.send_codes));
            }
            isClickerVerifyCode = false;
        }
    }
}
