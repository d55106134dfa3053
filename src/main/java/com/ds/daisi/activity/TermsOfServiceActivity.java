/*
 * Shows the license fragment in the generic container; on restore the fragment already added is
 * kept.
 */
package com.ds.daisi.activity;

import android.os.Bundle;

import com.ds.daisi.R;
import com.ds.daisi.fragment.LicenseFragment;

public class TermsOfServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(savedInstanceState, R.layout.activity_fragment_container, R.id.fl_fragment_container,
                LicenseFragment.newInstance());
    }
}
