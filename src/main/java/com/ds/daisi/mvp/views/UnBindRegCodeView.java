/*
 * Reports unbinding a registration code: success carries a RegCodeInfoResponse, failure a readable
 * message, under the shared library's BaseView.
 */
package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.RegCodeInfoResponse;

/**
 * Description: 作用描述 解除绑定的UI
 */
public interface UnBindRegCodeView extends com.cyjh.share.mvp.base.BaseView {

    void onUnbindSuc(RegCodeInfoResponse regCodeInfoResponse);

    void onUnbindFailure(String friendlyMsg);
}
