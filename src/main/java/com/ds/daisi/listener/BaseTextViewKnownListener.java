package com.ds.daisi.listener;

import android.app.AlertDialog;
import android.view.View;

/**
 * The "known" button of a message dialog: dismisses it, then closes the app for return code 0 and
 * passes on for any other.
 */
public abstract class BaseTextViewKnownListener implements View.OnClickListener {
    private AlertDialog mAlertDialog;
    private int mReturnCode;

    public void setAlertDialog(AlertDialog alertDialog) {
        mAlertDialog = alertDialog;
    }

    public void setReturnCode(int returnCode) {
        mReturnCode = returnCode;
    }

    @Override
    public void onClick(View v) {
        // setAlertDialog must come before a click. An unset return code stays 0, so the app
        // closes.
        mAlertDialog.dismiss();
        if (mReturnCode == 0) {
            closeApp();
        } else {
            pass();
        }
    }

    public abstract void pass();

    public abstract void closeApp();
}
