/*
 * Reports the TemplateStatus of the checked package, or a readable error message, beside BaseView
 * progress.
 */
package com.ds.daisi.mvp.views;

import com.ds.daisi.entity.TemplateStatus;

/**
 * Description: 作用描述 模板的选择接口
 */
public interface TemplateView extends BaseView {

    void apkCheckedResult(TemplateStatus projectAccount);

    void errorMsg(String friendlyMsg);
}
