/*
 * Gives every AccountView callback an empty body, so a fragment subclass overrides only the
 * results it handles and the rest are ignored. The class stays abstract, so any BaseView method
 * BaseFragement does not supply must come from the subclass.
 */
package com.ds.daisi.mvp.viewimpls;

import com.ds.daisi.entity.AccountResult;
import com.ds.daisi.fragment.BaseFragement;
import com.ds.daisi.mvp.views.AccountView;

/**
 * Description: 作用描述 帐号视图的空实现, 子类按需覆盖回调
 */
public abstract class AccountViewImpl extends BaseFragement implements AccountView {

    /**
     * A login result reaching a subclass that does not override this has no effect.
     */
    @Override
    public void loginResult(AccountResult result) {

    }

    @Override
    public void codesResult(AccountResult result) {
    }

    @Override
    public void alterAndFindPasswordResult(AccountResult result) {

    }

    @Override
    public void registerResult(AccountResult result) {

    }

    @Override
    public void checkedAccountDuplicatedResult(AccountResult result) {

    }

    @Override
    public void getBindPhoneResult(AccountResult result) {

    }
}
