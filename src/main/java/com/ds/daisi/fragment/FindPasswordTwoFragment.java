/*
 * Second step of password recovery: shows the bound phone number masked and highlighted, sends a
 * verification-code request for the account, and checks the code the user types before moving to
 * step three. The phone and account come in through the arguments read in onCreate, and the views
 * are set up in onViewCreated. The send button starts a 60-second countdown that also blocks
 * repeat requests. The presenter reports back through codesResult, which keeps the server's code
 * and expiry, and the next-step button checks against that stored result, so it only passes after
 * a successful send.
 */
package com.ds.daisi.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.daisi.R;
import com.ds.daisi.entity.AccountResult;
import com.ds.daisi.entity.AccountUser;
import com.ds.daisi.mvp.managers.AccountManager;
import com.ds.daisi.mvp.presenters.AccountPresenter;
import com.ds.daisi.mvp.viewimpls.AccountViewImpl;
import com.ds.daisi.timer.CountTimer;
import com.ds.daisi.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 找回密码第二步
 */
public class FindPasswordTwoFragment extends AccountViewImpl implements View.OnClickListener {

    /**
     * 绑定的手机号码
     */
    private String bindPhone;
    /**
     * 用户账号
     */
    private String userAccount;

    /**
     * 再次获取验证码的按钮
     */
    private Button mBtnSendCode;
    /**
     * Shows the prompt with the masked phone number; filled once in initView.
     */
    private TextView mTvGetPhone;

    /**
     * Request object reused for each send, and handed to step three when the code checks out.
     */
    private AccountUser accountUser;
    private Button mBtnNextStep;
    private EditText mEtVerityCode;
    /**
     * Created in initData with this fragment as its view, so replies come back through
     * codesResult.
     */
    private AccountPresenter accountPresenter;
    /**
     * Latest successful send result; stays null until codesResult gets Code "1", and the next-step
     * check refuses to go on while it is null.
     */
    private AccountResult accountResult;
    private SubmitTimeCounter submitTimeCounter;
    /**
     * True from a send click until the countdown finishes, so taps during the 60 seconds send
     * nothing.
     */
    private boolean isClickerVerifyCode = false;
    private static final String AREA_CODE_PHONE = "+86";
    private static final String STAR_STAR= "****";
    /**
     * Countdown length and tick in milliseconds: 60 seconds in one-second steps.
     */
    private static final int TOTAL_TIME = 60000;
    private static final int INTERVAL_TIME = 1000;

    /**
     * Phone and account are stored under the class's canonical and simple names, two distinct keys
     * that onCreate reads back.
     */
    public static FindPasswordTwoFragment newInstance(String bindPhone,String userAccount) {

        FindPasswordTwoFragment fragment = new FindPasswordTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FindPasswordTwoFragment.class.getCanonicalName(), bindPhone);
        bundle.putString(FindPasswordTwoFragment.class.getSimpleName(), userAccount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to empty strings rather than null.
            bindPhone = getArguments().getString(FindPasswordTwoFragment.class.getCanonicalName(), "");
            userAccount = getArguments().getString(FindPasswordTwoFragment.class.getSimpleName(), "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
        initEvent();
    }
    private void initView(View view) {

        mBtnNextStep = view.findViewById(R.id.btn_step_two);
        mBtnSendCode = view.findViewById(R.id.id_send_codes);
        mTvGetPhone = view.findViewById(R.id.id_phone_message);
        mEtVerityCode = view.findViewById(R.id.id_input_codes);

        // Masking needs bindPhone to hold at least 11 characters; for "12345678901" the prefix is
        // "123" and the suffix "8901", giving "123****8901".
        String phonePrefix = bindPhone.substring(0, 3);
        String phoneSuffix = bindPhone.substring(7, 11);
        String maskedPhone = phonePrefix + STAR_STAR + phoneSuffix;
        Logger.e("带星号的手机号：" + maskedPhone);
        // The masked number is formatted into verify_message, then getTextPartColor colors the
        // "+86" area code and the masked number inside it.
        String message = getString(R.string.verify_message, maskedPhone);
        mTvGetPhone.setText(getTextPartColor(message, AREA_CODE_PHONE, maskedPhone));
    }

    private void initData() {

        accountUser = new AccountUser();
        accountPresenter = new AccountPresenter(this);
        submitTimeCounter = new SubmitTimeCounter(TOTAL_TIME, INTERVAL_TIME);
    }

    private void initEvent() {

        mBtnSendCode.setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_send_codes:

                // While a countdown runs the click is ignored.
                if (!isClickerVerifyCode) {

                    //userAccount为用户名，不是手机号
                    accountUser.phone = userAccount;
                    accountUser.bindphone = bindPhone;
                    //找回密码
                    accountUser.type = AccountManager.TYPE_FIND_PASSWORD_CODE;
                    // The flag and timer are set before the request goes out, so the button locks
                    // at once whatever the reply.
                    isClickerVerifyCode = true;
                    submitTimeCounter.start();
                    Logger.e("accounter:" + accountUser.toString());
                    accountPresenter.phoneCodes(getActivity(), accountUser);
                }
                break;
            case R.id.btn_step_two:
                // Checks run in order: empty input, then no stored send result, then code match,
                // then expiry.
                String verityCode = mEtVerityCode.getText().toString().trim();
                if (TextUtils.isEmpty(verityCode)) {
                    ToastUtils.showToastLong(getActivity(), R.string.not_input_codes);
                    return;
                }
                if (accountResult == null || TextUtils.isEmpty(accountResult.VerificationCode)) {
                    ToastUtils.showToastLong(getActivity(), R.string.clicker_send_codes);
                    return;
                }
                //修改当前时间格式
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                //当前时间
                Date date = new Date(System.currentTimeMillis());
                Logger.e("当前时间：" + date);
                // Both times are cut to whole seconds before comparing.
                long nowTime = date.getTime() / 1000;
                // Stays 0 if ExpireDate fails to parse, so the expiry check below fails and the
                // user sees the timeout message.
                long codesTime = 0;
                try {
                    //验证码过期时间
                    codesTime = simpleDateFormat.parse(accountResult.ExpireDate).getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (accountResult.VerificationCode.equals(verityCode)) {
                    //判断验证码是否在有效期内
                    if (codesTime > nowTime) {
                        Logger.e("accounter:" + accountUser.toString());
                        //停止倒计时验证码
                        submitTimeCounter.cancel();
                        mBtnSendCode.setText(getString(R.string.send_codes));
                        mBtnSendCode.setBackgroundResource(R.drawable.bg_blue_box);
                        replaceFragment(accountUser);
                    } else {
                        ToastUtils.showToastLong(getActivity(), R.string.pin_timeout);
                    }
                } else {
                    ToastUtils.showToastLong(getActivity(), R.string.error_codes);
                }

                break;
        }
    }

    /**
     * 改变TextViwe文字的颜色
     *
     * @param s             完整文本
     * @param areaCodePhone 区号
     * @param bindPhone     手机号码
     * @return Spanned
     */
    public SpannableStringBuilder getTextPartColor(String s, String areaCodePhone, String bindPhone) {

        // Assumes s contains areaCodePhone; the span covers its characters, e.g. "+86" found at
        // index 5 colors indexes 5 to 7 (end 8 is exclusive).
        int areaBeginTag = s.indexOf(areaCodePhone);
        int areaEndTag = areaCodePhone.length() + areaBeginTag;

        SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3F7FC6"));
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right at the end of the range take the color
        // too.
        spannableString.setSpan(span, areaBeginTag, areaEndTag, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // With no number given only the area code is colored.
        if (TextUtils.isEmpty(bindPhone)) {
            return spannableString;
        } else {
            // Uses the first place the number appears in s.
            int bindBeginTag = s.indexOf(bindPhone);
            int bindEndTag = bindPhone.length() + bindBeginTag;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3F7FC6")), bindBeginTag, bindEndTag, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableString;
        }

    }


    @Override
    public void codesResult(AccountResult accountResult) {
        // Only Code "1" counts as success; any other code shows a failure toast and leaves any
        // earlier result in place. The countdown keeps running either way.
        if (accountResult.Code.equals(String.valueOf(1))) {
            this.accountResult = accountResult;
        } else {
            ToastUtils.showToastLong(getActivity(), R.string.get_codes_fail);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its callbacks do not reach this fragment's buttons after destroy.
        submitTimeCounter.cancel();
        super.onDestroy();
    }

    /**
     * 总时间是60秒间隔1秒
     */
    class SubmitTimeCounter extends CountTimer {

        public SubmitTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Skips UI updates once the fragment has no activity.
            if (getActivity() != null) {
                mBtnSendCode.setBackgroundResource(R.drawable.bg_press_gray);
                // Integer division shows whole seconds, e.g. 59500 ms left shows 59.
                mBtnSendCode.setText(millisUntilFinished / 1000 + "秒重新获取");
            }
        }

        @Override
        public void onFinish() {
            mBtnSendCode.setBackgroundResource(R.drawable.bg_blue_box);
            if (isAdded()) {
                mBtnSendCode.setText(getString(R.string.send_codes));
            }
            // Allows another send request.
            isClickerVerifyCode = false;
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_find_password_two;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end analytics are paired with onResume and onPause under the same name.
        MobclickAgent.onPageStart(FindPasswordTwoFragment.class.getCanonicalName());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FindPasswordTwoFragment.class.getCanonicalName());
    }

    /**
     * Hides this step rather than removing it and adds step three into the fl_find_password
     * container on the back stack, so Back returns to this step.
     */
    private void replaceFragment(AccountUser accountUser) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this);
        ft.add(R.id.fl_find_password, FindPasswordThreeFragment.newInstance(accountUser));
        ft.addToBackStack(RegisterOneFragment.class.getCanonicalName());
        ft.commit();
    }
}
