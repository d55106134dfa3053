/*
 * First step of password recovery: the user enters an account, which is checked locally and then
 * looked up through the presenter to get the phone bound to it. On a success result the bound
 * phone and account are passed to FindPasswordTwoFragment, which replaces this screen inside the
 * fl_find_password container. The AccountUser and presenter are created in onViewCreated and used
 * by both the click handler and the result callback.
 */
package com.ds.daisi.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.ds.daisi.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class FindPasswordOneFragment extends AccountViewImpl implements View.OnClickListener{

    private EditText mEtUserAccount;
    private Button mBtnNextStep;
    private AccountUser accountUser;
    private AccountPresenter accountPresenter;

    public static FindPasswordOneFragment newInstance(){
        return new FindPasswordOneFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }
    private void initView(View view){

        mEtUserAccount = (EditText)view.findViewById(R.id.et_user_account);
        mBtnNextStep = (Button) view.findViewById(R.id.btn_step_one);
    }
    private void initData(){
        accountUser = new AccountUser();
        accountPresenter = new AccountPresenter(this);
    }

    private void initEvent() {

        mBtnNextStep.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_step_one) {
            //判断帐号格式
            String userAccount = mEtUserAccount.getText().toString().trim();
            // The input is trimmed first, so the space check only rejects spaces inside the
            // account. The length must then be 6 to 18; for example, "  abc123  " is checked as
            // the 6-character "abc123".
            if (TextUtils.isEmpty(userAccount) || !AppDeviceUtils.isValidAccountOrPassword(userAccount) || userAccount.contains(" ")  || userAccount.length()<6||userAccount.length()>18){
                ToastUtils.showToastLong(getActivity(),R.string.again_input_account);
                return;
            }
            accountUser.phone = userAccount;
            // Only phone and type are set for the lookup; this same object later carries the bound
            // phone into step two.
            accountUser.type = AccountManager.TYPE_GET_PHONE;
            //验证数据库是否存在帐号
            accountPresenter.getPhoneByAccount(accountUser,getActivity());

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FindPasswordOneFragment.class.getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FindPasswordOneFragment.class.getCanonicalName());
    }

    @Override
    public void getBindPhoneResult(AccountResult result) {
        super.getBindPhoneResult(result);
        if (result.Code.equals(String.valueOf(1))){
            // On success Msg holds the bound phone rather than a message text.
            accountUser.bindphone = result.Msg;
            replaceFragment(accountUser);
        } else {
            ToastUtils.showToastLong(getActivity(),R.string.again_account_error);
        }
    }

    private void replaceFragment(AccountUser accountUser) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_find_password, FindPasswordTwoFragment.newInstance(accountUser.bindphone,accountUser.phone));
        // Adding to the back stack lets Back return to this step instead of leaving the screen;
        // the entry is named after RegisterOneFragment.
        transaction.addToBackStack(RegisterOneFragment.class.getCanonicalName());
        transaction.commit();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_find_password_one;
    }
}
