/*
 * Confirm dialog with OK and cancel buttons that can show above other apps, because its
 * constructor picks a window type by SDK level. It dims lightly at 0.1 and takes 80% by 30% of the
 * screen. Each button goes to its own optional listener, and the dialog then dismisses itself
 * whichever was pressed.
 */
package com.ds.daisi.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ds.daisi.R;

public class HideFWDialog extends BaseDialog implements View.OnClickListener {

    private Button          mButtonOK;

    public interface OnHideOKClickListener {
        void onClick(View v);
    }

    private Button              mButtonCancel;

    public interface OnHideCancelClickListener {
        void onClick(View v);
    }

    private OnHideOKClickListener     mOnHideOKClickListener;
    private OnHideCancelClickListener mOnHideCancelClickListener;

    public HideFWDialog(Context context) {
        super(context, R.style.Theme_Dialog);

        // The window type must be set before the dialog is shown, so it is done in the
        // constructor. On Android O and later, app overlay windows must use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                ) {
            if (getWindow() != null) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        } else {//Android SDK低于19或24至25的版本
            if (getWindow() != null) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hidefw);

        // This runs after super.onCreate, so 0.1 replaces the 0.5 default dim set there.
        setBlurEffect(0.1f);
        setDialogSize(0.8f, 0.3f);

        initView();
    }

    private void initView() {
        mButtonOK = (Button) findViewById(R.id.hidefw_button_ok);
        mButtonCancel = (Button) findViewById(R.id.hidefw_button_cancel);

        mButtonOK.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hidefw_button_cancel:
            if (mOnHideCancelClickListener != null) {
                mOnHideCancelClickListener.onClick(v);
            }
            break;
        case R.id.hidefw_button_ok:
            if (mOnHideOKClickListener != null) {
                mOnHideOKClickListener.onClick(v);
            }
            break;
        }

        // This runs after either branch, and also for any other view id, so the dialog closes even
        // when no listener is set.
        dismiss();
    }

    public void setOnHideOKClickListener(OnHideOKClickListener onHideOKClickListener) {
        mOnHideOKClickListener = onHideOKClickListener;
    }

    public void setOnHideCancelClickListener(OnHideCancelClickListener onHideCancelClickListener) {
        mOnHideCancelClickListener = onHideCancelClickListener;
    }
}
