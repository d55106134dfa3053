/*
 * A single callback, fired with the UpdateInfo when a version check succeeds; there is no failure
 * callback.
 */
package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.UpdateInfo;

/**
 * Description: 作用描述 获取版本更新的通知
 */
public interface UpdateVersionView {

    void onUpdateSuccessful(UpdateInfo updateInfo);
}
