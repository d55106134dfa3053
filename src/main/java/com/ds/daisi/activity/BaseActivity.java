/*
 * Base of the app's activities. It registers each instance with the shared ActivitysManager for
 * its lifetime and offers a helper that sets a layout and adds a first fragment.
 */
package com.ds.daisi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cyjh.share.manager.ActivitysManager;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.getActivitysManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitysManager.getActivitysManager().removeActivity(this);
    }

    /**
     * Shows the layout, and the fragment in its container unless it is restored.
     */
    protected void setContentFragment(Bundle savedInstanceState, int layoutId, int containerId, Fragment fragment) {
        setContentView(layoutId);
        if (savedInstanceState == null) {
            // This is skipped on restore because the fragment manager re-creates the earlier
            // fragment itself. Adding it again would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        }
    }
}
