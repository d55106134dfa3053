package com.ds.daisi.mvp.views;

/**
 * Description: 作用描述 注册码激活
 */
public interface RegCodeActivationView extends BaseView {

}
