/*
 * Shows the registration-code fragment, built with the code held in AppContext, and wires four
 * buttons that open the login, register, password-change and message activities. The activity
 * itself is the one click listener for all four buttons and dispatches on the view id.
 */
package com.ds.daisi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ds.daisi.AppContext;
import com.ds.daisi.R;
import com.ds.daisi.fragment.RegisterCodeActivationFragment;

/**
 * The page after the splash: the registration code, and the account and message pages.
 */
public class ElfinPayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // regCode is read when this onCreate runs. On restore the new fragment is discarded and
        // the restored one keeps the code it was first given.
        setContentFragment(savedInstanceState, R.layout.activity_elfin_pay, R.id.fl_elfin_pay,
                RegisterCodeActivationFragment.newInstance(AppContext.getInstance().regCode));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_alter_password).setOnClickListener(this);
        findViewById(R.id.btn_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case do nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_alter_password:
                startActivity(new Intent(this, AlterPasswordActivity.class));
                break;
            case R.id.btn_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }
}
