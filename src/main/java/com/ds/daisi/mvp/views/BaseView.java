package com.ds.daisi.mvp.views;

import android.content.Context;

/**
 * Description: 作用描述 展示基础型的逻辑操作, 包括加载进度和加载框的显示与隐藏
 */
public interface BaseView {

    /**
     * 显示加载进度
     */
    void showProgress();

    /**
     * 隐藏加载进度
     */
    void hideProgress();

    /**
     * 自定义信息显示
     *
     * @param resId 要显示的信息的资源id
     */
    void showProgressDialog(Context context,int resId);

    /**
     * 隐藏加载框
     */
    void hideProgressDialog();
}
