/*
 * Hosts the first registration step: sets the register layout and, unless restoring, adds the
 * step-one fragment.
 */
package com.ds.daisi.activity;

import android.os.Bundle;

import com.ds.daisi.R;
import com.ds.daisi.fragment.RegisterOneFragment;

public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, R.layout.activity_register, R.id.id_fl_register,
                RegisterOneFragment.newInstance());
    }
}
