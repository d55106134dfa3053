/*
 * Static page that only inflates the license layout and reports page start and end to analytics
 * while it is shown.
 */
package com.ds.daisi.fragment;

import com.ds.daisi.R;
import com.umeng.analytics.MobclickAgent;

public class LicenseFragment extends BaseFragement {
    public static LicenseFragment newInstance() {
        return new LicenseFragment();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LicenseFragment.class.getCanonicalName());
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LicenseFragment.class.getCanonicalName());
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_license;
    }
}
