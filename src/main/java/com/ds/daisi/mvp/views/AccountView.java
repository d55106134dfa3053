package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.AccountResult;

/**
 * Description: 作用描述 帐号的操作接口
 */
public interface AccountView extends BaseView {

    /**
     * Results come back through these callbacks rather than return values, one per account
     * request.
     */
    void loginResult(AccountResult token);

    /**
     * The parameter name says duplicated, but this delivers the result of a code request.
     */
    void codesResult(AccountResult duplicated);

    void alterAndFindPasswordResult(AccountResult token);

    void registerResult(AccountResult token);

    void checkedAccountDuplicatedResult(AccountResult duplicated);

    void getBindPhoneResult(AccountResult duplicated);
}
