/*
 * Base for the app's fragments: it inflates the layout id each subclass returns and supplies the
 * progress-related view callbacks.
 */
package com.ds.daisi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ds.daisi.AppContext;
import com.ds.daisi.constant.APPConstant;
import com.ds.daisi.log.CommonLog;
import com.ds.daisi.manager.DialogManager;
import com.ds.daisi.mvp.views.BaseView;

public abstract class BaseFragement extends Fragment implements APPConstant,BaseView {

    protected CommonLog commonLog = new CommonLog();
    protected AppContext appContext ;
    public abstract int getFragmentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the inflated view itself.
        return  inflater.inflate(getFragmentLayoutId(), container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the fragment as visible to the user whenever its state is saved.
        setUserVisibleHint(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object must be an AppContext or this cast throws; appContext stays null
        // until this point.
        appContext = (AppContext)getActivity().getApplicationContext();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgressDialog(Context context,int msgId) {
        DialogManager.getInstance().showProgressDialog(context,msgId);
    }

    @Override
    public void hideProgressDialog() {
        DialogManager.getInstance().dismissProgressDialog();
    }

}
