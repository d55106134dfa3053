/*
 * Turns each account action from a view into a call on its own AccountManager and routes the
 * answer back. Every public method passes the user data together with a ResultCallback bound to
 * the given Context, and that callback's finish calls the matching result method of the view.
 * Failures never reach the view: ResultCallback.error shows them as a short toast. Altering and
 * finding a password share one view result. Two methods take the user before the Context, and the
 * rest take it after.
 */
package com.ds.daisi.mvp.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.ds.daisi.R;
import com.ds.daisi.entity.AccountResult;
import com.ds.daisi.entity.AccountUser;
import com.ds.daisi.mvp.managers.AccountManager;
import com.ds.daisi.mvp.managers.Callback;
import com.ds.daisi.mvp.views.AccountView;
import com.ds.daisi.util.ToastUtils;

/**
 * Sends the account requests and hands each answer to its result on the view.
 */
public class AccountPresenter {
    /**
     * Set once in the constructor and never cleared here, so an answer that arrives after the page
     * has closed is still handed to this view.
     */
    private final AccountView mAccountView;
    /**
     * Created with the presenter, so each instance has its own manager.
     */
    private final AccountManager mAccountManager = new AccountManager();

    public AccountPresenter(AccountView accountView) {
        mAccountView = accountView;
    }

    /**
     * Each public method has the same shape and differs only in the manager call and the view
     * method that receives the answer.
     */
    public void login(Context context, AccountUser accountUser) {
        mAccountManager.login(accountUser, new ResultCallback(context) {
            @Override
            public void finish(AccountResult result) {
                mAccountView.loginResult(result);
            }
        });
    }

    public void register(Context context, AccountUser accountUser) {
        mAccountManager.register(accountUser, new ResultCallback(context) {
            @Override
            public void finish(AccountResult result) {
                mAccountView.registerResult(result);
            }
        });
    }

    public void alterPassword(Context context, AccountUser accountUser) {
        mAccountManager.alterPassword(accountUser, new ResultCallback(context) {
            @Override
            public void finish(AccountResult result) {
                // Both password flows report through this same view method, so the view cannot
                // tell from the call which flow answered.
                mAccountView.alterAndFindPasswordResult(result);
            }
        });
    }

    public void findPassword(Context context, AccountUser accountUser) {
        mAccountManager.findPassword(accountUser, new ResultCallback(context) {
            @Override
            public void finish(AccountResult result) {
                mAccountView.alterAndFindPasswordResult(result);
            }
        });
    }

    public void phoneCodes(Context context, AccountUser accountUser) {
        mAccountManager.phoneCodes(accountUser, new ResultCallback(context) {
            @Override
            public void finish(AccountResult result) {
                mAccountView.codesResult(result);
            }
        });
    }

    /**
     * Takes the user before the Context, unlike login and the others, so callers must pass the
     * arguments in this order.
     */
    public void checkedAccountDuplicated(AccountUser accountUser, Context context) {
        mAccountManager.checkedAccountDuplicated(accountUser, new ResultCallback(context) {
            @Override
            public void finish(AccountResult result) {
                mAccountView.checkedAccountDuplicatedResult(result);
            }
        });
    }

    public void getPhoneByAccount(AccountUser accountUser, Context context) {
        mAccountManager.getPhoneByAccount(accountUser, new ResultCallback(context) {
            @Override
            public void finish(AccountResult result) {
                mAccountView.getBindPhoneResult(result);
            }
        });
    }

    /**
     * A failed request shows its error, or the network text when it has none.
     */
    private abstract static class ResultCallback implements Callback<AccountResult> {
        /**
         * Kept for the toast and the string lookup when a request fails.
         */
        private final Context mContext;

        ResultCallback(Context context) {
            mContext = context;
        }

        @Override
        public void error(String msg) {
            // TextUtils.isEmpty is true for both null and "", so either one shows the network_off
            // string, while any other message, such as a server error text, is shown as it is.
            ToastUtils.showToastShort(mContext, TextUtils.isEmpty(msg) ? mContext.getString(R.string.network_off) : msg);
        }
    }
}
