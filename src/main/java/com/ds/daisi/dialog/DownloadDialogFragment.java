/*
 * Dialog fragment with a single download button that shows no title bar and passes every click to
 * a listener set from outside. When its activity is created, it picks the button label: "启动" if
 * package com.cyjh.gundam is installed, otherwise "安装" if the HttpHandler passed in has finished
 * successfully, and otherwise the text the layout gives. setHttpHandler must run before
 * onActivityCreated to affect the label, and the listener must be set before the first click.
 */
package com.ds.daisi.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyjh.share.view.SubmitProcessButton;
import com.ds.daisi.R;
import com.ds.daisi.util.AppDeviceUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

public class DownloadDialogFragment extends DialogFragment {

    public interface OnDownloadClickListener {
        void downloadOnClick(SubmitProcessButton buttonDownload);
    }

    private SubmitProcessButton                  mButtonDownload;

    /******************************* 下载组件 *******************************/
    private HttpHandler<File>                    downloadHandler;

    /******************************* 自定义事件，download按下的回调 *******************************/
    private OnDownloadClickListener              mOnDownloadClickListener;

    /******************************* 按钮事件 *******************************/
    private View.OnClickListener                 mDownloadOnClickListener = new View.OnClickListener() {

                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   // The listener receives the button itself so it can
                                                                                   // update it directly. If no listener has been set,
                                                                                   // the null field throws NullPointerException here.
                                                                                   mOnDownloadClickListener.downloadOnClick(mButtonDownload);
                                                                               }
                                                                           };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is inflated and
        // attached, which is why this runs first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.download_fragment_dialog, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mButtonDownload = (SubmitProcessButton) getView().findViewById(R.id.button_download);
        // Installation is checked first, so an installed app shows the launch label even when a
        // download has also succeeded.
        if (AppDeviceUtils.isAInstallPackage(getActivity(), "com.cyjh.gundam")) {
            // 目标应用已安装，这里点击启动
            mButtonDownload.setText("启动");
        } else if (downloadHandler != null && downloadHandler.getState() == HttpHandler.State.SUCCESS) {
            mButtonDownload.setText("安装");
        }
        mButtonDownload.setOnClickListener(mDownloadOnClickListener);
    }

    protected void setDialogSize() {
        Point resolution = AppDeviceUtils.getResolution(getActivity());

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = (int) (resolution.x * 0.8f); // 窗口宽度
        // The fractions are fixed at 80% of the width and 50% of the height, so 1080x1920 gives
        // 864x960. This needs getDialog() to have a window, so it only works once the dialog
        // exists.
        layoutParams.height = (int) (resolution.y * 0.5f); // 窗口高度
        getDialog().getWindow().setAttributes(layoutParams);
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        mOnDownloadClickListener = onDownloadClickListener;
    }

    public void setHttpHandler(HttpHandler<File> httpHandler) {
        downloadHandler = httpHandler;
    }

}
