/*
 * Receives the lottery data as one raw string, or a readable failure message.
 */
package com.ds.daisi.mvp.views;

/**
 * Description: 作用描述 查询token的数据
 */
public interface TokenBillView {

    void getLotteryArray(String result);

    void getLotteryByFail(String friendlyMsg);
}
