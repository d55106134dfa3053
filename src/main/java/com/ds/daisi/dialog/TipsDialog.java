/*
 * A one-button dialog whose text comes from the constructor. show and dismiss pair EventBus
 * registration with the static sIsShow flag, so update events reach the dialog only while it
 * shows. The click listener must be set before the dialog is first created, because onCreate
 * attaches whatever mClickListener holds at that time.
 */
package com.ds.daisi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ds.daisi.R;
import com.ds.daisi.entity.MsgItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A tip with one button. While it shows, sIsShow is true and a posted UpdateMessageToDialog
 * replaces its text.
 */
public class TipsDialog extends BaseDialog {
    /**
     * This flag is shared by every instance, so it reflects whichever dialog last showed or
     * dismissed.
     */
    public static boolean sIsShow;

    private final String mMessage;
    private TextView mTvMessage;
    private View.OnClickListener mClickListener;

    public TipsDialog(Context context, boolean cancelable, String message) {
        super(context, R.style.Theme_Dialog);
        setCancelable(cancelable);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        setDialogSize(0.8f, 0.3f);
        mTvMessage = (TextView) findViewById(R.id.tv_tips_message);
        mTvMessage.setText(mMessage);
        findViewById(R.id.tv_tips_known).setOnClickListener(mClickListener);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void show() {
        super.show();
        sIsShow = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sIsShow = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is delivered on the main thread because the handler writes to the TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessage(MsgItem.UpdateMessageToDialog event) {
        mTvMessage.setText(event.getMessage());
    }
}
