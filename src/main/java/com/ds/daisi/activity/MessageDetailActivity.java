/*
 * Hosts the detail fragment for the message id passed in the extra keyed by this class's canonical
 * name, using 0 when the extra is absent.
 */
package com.ds.daisi.activity;

import android.os.Bundle;

import com.ds.daisi.R;
import com.ds.daisi.fragment.MsgDetailFragment;

public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra(MessageDetailActivity.class.getCanonicalName(), 0);
        setContentFragment(savedInstanceState, R.layout.activity_fragment_container, R.id.fl_fragment_container,
                MsgDetailFragment.newInstance(id));
    }
}
