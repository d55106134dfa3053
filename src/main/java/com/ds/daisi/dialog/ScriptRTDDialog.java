/*
 * Overlay dialog that shows the script.rtd asset in a WebView, or a fallback text view when the
 * asset cannot be opened. The window is always 90% of the screen wide, and 80% high when
 * AppContext reports landscape or 60% in portrait. It registers a callback on AppContext, so later
 * orientation changes close the dialog, resize it and show it again half a second later. The
 * window type is chosen by SDK level in the same way as in HideFWDialog.
 */
package com.ds.daisi.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ds.daisi.AppContext;
import com.ds.daisi.R;

public class ScriptRTDDialog extends BaseDialog {
    private WebView     mWebView;

    private TextView    mTextvViewNoRtd;

    public ScriptRTDDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                ) {
            if (getWindow() != null) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        } else {//Android SDK低于19或24至25的版本
            if (getWindow() != null) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_scriptrtd);
        setBlurEffect(0.1f);
        // On a 1920x1080 landscape screen, this gives 1728x864.
        if (mAppContext.checkedScreenOrientation) { // 横屏
            setDialogSize(0.9f, 0.8f);
        } else { // 竖屏
            setDialogSize(0.9f, 0.6f);
        }

        initView();
        initEvent();
    }

    private void initView() {
        initWebView();
    }

    private void initEvent() {
        // The callback captures this dialog, so AppContext holds a reference to it for as long as
        // the callback stays registered.
        mAppContext.setScreenConversion(new AppContext.ScreenOrientationConversion() {

            @Override
            public void onLandscapeOrientation() {
                convertScreen(0.9f, 0.8f); // 横屏
            }

            @Override
            public void onPortraitOrientation() {
                convertScreen(0.9f, 0.6f); // 竖屏
            }
        });
    }

    private void initWebView() {
        mTextvViewNoRtd = (TextView) findViewById(R.id.scriptrtd_textview_nortd);
        mWebView = (WebView) findViewById(R.id.scriptrtd_webview);

        /* 设置是否打开js */
        mWebView.getSettings().setJavaScriptEnabled(true);

        try {
            AssetManager assetManager = mAppContext.getAssets();
            // Opening the asset only checks that it exists; a missing file throws and switches to
            // the no-RTD text view.
            assetManager.open("script.rtd").close();
            mWebView.loadUrl("file:///android_asset/script.rtd");
        } catch (Exception e) {
            mWebView.setVisibility(View.GONE);
            mTextvViewNoRtd.setVisibility(View.VISIBLE);
        }

    }

    private void convertScreen(final float width, final float height) {
        if (isShowing()) { // 关闭窗口 改变窗口大小 然后 显示窗口
            // When the dialog is not showing, the call does nothing and the old size stays.
            dismiss();

            // new Handler() binds to the calling thread's Looper, so this callback has to arrive
            // on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setDialogSize(width, height);
                    show();
                }
            }, 500);
        }
    }

}
