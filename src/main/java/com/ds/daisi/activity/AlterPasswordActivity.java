/*
 * Opens the password-change fragment for the account saved under "account" in the "user_message"
 * preferences.
 */
package com.ds.daisi.activity;

import android.content.Context;
import android.os.Bundle;

import com.ds.daisi.R;
import com.ds.daisi.fragment.AlterPasswordFragment;

/**
 * Changes the password of the account last logged in.
 */
public class AlterPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is an empty string, so the fragment gets "" when no login has saved an
        // account.
        String account = getSharedPreferences("user_message", Context.MODE_PRIVATE).getString("account", "");
        setContentFragment(savedInstanceState, R.layout.activity_fragment_container, R.id.fl_fragment_container,
                AlterPasswordFragment.newInstance(account));
    }
}
