/*
 * Reports a registration-code binding outcome: success carries a BindRegCodeResponse, failure the
 * raw BaseResponseInfo, under the shared library's BaseView.
 */
package com.ds.daisi.mvp.views;

import com.cyjh.share.bean.response.BaseResponseInfo;
import com.ds.daisi.entity.BindRegCodeResponse;

/**
 * Description: 作用描述 注册码绑定结果的回调
 */
public interface BindRegCodeView extends com.cyjh.share.mvp.base.BaseView {

    void onBindSuc(BindRegCodeResponse bindRegCodeResponse);

    void onBindFailure(BaseResponseInfo baseResponseInfo);
}
