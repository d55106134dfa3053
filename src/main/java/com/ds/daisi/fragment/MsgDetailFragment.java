/*
 * Shows one notice in detail: the id from the arguments is used to load the notice through
 * NoticeDetailsPresenter, and onSuc fills the title, time and an HTML body. The body goes into a
 * WebView built in code and added to a container layout. onDestroy cancels the presenter and tears
 * that WebView down.
 */
package com.ds.daisi.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyjh.share.bean.response.NoticeBean;
import com.cyjh.share.mvp.presenter.NoticeDetailsPresenter;
import com.cyjh.share.mvp.view.NoticeDetailsView;
import com.cyjh.share.util.AppUtils;
import com.ds.daisi.R;
import com.ds.daisi.util.AppDeviceUtils;
import com.umeng.analytics.MobclickAgent;

public class MsgDetailFragment extends BaseFragement implements NoticeDetailsView {


    /**
     * The id is stored under the class's canonical name; onActivityCreated reads it with the same
     * key.
     */
    public static MsgDetailFragment newInstance(long id) {
        MsgDetailFragment msgDetailFragment = new MsgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(MsgDetailFragment.class.getCanonicalName(), id);
        msgDetailFragment.setArguments(bundle);
        return msgDetailFragment;
    }

    private TextView mTvMsgTitle;
    private TextView mTvMsgTime;
    private LinearLayout mLLContainer;

    private NoticeDetailsPresenter mNoticeDetailsPresenter;
    private WebView mWebViewMsgContent;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs after onViewCreated, so the views onSuc fills already exist. An id of 0, including
        // a missing one, loads nothing.
        if (getArguments() != null) {
            long id = getArguments().getLong(MsgDetailFragment.class.getCanonicalName());
            if (id != 0) {
                mNoticeDetailsPresenter = new NoticeDetailsPresenter(this);
                mNoticeDetailsPresenter.loadNoticeDetails(getActivity(), id);
            }
        }

    }

    private void initView(View view) {
        mTvMsgTitle = view.findViewById(R.id.id_tv_msg_title);
        mTvMsgTime = view.findViewById(R.id.id_tv_msg_time);
        mLLContainer = view.findViewById(R.id.ll_fragment_msg_detail_container);

        // Destroys any WebView left from an earlier view before building a new one, since the
        // field outlives the view.
        if (mWebViewMsgContent != null) {
            mWebViewMsgContent.destroy();
        }
        // Built with the application context rather than the activity, and given a full-size area
        // with a 10 dp top margin.
        mWebViewMsgContent = new WebView(getActivity().getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(
                0,
                AppDeviceUtils.getDipToPx(view.getContext(), 10), 0, 0);
        mLLContainer.addView(mWebViewMsgContent, layoutParams);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MsgDetailFragment.class.getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MsgDetailFragment.class.getCanonicalName());
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_msg_detail;
    }


    @Override
    public void onSuc(NoticeBean noticeMsgBean) {

        mTvMsgTitle.setText(noticeMsgBean.NoticeTitle);
        // NoticeTime is passed through AppUtils.timeStamp2Date with a "yyyy-MM-dd HH:mm:ss"
        // pattern.
        mTvMsgTime.setText(AppUtils.timeStamp2Date(noticeMsgBean.NoticeTime, "yyyy-MM-dd HH:mm:ss"));
        // Loads the notice HTML from a string with no base URL, as UTF-8 text/html.
        mWebViewMsgContent.loadDataWithBaseURL(null, noticeMsgBean.NoticeContent, "text/html", "utf-8", null);
        mWebViewMsgContent.getSettings().setJavaScriptEnabled(true);

        mWebViewMsgContent.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter exists only if a nonzero id started a load.
        if (mNoticeDetailsPresenter != null) {
            mNoticeDetailsPresenter.onCancel();
        }

        // The WebView is taken out of its parent before destroy, and the field is cleared so
        // initView and later calls see no old instance.
        if (mWebViewMsgContent != null) {
            mLLContainer.removeView(mWebViewMsgContent);
            mWebViewMsgContent.removeAllViews();
            mWebViewMsgContent.destroy();//防止内存泄漏
            mWebViewMsgContent = null;
        }
    }

}
