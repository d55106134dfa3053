/*
 * Hosts the first step of password recovery: sets the find-password layout and, on a fresh start,
 * adds the step-one fragment.
 */
package com.ds.daisi.activity;

import android.os.Bundle;

import com.ds.daisi.R;
import com.ds.daisi.fragment.FindPasswordOneFragment;

public class FindPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, R.layout.activity_find_password, R.id.fl_find_password,
                FindPasswordOneFragment.newInstance());
    }
}
