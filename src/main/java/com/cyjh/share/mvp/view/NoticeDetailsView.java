/*
 * Receives a loaded notice, or a bare failure without a reason.
 */
package com.cyjh.share.mvp.view;

import com.cyjh.share.bean.response.NoticeBean;

public interface NoticeDetailsView {

    void onSuc(NoticeBean noticeBean);

    void onFail();
}
