/*
 * Returns permission checks as AccountResult values, the try count and the account check, beside
 * BaseView progress.
 */
package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.AccountResult;

/**
 * Description: 作用描述 验证用户的对应的权限
 */
public interface VerifyPermissionView extends BaseView {

    void getTryCountResult(AccountResult message);

    void accountCheckedResult(AccountResult message);
}
