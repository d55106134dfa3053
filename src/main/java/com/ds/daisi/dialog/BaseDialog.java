/*
 * Base dialog that casts the application context to AppContext, dims the area behind its window
 * and sizes the window as fractions of the screen resolution. onCreate applies a default dim of
 * 0.5, and subclasses that call setBlurEffect with another amount after super.onCreate replace it.
 * The size is applied only when a subclass calls setDialogSize after setContentView. The chosen
 * fractions stay in fields, so a later no-argument call reuses them.
 */
package com.ds.daisi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ds.daisi.AppContext;
import com.ds.daisi.constant.APPConstant;
import com.ds.daisi.log.CommonLog;
import com.ds.daisi.util.AppDeviceUtils;

public class BaseDialog extends Dialog implements APPConstant {

    protected CommonLog commonLog = new CommonLog();

    protected AppContext mAppContext = null;

    private float widthPercentage = 0.8f; // 窗口宽度:屏幕宽度的80%

    private float heightPercentage = 0.8f; // 窗口高度:屏幕高度的80%

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The cast throws ClassCastException unless the application object is an AppContext.
        mAppContext = (AppContext) context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBlurEffect();
    }

    /********************************** 设置窗口的背景变暗 **********************************/
    protected void setBlurEffect(float dimAmount) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully opaque), and it only takes effect because
        // FLAG_DIM_BEHIND is added as well.
        layoutParams.dimAmount = dimAmount;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /********************************** 设置窗口的背景变暗 **********************************/
    protected void setBlurEffect() {
        setBlurEffect(0.5f);
    }

    /********************************** 设置窗口的大小 **********************************/
    protected void setDialogSize() {
        Point resolution = AppDeviceUtils.getResolution(getContext());

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The cast truncates: on a 1080x1920 screen with the default 0.8 fractions, the window
        // becomes 864x1536.
        layoutParams.width = (int) (resolution.x * widthPercentage); // 窗口宽度
        layoutParams.height = (int) (resolution.y * heightPercentage); // 窗口高度
        getWindow().setAttributes(layoutParams);
    }

    /********************************** 设置窗口的大小 **********************************/
    protected void setDialogSize(float widthPercentage, float heightPercentage) {
        this.widthPercentage = widthPercentage;
        this.heightPercentage = heightPercentage;
        setDialogSize();
    }

}
