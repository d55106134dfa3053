/*
 * Final step of password recovery: the user types a new password, which is validated, hashed and
 * sent as a find-password request. The request is built on the AccountUser handed over by
 * newInstance. On a success result the account is saved in the "user_message" preferences and the
 * host activity finishes; otherwise a failure toast is shown. The presenter and preferences are
 * created in initView, so clicks and results need the view to have been created.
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

public class FindPasswordThreeFragment extends AccountViewImpl implements View.OnClickListener {

    private EditText mEditPassword;
    private Button mBtnComplete;
    private AccountUser mAccountUser;
    private AccountPresenter mAccountPresenter;
    private SharedPreferences mSharePre;

    public static FindPasswordThreeFragment newInstance(AccountUser accountUser) {
        FindPasswordThreeFragment fragmentThree = new FindPasswordThreeFragment();
        Bundle bundle = new Bundle();
        // The AccountUser travels as a Parcelable keyed by this class's canonical name, the same
        // key onCreate reads back.
        bundle.putParcelable(FindPasswordThreeFragment.class.getCanonicalName(), accountUser);
        fragmentThree.setArguments(bundle);
        return fragmentThree;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mAccountUser is only set here, so the fragment must be created through newInstance
            // for onClick to have a user to fill.
            mAccountUser = getArguments().getParcelable(FindPasswordThreeFragment.class.getCanonicalName());
            Logger.e("找回密码：" + mAccountUser.toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mAccountPresenter = new AccountPresenter(this);
        mSharePre = getActivity().getSharedPreferences("user_message", Context.MODE_PRIVATE);
        mEditPassword = (EditText) view.findViewById(R.id.id_input_password);
        mBtnComplete = (Button) view.findViewById(R.id.id_step_complete);
        mBtnComplete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_step_complete) {
            String password = mEditPassword.getText().toString();
            // These are the same rules as the other account screens: non-empty, accepted by
            // isValidAccountOrPassword, no spaces, and 6 to 18 characters.
            if (TextUtils.isEmpty(password) || !AppDeviceUtils.isValidAccountOrPassword(password) || password.contains(" ") || password.length()<6||password.length()>18){
                ToastUtils.showToastLong(getActivity(),R.string.again_input_password);
                return;
            }
            mAccountUser.type = AccountManager.TYPE_FIND_PASSWORD;
            // bindphone is cleared so the bound phone from the earlier steps is dropped from this
            // request. The password goes out as an MD5 hash with the forget-password code type.
            mAccountUser.bindphone = null;
            mAccountUser.password = MD5Util.MD5(password);
            mAccountUser.codetype = AccountManager.CODE_TYPE_FORGET_PASSWORD;
            Logger.e("找回密码:"+mAccountUser.toString());
            mAccountPresenter.findPassword(getActivity(),mAccountUser);
        }
    }

    @Override
    public void alterAndFindPasswordResult(AccountResult result) {
        Logger.e("找回密码：" + result.toString()+"   ==="+mAccountUser.phone);
        if(result.Code.equals(String.valueOf(1))) {
            // commit writes the account synchronously, before finish is called.
            mSharePre.edit().putString("account",mAccountUser.phone).commit();
            ToastUtils.showToastShort(getActivity(),R.string.find_password_successful);
            getActivity().finish();
        } else {
            ToastUtils.showToastShort(getActivity(),R.string.find_password_fail);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FindPasswordThreeFragment.class.getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FindPasswordThreeFragment.class.getCanonicalName());
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_find_password_three;
    }
}
