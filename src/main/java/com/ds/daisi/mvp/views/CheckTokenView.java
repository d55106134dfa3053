/*
 * Receives token results: a checked or newly generated TokenBean, or a readable failure message.
 */
package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.TokenBean;

/**
 * Description: 作用描述 相关的token的验证和鉴权
 */
public interface CheckTokenView {

    void checkToken(TokenBean tokenBean);

    void generatorToken(TokenBean tokenBean);

    void checkTokenFail(String friendlyMsg);
}
