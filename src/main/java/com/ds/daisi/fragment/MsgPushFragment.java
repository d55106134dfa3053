/*
 * Lists pushed messages passed in as a parcelable list and opens MessageDetailActivity for a
 * tapped item. When the list is empty or missing it shows the no-message text instead. While its
 * view exists it listens on EventBus for a clear request, empties the adapter and then posts a
 * request to clear all messages.
 */
package com.ds.daisi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyjh.share.bean.NotifyMsgBean;
import com.ds.daisi.R;
import com.ds.daisi.activity.MessageDetailActivity;
import com.ds.daisi.adpter.MsgNotifyAdapter;
import com.ds.daisi.entity.MsgItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgPushFragment extends BaseFragement {
    private MsgNotifyAdapter mAdapter;
    private ListView mListView;
    private List<NotifyMsgBean> mDataMsgList;
    private TextView mTvNoMsg;

    /**
     * The list is stored under the key "msgData", which onViewCreated reads back.
     */
    public static MsgPushFragment newInstance(ArrayList<NotifyMsgBean> msgList) {
        MsgPushFragment msgPushFragment = new MsgPushFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("msgData", msgList);
        msgPushFragment.setArguments(bundle);
        return msgPushFragment;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle data = getArguments();
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view and its widgets exist.
        EventBus.getDefault().register(this);
        if (data != null) {
            mDataMsgList = data.getParcelableArrayList("msgData");
        }
        // initView must run before showListOrNoMsg and initEvent, which use the views and adapter
        // it sets up.
        initView(view);
        showListOrNoMsg();
        initEvent();

    }


    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the item in mDataMsgList by its row position.
                NotifyMsgBean notifyMsgBean = mDataMsgList.get(position);
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                // The item's ID string is parsed to a long; a non-numeric ID throws
                // NumberFormatException.
                intent.putExtra(MessageDetailActivity.class.getCanonicalName(), Long.parseLong(notifyMsgBean.ID));
                startActivity(intent);
            }
        });
    }

    private void showListOrNoMsg() {
        // Null or empty data hides the list and shows the no-message text; the adapter is attached
        // only when there is data.
        if (mDataMsgList == null || mDataMsgList.size() <= 0) {
            mTvNoMsg.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mTvNoMsg.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(mAdapter);
        }
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.id_list_view);
        mTvNoMsg = view.findViewById(R.id.id_tv_no_msg);
        mAdapter = new MsgNotifyAdapter(getActivity(), mDataMsgList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_msg_push;
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MsgPushFragment.class.getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MsgPushFragment.class.getCanonicalName());
    }

    /**
     * 清空消息列表数据源等需要的更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem msgItem) {
        // Other MsgItem types are ignored.
        if (msgItem.getMsgType()== MsgItem.CLEAR_INTERFACE_MESSAGE) {
            mAdapter.clearData();
            // The no-message text becomes the list's empty view, so it shows while the list has no
            // items.
            mListView.setEmptyView(mTvNoMsg);
            // Posts CLEAR_ALL_MESSAGE after clearing locally, passing the clear on to other
            // subscribers.
            EventBus.getDefault().post(new MsgItem(MsgItem.CLEAR_ALL_MESSAGE));
        }
    }

}
