/*
 * Delivers a registration-code query result as a RegCodeInfoResponse, or a readable message when
 * the query fails.
 */
package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.RegCodeInfoResponse;

/**
 * Description: 作用描述 查询注册码的界面
 */
public interface QueryRegCodeView extends com.cyjh.share.mvp.base.BaseView {

    void onQuerySuc(RegCodeInfoResponse regCodeInfoResponse);

    void onQueryFailure(String friendlyMsg);
}
