/*
 * Callbacks through which each account operation hands its AccountResult back to the screen,
 * alongside the progress display inherited from BaseView.
 */
package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.AccountResult;

/**
 * Description: 作用描述 帐号的操作接口
 */
public interface AccountView extends BaseView {

    void loginResult(AccountResult result);

    void codesResult(AccountResult result);

    void alterAndFindPasswordResult(AccountResult result);

    void registerResult(AccountResult result);

    void checkedAccountDuplicatedResult(AccountResult result);

    void getBindPhoneResult(AccountResult result);
}
