/*
 * Adds blacklist results to the token bill callbacks: a message, or a bare error signal.
 */
package com.ds.daisi.mvp.views;

/**
 * Description: 作用描述 黑名单的参数接口
 */
public interface BlackListView extends TokenBillView {

    void setBlackListResult(String friendlyMsg);

    void getBlackError();
}
