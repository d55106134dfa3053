/*
 * Lets the user activate a registration code that is typed in or scanned, and shows buy buttons
 * built from a shared config list. Activation has two steps. The query presenter checks the code
 * first. onQuerySuc then either asks the user whether to stack the new code onto the current one
 * or goes straight on, and in both cases sends a message through MyHandler, which calls the bind
 * presenter with 0 or 1. Bind results update the app-wide regCode and ExpireTime, write or delete
 * a status file and post an event. oldRegCode comes in through the arguments and is replaced after
 * each successful bind.
 */
package com.ds.daisi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyjh.feedback.lib.executor.ThreadPoolProxyFactory;
import com.cyjh.mq.sdk.MqRunner;
import com.cyjh.share.bean.response.BaseResponseInfo;
import com.cyjh.share.bean.response.BuyRegCodeConfigInfo;
import com.cyjh.share.config.MyConfig;
import com.cyjh.share.util.AppUtils;
import com.cyjh.share.util.GsonExUtil;
import com.cyjh.share.util.ToastUtils;
import com.ds.daisi.AppContext;
import com.ds.daisi.R;
import com.ds.daisi.dialog.TipsDialog;
import com.ds.daisi.entity.BindRegCodeResponse;
import com.ds.daisi.entity.MsgItem;
import com.ds.daisi.entity.ParamsWrap;
import com.ds.daisi.entity.RegCodeInfoResponse;
import com.ds.daisi.entity.RegCodeStatusInfo;
import com.ds.daisi.manager.DialogManager;
import com.ds.daisi.mvp.presenters.news.BindRegisterCodePresenter;
import com.ds.daisi.mvp.presenters.news.QueryRegCodeInfoPresenter;
import com.ds.daisi.mvp.views.BindRegCodeView;
import com.ds.daisi.mvp.views.QueryRegCodeView;
import com.ds.daisi.util.IntentUtils;
import com.ds.daisi.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册码激活的Fragment
 */

public class RegisterCodeActivationFragment extends BaseFragement implements View.OnClickListener, BindRegCodeView, QueryRegCodeView {
    private static final String TAG = RegisterCodeActivationFragment.class.getSimpleName();

    private EditText mEdRegisterCodeInput;
    /**
     * The code being activated. It is set by the activate button from the trimmed input, or by a
     * scan result. The query, the bind and both bind callbacks read it, so it must be set before
     * queryRegCodeInfo runs.
     */
    private String regCode;
    /**
     * Request code for the scan activity; onActivityResult only acts on results that carry this
     * value.
     */
    public static final int REQUEST_CODE = 1003;
    /**
     * 注册码绑定
     */
    private BindRegisterCodePresenter mBindRegisterCodePresenter;
    /**
     * 查询注册码信息
     */
    private QueryRegCodeInfoPresenter mQueryRegCodeInfoPresenter;
    /**
     * 当前正在使用的注册码
     */
    private String oldRegCode;
    /**
     * 无注册码的提示
     */
    private TextView mTvTipsNoRegCode;
    /**
     * 购买布局
     */
    private LinearLayout mLLRegCodeBuy;
    /**
     * The four buy buttons and the three divider lines between them; initAfterView fills them by
     * index from the buy config list.
     */
    private TextView mTvDay;
    private TextView mTvWeek;
    private TextView mTvMonth;
    private View mLineDay;
    private View mLineWeek;
    private View mLineMonth;
    private TextView mTvPermanentCard;

    /**
     * Set when an activation request starts. It is cleared by the delayed runnable after 3000 ms
     * or by either bind callback, and taps in between are ignored.
     */
    private boolean isPreventRepeatedClick = false;//防止重复点击
    /**
     * Created at the end of initAfterView; onClick and the query dialog buttons rely on it being
     * non-null.
     */
    private MyHandler mHandler;
    /**
     * The what value handled by MyHandler; obj carries the superpose flag, 0 or 1.
     */
    public static final int ACTIVATION_REGISTRATION_CODE = 0X111;


    /**
     * Stores the code in the arguments bundle, keyed by this class's canonical name; onViewCreated
     * reads it back with the same key.
     */
    public static RegisterCodeActivationFragment newInstance(String oldRegCode) {
        RegisterCodeActivationFragment registerFragment = new RegisterCodeActivationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RegisterCodeActivationFragment.class.getCanonicalName(), oldRegCode);
        registerFragment.setArguments(bundle);
        return registerFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read before initView so that initView can prefill the input with the
        // old code.
        if (getArguments() != null) {
            oldRegCode = getArguments().getString(RegisterCodeActivationFragment.class.getCanonicalName());
        }
        initView(view);
        initAfterView();
    }

    private void initAfterView() {
        // With a null or empty config list only the no-code tip is shown, and the buy layout is
        // left as the layout file sets it.
        if (ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos == null || ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos.size() <= 0) {
            mTvTipsNoRegCode.setVisibility(View.VISIBLE);
        } else {
            // Config entry i drives button i and divider i.
            TextView[] regcodeBuyViews = {mTvDay, mTvWeek, mTvMonth, mTvPermanentCard};
            View[] regcodeBuyLineViews = {mLineDay, mLineWeek, mLineMonth};
            mLLRegCodeBuy.setVisibility(View.VISIBLE);
            mTvTipsNoRegCode.setVisibility(View.GONE);
            for (int i = 0; i < ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos.size(); i++) {
                final BuyRegCodeConfigInfo buyRegCodeConfigInfo = ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos.get(i);
                final TextView regCodeBuyView = regcodeBuyViews[i];
                regCodeBuyView.setVisibility(View.VISIBLE);
                regCodeBuyView.setText(buyRegCodeConfigInfo.ButtonName);
                // A divider is shown after every button but the last. For example, with three
                // entries dividers 0 and 1 are shown and divider 2 keeps its layout visibility.
                if (i < ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos.size() - 1) {
                    regcodeBuyLineViews[i].setVisibility(View.VISIBLE);
                }
                regCodeBuyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception thrown while building or starting the VIEW intent, such as
                        // no activity able to handle it, is caught and shown as an invalid-address
                        // toast.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(buyRegCodeConfigInfo.BuyLinkUrl);//此处填链接
                            intent.setData(content_url);
                            // When no preferred app handles the link, the intent is pinned to the
                            // stock browser activity by class name.
                            if (!hasPreferredApplication(getActivity(), intent)) {
                                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToastLong(getActivity(), getString(R.string.invalid_url_address));
                        }
                    }
                });
            }
        }
        mHandler = new MyHandler(this);
    }

    /**
     * 初始化视图
     */
    private void initView(View rootView) {
        mEdRegisterCodeInput = rootView.findViewById(R.id.register_number);
        mTvTipsNoRegCode = rootView.findViewById(R.id.tv_empty_msg);
        mLLRegCodeBuy = rootView.findViewById(R.id.ll_registration_buy);
        mTvDay = rootView.findViewById(R.id.tv_day);
        mTvWeek = rootView.findViewById(R.id.tv_week);
        mTvMonth = rootView.findViewById(R.id.tv_month);
        mLineDay = rootView.findViewById(R.id.line_day);
        mLineWeek = rootView.findViewById(R.id.line_week);
        mLineMonth = rootView.findViewById(R.id.line_month);
        mTvPermanentCard = rootView.findViewById(R.id.tv_permanent_card);
        rootView.findViewById(R.id.btn_activation).setOnClickListener(this);
        // Prefills the input so the user can re-activate or extend the code already in use.
        if (!TextUtils.isEmpty(oldRegCode)) {//如果有注册码就设置到输入框里面
            mEdRegisterCodeInput.setText(oldRegCode);
        }
        // 扫一扫激活.
        rootView.findViewById(R.id.btn_sweep_activation).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RegisterCodeActivationFragment.class.getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(RegisterCodeActivationFragment.class.getCanonicalName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activation:
                // The input is trimmed, so input made only of whitespace counts as empty.
                regCode = mEdRegisterCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(regCode)) {
                    com.ds.daisi.util.ToastUtils.showToastLong(getActivity(), R.string.input_register_number);
                } else if (!NetworkUtils.isAvailable(getActivity())) {
                    com.ds.daisi.util.ToastUtils.showToastLong(AppContext.getInstance(), AppContext.getInstance().getString(R.string.network_off));
                } else {
                    // A second tap while a request is pending returns here without querying again.
                    if (isPreventRepeatedClick) {
                        return;
                    }
                    isPreventRepeatedClick = true;
                    //先校验是否可以叠加的
                    queryRegCodeInfo();
                    //发送一个三秒钟后清除标志位为false的消息
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPreventRepeatedClick = false;
                        }
                    }, 3000);
                }
                break;
            case R.id.btn_sweep_activation:
                // The scanned code comes back through onActivityResult with REQUEST_CODE.
                startActivityForResult(IntentUtils.toSweepCodeActivity(getActivity()), REQUEST_CODE);
                break;
        }

    }

    /**
     * 查询注册码信息
     */
    private void queryRegCodeInfo() {
        // The presenter is created lazily, reused for later queries and cancelled in onDestroy.
        if (mQueryRegCodeInfoPresenter == null) {
            mQueryRegCodeInfoPresenter = new QueryRegCodeInfoPresenter(this);
        }
        // Sends both the new code and the one in use; the answer arrives in onQuerySuc or
        // onQueryFailure.
        mQueryRegCodeInfoPresenter.queryRegCodeInfo(regCode, oldRegCode, getActivity());
    }

    /**
     * 绑定注册码
     */
    private void bindRegCodeToApp(int isSuperpose) {
        // isSuperpose is the 0 or 1 chosen in onQuerySuc; the result arrives in onBindSuc or
        // onBindFailure.
        if (mBindRegisterCodePresenter == null) {
            mBindRegisterCodePresenter = new BindRegisterCodePresenter(this);
        }
        mBindRegisterCodePresenter.bindRegCode(regCode, getActivity(), isSuperpose, oldRegCode);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_regcode_activation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both presenters and drops queued handler work so that no callback or bind runs
        // after the fragment is destroyed.
        if (mBindRegisterCodePresenter != null) {
            mBindRegisterCodePresenter.onCancel();
        }
        if (mQueryRegCodeInfoPresenter != null) {
            mQueryRegCodeInfoPresenter.onCancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBindSuc(BindRegCodeResponse bindRegCodeResponse) {
        // Only code 200 counts as success; every other code is routed to onBindFailure.
        if (200 == bindRegCodeResponse.Code) {
            mEdRegisterCodeInput.setText(regCode);
            Log.e("zzz", "RegisterCodeActivationFragment:onBindSuccg成功");
            BindRegCodeResponse.RegCodeTimeInfo data = bindRegCodeResponse.Data;
            // The remaining time is the expire time minus the server time, divided by 60. For
            // example, ExpireTime 7200 and ServerTimestamp 3600 give keepTime 3600 and
            // reservedTime 60.
            long keepTime = data.ExpireTime - data.ServerTimestamp;
            long reservedTime = keepTime / 60;
            AppContext.getInstance().ExpireTime = data.ExpireTime;
            com.cyjh.share.util.SlLog.i(TAG, "onBindSuc --> expireTime=" + data.ExpireTime + ",serverTimestamp=" + data.ServerTimestamp + ",dueTime=" + reservedTime);
            ToastUtils.showToastLong(getActivity(), getString(R.string.activation_code_suc));
            // The status file, named with the app id appended, is written on a pool thread with
            // status 1 and the new code. The 1401 branch below deletes the same file name.
            ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    RegCodeStatusInfo regCodeStatusInfo = new RegCodeStatusInfo();
                    regCodeStatusInfo.status = 1;
                    regCodeStatusInfo.regCode = regCode;
                    String pushJson2 = GsonExUtil.class2Data(regCodeStatusInfo);
                    AppUtils.writeFileContent(getActivity(), "regCodeStatus" + MyConfig.getAppid(), pushJson2);
                }
            });
            // The new code becomes the app-wide code and the new oldRegCode, so the next
            // activation is queried against it.
            AppContext.getInstance().regCode = regCode;
            oldRegCode = AppContext.getInstance().regCode;
            // Subscribers receive the remaining time computed above.
            EventBus.getDefault().post(new MsgItem.BindRegCodeBus(reservedTime));

        } else {
            // Runs the failure handling first, which zeroes ExpireTime and shows the message.
            onBindFailure(new BaseResponseInfo(bindRegCodeResponse.Code, bindRegCodeResponse.Message));
            if (bindRegCodeResponse.Code == 1401) {
                // Only when the rejected code is the one already in use is the app-wide code
                // emptied, pushed to MqRunner and its status file deleted.
                if (TextUtils.equals(regCode, oldRegCode)) {
                    Log.e("zzz", "RegisterCodeActivationFragment:onBindSuc注册码过期，清空注册码");
                    AppContext.getInstance().regCode = "";
                    MqRunner.getInstance().setRegCode(AppContext.getInstance().regCode);
                    AppUtils.deleteFileContent("regCodeStatus" + MyConfig.getAppid(), AppContext.getInstance());
                }
            }
        }
        // Reached on both the success and the error branch, so a finished bind always re-enables
        // the activate button.
        isPreventRepeatedClick = false;

    }

    @Override
    public void onBindFailure(BaseResponseInfo error) {
        // Every failure zeroes the stored expire time.
        AppContext.getInstance().ExpireTime = 0;
        switch (error.Code) {
            case 1100:
            case 1200:
            case 1201:
            case 1202:
            case 1300:
                // The listed codes are shown in a dialog. If TipsDialog.sIsShow says one is
                // already open, the message is posted as an event instead of opening a second
                // dialog.
                if (!TipsDialog.sIsShow) {
                    final TipsDialog tipsDialog = new TipsDialog(getContext(), false, error.Message);
                    tipsDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.show();
                } else {
                    EventBus.getDefault().post(new MsgItem.UpdateMessageToDialog(error.Message));
                }
                break;

            default:
                // Any other code is shown only as a toast.
                ToastUtils.showToastLong(getActivity(), error.Message);
                break;
        }
        isPreventRepeatedClick = false;
    }

    private boolean hasPreferredApplication(Context context, Intent intent) {
        // With no default app set, MATCH_DEFAULT_ONLY resolves to the system chooser, whose
        // package is "android"; any other package means a preferred app exists.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = resolveInfo.activityInfo.packageName;
        return !"android".equals(packageName);
    }

    @Override
    public void onQuerySuc(RegCodeInfoResponse regCodeInfoResponse) {
        if (regCodeInfoResponse.Code == 200) {
            // IsSuperposeConfirm 1 asks the user. The dialog cannot be cancelled, so one of its
            // two buttons must be pressed. The "no superimposed" button binds with 0 and the
            // "superimposed" button with 1, both through a handler message.
            if (regCodeInfoResponse.Data.IsSuperposeConfirm == 1) {
                final AlertDialog mAlertDialog = DialogManager.getInstance().
                        showMessageDialog(getActivity(), R.layout.dialog_overlay_regcode, R.style.Theme_Dialog);
                mAlertDialog.setCancelable(false);
                mAlertDialog.show();
                TextView tvDontMakeUpForElaboration = mAlertDialog.findViewById(R.id.id_tv_no_superimposed);
                TextView intoBe = mAlertDialog.findViewById(R.id.id_tv_superimposed);
                tvDontMakeUpForElaboration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                        mHandler.obtainMessage(ACTIVATION_REGISTRATION_CODE, 0).sendToTarget();
                    }
                });

                intoBe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                        mHandler.obtainMessage(ACTIVATION_REGISTRATION_CODE, 1).sendToTarget();
                    }
                });
            } else {
                // Without a confirm request the code is bound straight away with flag 0.
                mHandler.obtainMessage(ACTIVATION_REGISTRATION_CODE, 0).sendToTarget();
            }

        } else {
            // An empty message falls back to the code; for example, code 500 with no message shows
            // the toast "500".
            String message = regCodeInfoResponse.Message;
            if (TextUtils.isEmpty(message)) {
                message = String.valueOf(regCodeInfoResponse.Code);
            }
            com.ds.daisi.util.ToastUtils.showToastLong(getActivity(), message);
        }
    }

    @Override
    public void onQueryFailure(String message) {
        // A failed query only shows a toast and does not bind.
        com.ds.daisi.util.ToastUtils.showToastLong(getActivity(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for this request code with non-null data.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            regCode = data.getStringExtra("SWEEP_RESULT_BACK");
            // A scanned code goes straight to the query, without the empty-input, network and
            // repeated-click checks that the button applies.
            if (!TextUtils.isEmpty(regCode)) {
                //自动点击激活.
                queryRegCodeInfo();
            } else {
                com.ds.daisi.util.ToastUtils.showToastLong(getActivity(), getString(R.string.regcode_sweep_result_null));
            }
        }
    }

    /**
     * Handler引起内存泄漏的处理方案， 使用静态类,并使用弱引用调用外部类引用。
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the fragment. When it has been
         * collected, get returns null and the message is dropped.
         */
        private WeakReference<RegisterCodeActivationFragment> mWeakReference;

        private MyHandler(RegisterCodeActivationFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterCodeActivationFragment fragment = mWeakReference.get();
            if (null == fragment) {
                return;
            }
            if (msg.what == ACTIVATION_REGISTRATION_CODE) {
                // obj is the boxed int passed to obtainMessage in onQuerySuc.
                int isSuperpose = (int) msg.obj;
                fragment.bindRegCodeToApp(isSuperpose);
            }
        }
    }
}
