/*
 * Runs the startup screen. After runtime permissions are granted it animates a row of loading
 * dots, looks up the server domain, sends ad tracking reports left from earlier runs, then checks
 * the template and startup status before showing one full-screen ad and moving on. Work done on
 * the thread pool returns to the main thread as message codes handled by the static MyHandler,
 * which also chains the later steps: report check, template check, startup request and ad loading.
 * Ads are tried in the order XUN_FEI_AD, FENG_LING_AD, BACKGROUND_AD, and when no source works the
 * screen leaves through toCall. Ads load only when the template and startup flags are both set; an
 * eight-second CloseButtonTimer, the close button and a single allowed ad click decide when the
 * screen hands over.
 */
package com.ds.daisi.activity.news;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyjh.elfin.util.IpcSwap;
import com.cyjh.feedback.lib.executor.ThreadPoolProxyFactory;
import com.cyjh.mq.service.IpcService;
import com.cyjh.share.bean.ILFYBean;
import com.cyjh.share.bean.request.BaseRequestValueInfo;
import com.cyjh.share.bean.request.StartAppRequestInfo;
import com.cyjh.share.bean.response.AppRelatedInfo;
import com.cyjh.share.bean.response.AppStartupResponse;
import com.cyjh.share.bean.response.AuthorRelatedInfo;
import com.cyjh.share.bean.response.DomainResult;
import com.cyjh.share.bean.response.FengLingAdInfo;
import com.cyjh.share.bean.response.PhoneConfig;
import com.cyjh.share.bean.response.TemplateResponse;
import com.cyjh.share.config.MyConfig;
import com.cyjh.share.counttimer.SecondTimer;
import com.cyjh.share.helper.PhoneConfigHelper;
import com.cyjh.share.manager.ActivitysManager;
import com.cyjh.share.manager.VariableAndConstantsManager;
import com.cyjh.share.mvp.presenter.AppDomainRequestPresenter;
import com.cyjh.share.mvp.presenter.AppStatisticsPresenter;
import com.cyjh.share.util.CommonUtils;
import com.cyjh.share.util.DownloadUtil;
import com.cyjh.share.util.EmulatorUtils;
import com.cyjh.share.util.FileUtil;
import com.cyjh.share.util.GsonExUtil;
import com.cyjh.share.util.SlLog;
import com.cyjh.share.util.SlToast;
import com.ds.daisi.AppContext;
import com.ds.daisi.R;
import com.ds.daisi.activity.BaseActivity;
import com.ds.daisi.activity.WebViewActivity;
import com.ds.daisi.activity.guide.RecognitionGuideActivity;
import com.ds.daisi.download.ApkDownloadHelper;
import com.ds.daisi.entity.AdEvent;
import com.ds.daisi.entity.FeLingAdReportInfo;
import com.ds.daisi.entity.ParamsWrap;
import com.ds.daisi.listener.BaseTextViewKnownListener;
import com.ds.daisi.listener.IFLYADListener;
import com.ds.daisi.manager.DialogManager;
import com.ds.daisi.mvp.managers.Callback;
import com.ds.daisi.mvp.managers.FengLingAdManager;
import com.ds.daisi.net.URL.MyBuildConfig;
import com.ds.daisi.services.PhoneStateService;
import com.ds.daisi.util.AppDeviceUtils;
import com.ds.daisi.util.CollectionUtils;
import com.ds.daisi.util.ErrorUtilHelper;
import com.ds.daisi.util.FeLingAdDBHelper;
import com.ds.daisi.util.GlideUtils;
import com.ds.daisi.util.IntentUtils;
import com.ds.daisi.util.LogUtils;
import com.ds.daisi.util.NetworkUtils;
import com.ds.daisi.util.ToastUtils;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏页面
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    //申请的权限
    private String[] permissions = {Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private static final String TAG = "SplashActivity";
    /**
     * Size in dip used three times for each loading dot: its diameter, its corner radius and its
     * right margin.
     */
    private static final float CIRCLE_SIZE_VALUE = 8;
    private static final String COLOR_BLUE = "#3c7ac5";
    private static final String COLOR_GRAY = "#bababa";
    /**
     * Number of loading dots built by initDot; SmallBallPollingRunnable takes the step count
     * modulo the list size to pick the highlighted one.
     */
    private static final int CIRCLE_TOTAL_COUNT = 6;
    /**
     * Milliseconds between two steps of the dot animation.
     */
    private static final int CYCLE_TIME_DOT = 100;
    /**
     * A tap on the close button before the timer has ticked this many times counts as an ad click;
     * from this count on it leaves the screen. For a 2-tick count the tap opens the ad, for 4 or
     * more it calls toCall.
     */
    public static final int CLOSE_AD_AFTER_TICKS = 4;
    /**
     * MyHandler answers this code by leaving through toCall.
     */
    public static final int AUTO_JUDGE_PAGE_MESSAGE = 27;
    //接口返回状态
    private static final int APP_CLOSED = 0;//停用
    private static final int APP_PASS = 1;//启用
    /**
     * templateVerifySuccess and startupSuc compare server status values with these three codes.
     * Codes 0 and 2 open a DialogManager dialog, and only 1 continues without a dialog.
     */
    private static final int APP_WILL_DEACTIVATED = 2;//即将停用

    /**
     * Lower bound used by reportLogInfo: a URL list must be longer than this to be reported.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Request code checked in onActivityResult; a RESULT_OK under it leaves through toCall.
     */
    private static final int REQUEST_FENG_LING_AD_WEB_VIEW = 300;

    private ImageView mImgAdFullScreen;
    private TextView mTvAdMark;
    private TextView mTvCloseAd;
    private LinearLayout mLinearCircleDot;
    private FrameLayout flSplashAd;

    // 讯飞广告相关
    private NativeDataRef adItem;
    /**
     * Dot views in display order; the polling runnable indexes into it, so initDot must fill it
     * before the runnable first runs.
     */
    private List<ImageView> imageViewLists = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it handles messages on the main thread; pool
     * threads and callbacks post their results here.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Milliseconds to wait before retrying a domain lookup when no network is available.
     */
    public static final int MSG_DEFAULT_DELAY = 3000;
    public static final int MSG_GET_DOMAIN_NAME_FIRST_JUDGE_OPERATE = 28;
    public static final int MSG_GET_DOMAIN_NAME_SECOND_JUDGE_OPERATE = 29;
    /**
     * Action type of the loaded XUN_FEI_AD item, copied in displayAd; a value of 3 makes a click
     * also leave the screen after 300 ms.
     */
    private int adILFYType = 0;
    /**
     * Grows by one on each dot step and is never reset; the remainder after dividing by the dot
     * count picks the blue dot.
     */
    private int currentDotCounts;
    private SmallBallPollingRunnable mPollingRunnable;
    /**
     * Drawable of the first dot, reused for whichever dot is current at each step.
     */
    private GradientDrawable mBlueGradientDrawable;
    /**
     * Drawable of the last dot, reused for every dot that is not current.
     */
    private GradientDrawable mGrayGradientDrawable;
    /**
     * Ticks counted since the close timer started; cancelCloseTimer sets it back to 0, and a
     * download-type ad click sets it to CLOSE_AD_AFTER_TICKS so the next close tap leaves.
     */
    private int countAdTimer = 0;
    /**
     * Set by the first ad click so later clicks do nothing; onResume leaves the screen while it is
     * true, so coming back from the ad target moves on.
     */
    private boolean isClickerFirst = false;
    /**
     * Running close timer, or null once cancelled; only one timer exists at a time because
     * displayEightSecond cancels the old one first.
     */
    private CloseButtonTimer mCloseAdTimer;
    //启动页加载完毕
    private boolean isLoadCompleteStartup = false;
    //模板校验加载完毕
    private boolean isLoadCompleteTemplateVerify = false;

    /**
     * ClientTimestamp sent with the template request; MyHandler accepts the response only when it
     * echoes this value. Written on a pool thread and read on the main thread.
     */
    private long templateTimeReq = 0;
    /**
     * Timestamp of the startup request, matched the same way against the startup response.
     */
    private long appStartTimeReq = 0;
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Created in initAfter; it fetches the FENG_LING_AD item and sends every tracking URL, so
     * reportLogInfo depends on init having run.
     */
    private FengLingAdManager fengLingAdManager;
    /**
     * Set when the FENG_LING_AD fetch succeeds; the show, click and saveInfoToDB paths read it and
     * run only while mCurrentAdType is FENG_LING_AD.
     */
    private FengLingAdInfo mFengLingAdInfo;
    private boolean mCanJumpPage = true;

    public static final int TIMED_PAGE = 20;

    /**
     * Ad source codes held in mCurrentAdType; a failure in one source moves to the next in the
     * order XUN_FEI_AD, FENG_LING_AD, BACKGROUND_AD.
     */
    private static final int FENG_LING_AD = 101;
    private static final int ONE_WAY_AD = 103;
    /**
     * Message codes from here down are dispatched by MyHandler.handleMessage, each one running one
     * startup or ad step on the main thread.
     */
    public static final int LOAD_BACKGROUND_MESSAGE = 16;
    public static final int ILFY_DISPLAY_SUCCESS_REQ_MESSAGE = 15;
    public static final int BG_DISPLAY_SUCCESS_STATIS_MESSAGE = 18;
    public static final int TEMPLATE_VERIFY_SUCCESS_MESSAGE = 19;
    public static final int DISPLAY_FENG_LING_AD_SUCCESS_MESSAGE = 23;
    public static final int FENG_LING_NET_REQUEST_MESSAGE = 22;
    private static final int XUN_FEI_AD = 100;
    public static final int APP_START_SUCCESS_MESSAGE = 20;
    public static final int CHECK_REPORT_INFO_STATUS_MESSAGE = 26;
    public static final int JUMP_TO_NEXT_PAGE_MESSAGE = 24;
    public static final int ACQUIRE_APP_DATA_MESSAGE = 25;
    public static final int LOAD_START_APP_MESSAGE = 21;
    private static final int ILFYAD_NET_REQUEST_MESSAGE = 17;
    private static final int BACKGROUND_AD = 102;
    /**
     * Seconds the ad stays before CloseButtonTimer.onFinish leaves the screen.
     */
    public static final int AD_SHOW_TIME = 8;
    /**
     * Chosen before each ad request; displayAd and onClickImgFullScreenAd branch on it to pick the
     * statistics message and the click action.
     */
    private int mCurrentAdType = XUN_FEI_AD;//代表默认状态下的广告
    //讯飞监听类
    private IFLYADListener mNativeListener = new IFLYADListener() {
        // Called by the native ad library with its load result. Success keeps the item in adItem,
        // whose being non-null marks the ad as XUN_FEI_AD in displayAd, and shows its image.
        @Override
        public void onAdLoaded(NativeDataRef nativeAd) {
            SlLog.i(TAG, "IFLYADListener --> onAdLoaded");
            SlToast.showToastShort(SplashActivity.this, "讯飞广告加载成功");
            adItem = nativeAd;
            displayFullScreenAD(adItem.getImgUrl());
        }

        @Override
        public void onAdFailed(AdError adError) {
            SlLog.i(TAG, "IFLYADListener --> onAdFailed message="
                    + adError.getMessage());
            SlToast.showToastShort(SplashActivity.this, "讯飞广告加载失败 message=" + adError.getMessage());
            // The type must change before the fetch message is queued, so that displayAd and the
            // click handler treat the next ad as FENG_LING_AD.
            setCurrentAdType(FENG_LING_AD);
            mHandler.obtainMessage(FENG_LING_NET_REQUEST_MESSAGE).sendToTarget();
        }
    };

    /**
     * Sets up a full-screen window with no title, then runs init directly below API 23 or after
     * the permission check from API 23 on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash2);
        // When another activity already sits below this one in the task, finishing here returns
        // the user to that task without running startup a second time.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }

        String type = getIntent().getStringExtra("type");
        SlLog.i(TAG, "onCreate --> type=" + type);

        // Kept in the app-wide context for later screens; it is null when the launching intent
        // carries no "type" extra.
        AppContext.getInstance().mLunchType = type;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            requestSystemPermissions();
        } else {
            init();
        }
    }

    /**
     * Every finish, from any path, plays the slide animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so the analytics session covers only the time the
        // screen is visible.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // After an ad click opened another screen, returning here hands over to the next page
        // instead of staying on the splash.
        if (isClickerFirst) {
            toCall();
        }
    }

    /**
     * Asks only for permissions not yet granted. When, for example, just SEND_SMS and READ_SMS are
     * missing, the system dialog asks for those two; when none are missing init runs at once.
     */
    private void requestSystemPermissions() {
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }

        if (mPermissionList.isEmpty()) {
            init();
            //未授予的权限为空，表示都授予了
        } else {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * init runs only when no requested permission was denied; one denial opens the settings dialog
     * instead and startup does not go on. An empty result array, as when the request is
     * interrupted, finds no denial and so runs init.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过

        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (!hasPermissionDismiss) {
                init();
            } else {
                //如果有权限没有被允许
                openAppDetails();
            }
        }
    }

    /**
     * Opens this app's system details page in a new task that stays out of history and recents;
     * the negative button only closes the dialog.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("没有授权的权限，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * The order matters: views must be found before dots are added to mLinearCircleDot, dots must
     * exist before the polling runnable reads them, and mTvCloseAd must exist before it gets its
     * listener.
     */
    private void init() {
        initView();
        initDot();
        initAfter();
        initListener();
    }

    private void initListener() {
        mTvCloseAd.setOnClickListener(this);
    }

    /**
     * Starts the engine, the ad manager and the dot animation, records whether the device is an
     * emulator, begins the domain lookup that drives the rest of startup, and registers for
     * AdEvent on EventBus, which onDestroy undoes.
     */
    private void initAfter() {
        AppContext.getInstance().initEngine();
        //集成风灵广告
        fengLingAdManager = new FengLingAdManager();
        //        开启小球变化倒计时
        mPollingRunnable = new SmallBallPollingRunnable();
        mPollingRunnable.start();
        //        是否为模拟器
        AppContext.getInstance().isEmulator = EmulatorUtils.isEmulator(this);
        getDomainNameFirstJudgeOperate();
        EventBus.getDefault().register(this);
    }

    /**
     * Counts each tick into countAdTimer so the close button can tell an early tap from a late
     * one, and leaves the screen when the countdown ends.
     */
    private class CloseButtonTimer extends SecondTimer {
        private CloseButtonTimer(int second) {
            super(second);
        }

        @Override
        protected void onTick(int remainSecond) {
            countAdTimer++;
        }

        @Override
        public void onFinish() {
            toCall();
        }
    }

    /**
     * First domain lookup. On success the domain goes into MyBuildConfig and MyConfig for all
     * later requests; on failure the second lookup is tried.
     */
    private void getDomainNameFirst() {
        AppDomainRequestPresenter.getInstance().getDomainNameFirst(this, new AppDomainRequestPresenter.OnResultCallback() {
            @Override
            public void onSuccess(DomainResult result) {
                SlLog.i(TAG, "getDomainNameFirst --> onSuccess domainName=" + result.getAppDomainName()
                        + ",domain2Name=" + result.getApp2DomainName());
                // The same domain serves the main, verify and pay authorities.
                MyBuildConfig.AUTHORITY = result.getAppDomainName();
                MyBuildConfig.AUTHORITY_VERIFY = result.getAppDomainName();
                MyBuildConfig.AUTHORITY_PAY = result.getAppDomainName();

                MyConfig.setAuthority(result.getAppDomainName());
                MyConfig.setApp2DomainName(result.getApp2DomainName());
                MyConfig.setApp3DomainName(result.getApp3DomainName());
                // A phone config sends the user to the guide screen once its image has downloaded.
                PhoneConfig phoneConfig = PhoneConfigHelper.get().init(SplashActivity.this, result.getPhoneConfig());
                // A phone config being present sends the user to the guide screen only after its
                // image downloads. On download failure startup goes on as without one.
                if (null != phoneConfig) {
                    ddyGuideImagePreLoad(phoneConfig);
                } else {
                    AppContext.getInstance().initElf();

                    // Clearing the callback stops the shared presenter from holding this anonymous
                    // callback, which refers to the activity, after it has run.
                    AppDomainRequestPresenter.getInstance().setCallback(null);
                    mHandler.sendEmptyMessage(CHECK_REPORT_INFO_STATUS_MESSAGE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                SlLog.i(TAG, "getDomainNameFirst --> code=" + code + ",message=" + message);
                AppDomainRequestPresenter.getInstance().setCallback(null);
                getDomainNameSecondJudgeOperate();
            }
        });
    }

    /**
     * With no network it shows a toast and retries after MSG_DEFAULT_DELAY; the hasMessages check
     * keeps one pending retry, so repeated calls neither stack retries nor repeat the toast.
     */
    private void getDomainNameFirstJudgeOperate() {
        SlLog.i(TAG, "getDomainNameFirstJudgeOperate --> ");
        // 验证网络连接
        if (NetworkUtils.isAvailable(this)) {
            getDomainNameFirst();
        } else {
            if (!mHandler.hasMessages(MSG_GET_DOMAIN_NAME_FIRST_JUDGE_OPERATE)) {
                ToastUtils.showToastShort(this, "当前网络无法访问，请检查网络设置……");
                mHandler.sendEmptyMessageDelayed(MSG_GET_DOMAIN_NAME_FIRST_JUDGE_OPERATE, MSG_DEFAULT_DELAY);
            }
        }
    }

    /**
     * Same offline retry scheme as the first lookup, on its own message code so the two retries
     * never cancel each other.
     */
    private void getDomainNameSecondJudgeOperate() {
        SlLog.i(TAG, "getDomainNameSecondJudgeOperate --> ");
        // 验证网络连接
        if (NetworkUtils.isAvailable(this)) {
            getDomainNameSecond();
        } else {
            if (!mHandler.hasMessages(MSG_GET_DOMAIN_NAME_SECOND_JUDGE_OPERATE)) {
                ToastUtils.showToastShort(this, "当前网络无法访问，请检查网络设置……");
                mHandler.sendEmptyMessageDelayed(MSG_GET_DOMAIN_NAME_SECOND_JUDGE_OPERATE, MSG_DEFAULT_DELAY);
            }
        }
    }

    /**
     * Second domain lookup. A success is handled like the first; a failure still starts the engine
     * and continues to the report check with the domain settings left as they were.
     */
    private void getDomainNameSecond() {
        AppDomainRequestPresenter.getInstance().getDomainNameSecond(this, new AppDomainRequestPresenter.OnResultCallback() {
            @Override
            public void onSuccess(DomainResult result) {
                SlLog.i(TAG, "getDomainNameSecond --> onSuccess domainName=" + result.getAppDomainName()
                        + ",domain2Name=" + result.getApp2DomainName());
                MyBuildConfig.AUTHORITY = result.getAppDomainName();
                MyBuildConfig.AUTHORITY_VERIFY = result.getAppDomainName();
                MyBuildConfig.AUTHORITY_PAY = result.getAppDomainName();

                MyConfig.setAuthority(result.getAppDomainName());
                MyConfig.setApp2DomainName(result.getApp2DomainName());
                MyConfig.setApp3DomainName(result.getApp3DomainName());

                PhoneConfig phoneConfig = PhoneConfigHelper.get().init(SplashActivity.this, result.getPhoneConfig());
                if (null != phoneConfig) {
                    ddyGuideImagePreLoad(phoneConfig);
                } else {
                    AppContext.getInstance().initElf();
                    AppDomainRequestPresenter.getInstance().setCallback(null);
                    mHandler.sendEmptyMessage(CHECK_REPORT_INFO_STATUS_MESSAGE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                SlLog.i(TAG, "getDomainNameSecond --> code=" + code + ",message=" + message);
                AppContext.getInstance().initElf();
                AppDomainRequestPresenter.getInstance().setCallback(null);
                mHandler.sendEmptyMessage(CHECK_REPORT_INFO_STATUS_MESSAGE);
            }
        });
    }

    /**
     * 加载点点云引导页图片
     */
    private void ddyGuideImagePreLoad(final PhoneConfig phoneConfig) {
        // Downloads the guide image into the cache directory under the file name taken from its
        // URL; filePath is built from the same directory and name, so it points at the downloaded
        // file.
        String url = phoneConfig.getImageUrl();
        final String filePath = getCacheDir() + File.separator +
                FileUtil.getFileNameByPath(phoneConfig.getImageUrl());
        SlLog.i(TAG, "ddyGuideImagePreLoad --> imageUrl=" + phoneConfig.getImageUrl());
        //开启网络请求下载图片
        DownloadUtil.get().download(url, getCacheDir().getAbsolutePath(),
                FileUtil.getFileNameByPath(phoneConfig.getImageUrl()), new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        SlLog.i(TAG, "ddyGuideImagePreLoad --> onDownloadSuccess --> file=" + file.getAbsolutePath());
                        // The guide screen then loads the image from the local path rather than
                        // the URL.
                        phoneConfig.setImageUrl(filePath);
                        RecognitionGuideActivity.actionStart(SplashActivity.this, phoneConfig);
                        // Finishing here means the report check, template check and ad steps do
                        // not run on this screen.
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void onDownloading(long total, long current, int percent) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        SlLog.i(TAG, "ddyGuideImagePreLoad --> onDownloadFailed --> ex=" + e.getMessage());
                        // A failed download continues startup exactly as when no phone config was
                        // returned.
                        AppContext.getInstance().initElf();
                        AppDomainRequestPresenter.getInstance().setCallback(null);
                        mHandler.sendEmptyMessage(CHECK_REPORT_INFO_STATUS_MESSAGE);
                    }
                });
    }

    /**
     * Retry button of the offline dialog: it closes the dialog and calls acquireAppData again,
     * which shows a new dialog if the network is still down.
     */
    private class ResetNetworkListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;

        private ResetNetworkListener(AlertDialog alertDialog) {
            mAlertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            mAlertDialog.dismiss();
            acquireAppData();
        }
    }

    /**
     * 请求模版验证接口
     */
    private void acquireAppData() {
        // 验证网络连接
        if (NetworkUtils.isAvailable(this)) {
            // Template check request, run on the thread pool; parseJson returns the result to the
            // main thread as TEMPLATE_VERIFY_SUCCESS_MESSAGE. Offline, a non-cancelable dialog
            // offers retry or the system settings instead.
            ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseRequestValueInfo baseRequestValueInfo = VariableAndConstantsManager.getInstance()
                                .getBaseRequestParams(SplashActivity.this);
                        // The timestamp is stored before the request is sent so the handler can
                        // compare it with the ClientTimestamp in the response.
                        templateTimeReq = baseRequestValueInfo.ClientTimestamp;
                        String ss = GsonExUtil.class2Data(baseRequestValueInfo);
                        String json = IpcSwap.checkTemplateReq(ss);
                        parseJson(json, TEMPLATE_VERIFY_SUCCESS_MESSAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("zzz", "SplashActivity---initAfter()---2" + e.getMessage());
                    }
                }
            });
        } else {
            // Without a network a dialog that cannot be cancelled stays up; the settings button
            // opens the data roaming settings and leaves the dialog in place.
            AlertDialog alertDialog = DialogManager.getInstance()
                    .showMessageDialog(this, R.layout.dialog_network_inspection, R.style.Theme_Dialog);
            alertDialog.setCancelable(false);
            alertDialog.show();
            TextView tvReset = (TextView) alertDialog.findViewById(R.id.id_tv_reset);
            TextView tvSetting = (TextView) alertDialog.findViewById(R.id.id_tv_setting);
            tvReset.setOnClickListener(new ResetNetworkListener(alertDialog));
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 调用启动应用接口
     */
    private void loadStartAppRequest() {
        // Startup request, run on the thread pool; the parsed result comes back as
        // APP_START_SUCCESS_MESSAGE, and any exception is only printed, so no message follows.
        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
            @Override
            public void run() {
//                        获取有关启动接口的信息
                try {
                    BaseRequestValueInfo baseRequestValueInfo = VariableAndConstantsManager.getInstance()
                            .getBaseRequestParams(SplashActivity.this);
                    // Read after getBaseRequestParams from the static sCurrentTimestamp and kept
                    // for matching against the response's ClientTimestamp.
                    appStartTimeReq = VariableAndConstantsManager.sCurrentTimestamp;
                    StartAppRequestInfo startAppRequestInfo = new StartAppRequestInfo(baseRequestValueInfo);
                    /** 设置查看云机类型，需要在该接口上传送该参数 */
                    PhoneConfigHelper phoneConfigHelper = PhoneConfigHelper.get();
                    // The cloud phone type from PhoneConfigHelper goes into the request.
                    startAppRequestInfo.CloudPhoneType = phoneConfigHelper.getCloudPhoneType();
                    String ss = GsonExUtil.class2Data(startAppRequestInfo);
                    String json = IpcSwap.startAppReq(ss);
                    parseJson(json, APP_START_SUCCESS_MESSAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 封装 startup，templateVerify 接口数据解析操作
     */
    private void parseJson(String json, final int what) throws JSONException {
        // Runs on a pool thread, so anything touching the UI is posted to mHandler. An empty or
        // null response only posts a toast and sends no message, so the next step is not started.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // Data must be a JSON object and Code and Message must be present; otherwise a
            // JSONException is thrown to the caller, whose catch prints it.
            JSONObject dataObject = jsonObject.getJSONObject("Data");
            int code = jsonObject.getInt("Code");
            final String message = jsonObject.getString("Message");
            if (code == 200 && !TextUtils.isEmpty(dataObject.toString())) {
                mHandler.obtainMessage(what, dataObject.toString()).sendToTarget();
            } else if (code == 1100
                    || code == 1200
                    || code == 1300
                    || code == 604
                    || code == 602) {
                // Codes 1100, 1200, 1300, 604 and 602 show the closing dialog with the server's
                // Message instead of sending Data on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().displayDialogMessage(APP_CLOSED, message, SplashActivity.this, new MyKnownButtonListener());
                    }
                });
            } else {
                // Other codes still send Data to the handler, where the timestamp match decides
                // whether it is accepted.
                mHandler.obtainMessage(what, dataObject.toString()).sendToTarget();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    com.cyjh.share.util.ToastUtils.showToastLong(SplashActivity.this, R.string.response_data_null);
                }
            });
        }
    }

    /**
     * Dialog buttons from DialogManager: pass continues startup through loadAdOrCallNextPage, and
     * closeApp stops the two services and finishes every activity.
     */
    private class MyKnownButtonListener extends BaseTextViewKnownListener {
        @Override
        public void pass() {
            loadAdOrCallNextPage();
        }

        @Override
        public void closeApp() {
            //                        关闭服务
            stopService(new Intent(SplashActivity.this, PhoneStateService.class));
            stopService(new Intent(SplashActivity.this, IpcService.class));
            ActivitysManager.getActivitysManager().finishAllActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it cannot leave the splash; other keys return false without
        // calling the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private void loadILFYAd() {
        // ParamsWrap decides whether this ad shows and supplies the key passed to IFLYNativeAd.
        ILFYBean ilfyAd = ParamsWrap.getParamsWrap().displayILFYAd(1, "YOUR_IFLY_AD_UNIT_ID");

        SlLog.i(TAG, "loadILFYAd --> ilfyAd.isDisplay =" + ilfyAd.isDisplay);
        if (ilfyAd.isDisplay) {
            try {
                //                            获取Key_Id
                IFLYNativeAd iflyNativeAd = new IFLYNativeAd(this, ilfyAd.key, mNativeListener);
                iflyNativeAd.setParameter("app_ver", AppDeviceUtils.getVersionName(this));
                iflyNativeAd.loadAd();
            } catch (Exception ex) {
                ex.printStackTrace();
                toCall();
            }
        } else {
            // When this source is not to be shown, the chain moves to FENG_LING_AD in the same way
            // a load failure does.
            setCurrentAdType(FENG_LING_AD);
            mHandler.obtainMessage(FENG_LING_NET_REQUEST_MESSAGE).sendToTarget();
        }
    }

    /**
     * 获得外网ip地址，此处采用AsyncTask
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Looks up the public IP off the main thread; a failure yields null, which is still passed
         * on, and onPostExecute runs the ad fetch on the main thread.
         */
        @Override
        protected String doInBackground(Void... params) {
            String ip = null;
            try {
                ip = CommonUtils.getPublicInternetIP();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ip;
        }

        @Override
        protected void onPostExecute(String ip) {
            //加载风灵广告返回到Activity中
            getFeLingAdInfoOperate(ip);
        }
    }

    private void loadFeLingAd() {
        LogUtils.i(TAG, "loadFeLingAd -->");
        new MyAsyncTask().execute();
    }

    private void initView() {
        mImgAdFullScreen = findViewById(R.id.iv_splash_ad_fullscreen);
        mTvAdMark = findViewById(R.id.tv_splash_ad_mark);
        mLinearCircleDot = findViewById(R.id.id_ll_dot);
        mTvCloseAd = findViewById(R.id.tv_close_ad);
        flSplashAd = findViewById(R.id.flSplashAd);
    }

    private void initDot() {
        // Clearing first keeps a second call from adding a second set of dots.
        mLinearCircleDot.removeAllViews();
        imageViewLists.clear();
        for (int i = 0; i < CIRCLE_TOTAL_COUNT; i++) {
            ImageView mImageView = new ImageView(this);
            GradientDrawable mGradientDrawable = new GradientDrawable();
            /*设置矩形、椭圆等形状*/
            mGradientDrawable.setShape(GradientDrawable.OVAL);
            /*设置圆角*/
            mGradientDrawable.setCornerRadius(AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE));
            /*设置矩形大小 宽 高*/
            mGradientDrawable.setSize(AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE), AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE));
            /*设置背景色*/
            if (i == 0) {
                // Only the first dot starts blue; its drawable becomes the shared blue one.
                mGradientDrawable.setColor(Color.parseColor(COLOR_BLUE));
                mBlueGradientDrawable = mGradientDrawable;
            } else {
                mGradientDrawable.setColor(Color.parseColor(COLOR_GRAY));
                // Only the last grey drawable is kept; the polling runnable hands it to every dot
                // that is not current.
                if (i == CIRCLE_TOTAL_COUNT - 1) {
                    mGrayGradientDrawable = mGradientDrawable;
                }
            }
            mImageView.setImageDrawable(mGradientDrawable);
            //设置圆圈的间隔
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, AppDeviceUtils.getDipToPx(this, CIRCLE_SIZE_VALUE), 0);
            mLinearCircleDot.addView(mImageView, layoutParams);
            imageViewLists.add(mImageView);
        }
    }

    /**
     * Touch positions from the last down and up events that reached the activity, substituted into
     * tracking URLs by dealWithUrl; they stay 0 until a touch arrives.
     */
    private float mClickDwonX;
    private float mClickDwonY;
    private float mClickUpX;
    private float mClickUpY;

    /**
     * Records positions without consuming the event, so normal touch handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mClickDwonX = event.getX();
                mClickDwonY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mClickUpX = event.getX();
                mClickUpY = event.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 该方法负责全屏广告及关闭按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles the ad image and the close button. A close tap while countAdTimer is below
        // CLOSE_AD_AFTER_TICKS acts as an ad click, which onClickImgFullScreenAd lets through only
        // once.
        switch (v.getId()) {
            case R.id.iv_splash_ad_fullscreen:
                onClickImgFullScreenAd(mImgAdFullScreen);
                break;
            case R.id.tv_close_ad:
                if (countAdTimer < CLOSE_AD_AFTER_TICKS) {
                    onClickImgFullScreenAd(mImgAdFullScreen);
                } else {
                    toCall();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sends reports stored by an earlier run: each row with state at least 1 and post state 0 is
     * reported and marked posted, then every row for the media id is deleted. The template request
     * follows after 200 ms whether or not rows existed.
     */
    private void checkReportInfoStatus() {
        SlLog.d(TAG, "checkReportInfoStatus --> 1");
        List<FeLingAdReportInfo> mFeLingAdReportInfoList = FeLingAdDBHelper.getInstance().getFeLingAdReportInfoList("YOUR_FENG_LING_MEDIA_ID");
        if (CollectionUtils.isNotEmpty(mFeLingAdReportInfoList)) {
            for (FeLingAdReportInfo feLingAdReportInfo : mFeLingAdReportInfoList) {
                if (feLingAdReportInfo != null) {
                    if (feLingAdReportInfo.getState() >= 1) {
                        String url = feLingAdReportInfo.getUrl();
                        if (feLingAdReportInfo.getPostState() == 0) {
                            //                            进行上报操作
                            reportLogInfo(url);
                            feLingAdReportInfo.setPostState(1);
                            feLingAdReportInfo.save();
                            SlLog.d(TAG, "checkReportInfoStatus --> 2 url=" + url);
                        }
                    }
                }
            }
            FeLingAdDBHelper.getInstance().deleteAllFeLingAdReportInfo("YOUR_FENG_LING_MEDIA_ID");
        }
        mHandler.sendEmptyMessageDelayed(ACQUIRE_APP_DATA_MESSAGE, 200);
    }

    private void onClickImgFullScreenAd(View v) {
        LogUtils.i(TAG, "onClickImgFullScreenAd --> isClickerFirst="
                + isClickerFirst + ",mCurrentAdType=" + mCurrentAdType);
        // Only the first click counts; later clicks, including early close taps, return here.
        if (isClickerFirst) {
            return;
        }
        isClickerFirst = true;

        // Cancelling the timer keeps the eight-second timeout from leaving while the click target
        // opens.
        cancelCloseTimer();
        if (mCurrentAdType == XUN_FEI_AD) {
            // For XUN_FEI_AD with no loaded item the click is still used up but nothing opens.
            if (adItem != null) {
                clickXunFeiAd(v);
            }
        } else if (mCurrentAdType == FENG_LING_AD) {
            onClickImgFeLingAd();
        } else if (mCurrentAdType == BACKGROUND_AD) {
            onClickImgBackGroundAd();
        }
    }

    /**
     * Reports every impression tracking URL of the shown FENG_LING_AD item.
     */
    private void onShowImgFeLingAd() {
        SlLog.i(TAG, "onShowImgFeLingAd -->");
        List<String> targetUrlList = mFengLingAdInfo.getWebTracks().getImptrackUrls();
        reportLogInfo(targetUrlList);
    }

    /**
     * Click tracking URLs are reported first, then the action decides what opens.
     */
    private void onClickImgFeLingAd() {
        int actionName = mFengLingAdInfo.getActionName();
        List<String> ctrackUrlList = mFengLingAdInfo.getWebTracks().getCtrackUrls();
        reportLogInfo(ctrackUrlList);

        String clickUrl = mFengLingAdInfo.getClickUrl();

        SlLog.i(TAG, "onClickImgFeLingAd -->  actionName=" + actionName + ",clickUrl=" + clickUrl);

        // Action 12 downloads an APK: setting countAdTimer to CLOSE_AD_AFTER_TICKS lets the close
        // button leave at once, and the download and install tracking URLs are saved for the
        // AdEvent handlers. Any other action opens the click URL in a web view.
        if (actionName == 12) {
            countAdTimer = CLOSE_AD_AFTER_TICKS;
            saveInfoToDB();

            ApkDownloadHelper apkDownloadHelper = new ApkDownloadHelper(this, "YOUR_FENG_LING_MEDIA_ID");
            apkDownloadHelper.downloadAPK(clickUrl);

        } else {
            toCallFeLingWebView(clickUrl);
        }
    }

    /**
     * A null or empty list reports nothing; each URL goes through the single-URL overload.
     */
    private void reportLogInfo(List<String> targetUrlList) {
        SlLog.i(TAG, "reportLogInfo --> targetUrlList 1");
        if (targetUrlList != null && targetUrlList.size() > DEFAULT_VALUE) {
            for (String targetUrl : targetUrlList) {

                SlLog.i(TAG, "reportLogInfo --> targetUrlList 2 url=" + targetUrl);
                reportLogInfo(targetUrl);
            }
        }
    }

    /**
     * Replaces the event time and click position placeholders in a tracking URL. For example
     * "t=__EVENT_TIME__&x=__CLICK_DOWN_X__" with a down position of 120.5 becomes "t=" plus the
     * current milliseconds and "&x=120.5". Presence is checked on srcUrl while replacement works
     * on result, which is correct because no replacement text contains a placeholder.
     */
    private String dealWithUrl(String srcUrl) {
        String result = srcUrl;
        // 进行替换TIMESTAMP字段
        if (srcUrl.contains("__EVENT_TIME__")) {
            result = srcUrl.replace("__EVENT_TIME__", String.valueOf(System.currentTimeMillis()));
        }
        if (srcUrl.contains("__CLICK_DOWN_X__")) {
            result = result.replace("__CLICK_DOWN_X__", String.valueOf(mClickDwonX));
        }
        if (srcUrl.contains("__CLICK_DOWN_Y__")) {
            result = result.replace("__CLICK_DOWN_Y__", String.valueOf(mClickDwonY));
        }
        if (srcUrl.contains("__CLICK_UP_X__")) {
            result = result.replace("__CLICK_UP_X__", String.valueOf(mClickUpX));
        }
        if (srcUrl.contains("__CLICK_UP_Y__")) {
            result = result.replace("__CLICK_UP_Y__", String.valueOf(mClickUpY));
        }

        return result;
    }

    /**
     * An empty URL is skipped; the callback only logs, so a failed report is not retried.
     */
    private void reportLogInfo(String srcUrl) {
        if (TextUtils.isEmpty(srcUrl)) {
            return;
        }
        srcUrl = dealWithUrl(srcUrl);
        SlLog.i(TAG, "reportLogInfo --> srcUrl=" + srcUrl);
        fengLingAdManager.reportLogInfo(this, srcUrl, new Callback<FengLingAdInfo>() {
            @Override
            public void finish(FengLingAdInfo fengLingAdInfo) {
                SlLog.i(TAG, "reportLogInfo --> finish ");
            }

            @Override
            public void error(String msg) {
                SlLog.i(TAG, "reportLogInfo --> error=" + msg);
            }
        });
    }

    /**
     * Reports the click to the statistics presenter and runs the background ad's click action only
     * in its success callback; the callback is cleared first so the presenter no longer holds it.
     */
    private void onClickImgBackGroundAd() {
        //点击后请求后台统计接口
        AppStatisticsPresenter.getStatisticsPresenter().setCallback(new AppStatisticsPresenter.OnCallback() {
            @Override
            public void onCallbackSuc(Object obj) {
                //停止引用该回调对象
                AppStatisticsPresenter.getStatisticsPresenter().cleanCallback();
                ParamsWrap.getParamsWrap().onClickBackgroundAdOpera(SplashActivity.this);
            }
        }).reportAd(this, 1, 3, ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.Id);
    }

    /**
     * 该方法负责讯飞广告点击事件
     */
    private void clickXunFeiAd(View v) {
        // The ad library handles the click; action type 3 also leaves the screen after 300 ms,
        // while other types move on when onResume sees isClickerFirst.
        isClickerFirst = true;
        adItem.onClick(v);
        if (adILFYType == 3) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toCall();
                }
            }, 300);
        }
    }

    /**
     * 该方法负责Handler对象的有关信息处理
     */
    private static class MyHandler extends Handler {
        /**
         * The handler is static and holds the activity weakly, so queued messages do not keep a
         * finished activity alive; a message arriving after the activity is gone is dropped.
         */
        private WeakReference<SplashActivity> mWeakReference;

        private MyHandler(SplashActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case CHECK_REPORT_INFO_STATUS_MESSAGE:
                        activity.checkReportInfoStatus();
                        break;
                    case APP_START_SUCCESS_MESSAGE:
                        // The response is accepted only when it echoes the request's timestamp; a
                        // different timestamp with a nonzero request timestamp shows the signature
                        // failure dialog.
                        AppStartupResponse mAppStartupResponse = (AppStartupResponse) GsonExUtil.parsData((String) msg.obj, AppStartupResponse.class);
                        if (mAppStartupResponse != null && activity.appStartTimeReq == mAppStartupResponse.ClientTimestamp) {
                            activity.startupSuc(mAppStartupResponse);
                        } else {
                            if (activity.appStartTimeReq != mAppStartupResponse.ClientTimestamp && activity.appStartTimeReq != 0) {
                                //                                说明这个两个时间戳不同，验签失败操作
                                activity.appCloseDialog(APP_CLOSED, activity.getString(R.string.check_sign_fail));
                            }
                        }
                        break;
                    case TEMPLATE_VERIFY_SUCCESS_MESSAGE:
                        // Same timestamp check for the template response.
                        TemplateResponse mTemplateResponse = (TemplateResponse) GsonExUtil.parsData((String) msg.obj, TemplateResponse.class);
                        if (mTemplateResponse != null && activity.templateTimeReq == mTemplateResponse.ClientTimestamp) {
                            activity.templateVerifySuccess(mTemplateResponse);
                        } else {
                            if (activity.templateTimeReq != mTemplateResponse.ClientTimestamp && activity.templateTimeReq != 0) {
                                //                                说明这个两个时间戳不同，验签失败操作
                                activity.appCloseDialog(APP_CLOSED, activity.getString(R.string.check_sign_fail));
                            }
                        }
                        break;
                    case LOAD_START_APP_MESSAGE:
                        activity.loadStartAppRequest();
                        break;
                    case FENG_LING_NET_REQUEST_MESSAGE:
                        activity.loadFeLingAd();
                        break;
                    // Statistics report for a shown background ad, sent with that ad's Id.
                    case BG_DISPLAY_SUCCESS_STATIS_MESSAGE:
                        //接口统计加载后台广告信息请求
                        AppStatisticsPresenter.getStatisticsPresenter()
                                .reportAd(activity, 1, 2
                                        , ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.Id);
                        break;
                    case ILFY_DISPLAY_SUCCESS_REQ_MESSAGE:
                        // Statistics report for a shown XUN_FEI_AD.
                        AppStatisticsPresenter.getStatisticsPresenter()
                                .reportAd(activity, 2, 2
                                        , 1L);
                        break;
                    case LOAD_BACKGROUND_MESSAGE:
                        activity.loadBackgroundAd();
                        break;
                    case ILFYAD_NET_REQUEST_MESSAGE:
                        activity.loadILFYAd();
                        break;
                    case ACQUIRE_APP_DATA_MESSAGE:
                        activity.acquireAppData();
                        break;
                    case DISPLAY_FENG_LING_AD_SUCCESS_MESSAGE:
                        activity.onShowImgFeLingAd();
                        break;
                    case JUMP_TO_NEXT_PAGE_MESSAGE:
                        // Opens the pay screen without finishing this one.
                        IntentUtils.toCallElfinPayActivity(activity);
                        break;
                    case MSG_GET_DOMAIN_NAME_FIRST_JUDGE_OPERATE:
                        activity.getDomainNameFirstJudgeOperate();
                        break;
                    case MSG_GET_DOMAIN_NAME_SECOND_JUDGE_OPERATE:
                        activity.getDomainNameSecondJudgeOperate();
                        break;
                    case AUTO_JUDGE_PAGE_MESSAGE:
                        activity.toCall();
                        break;
                }
            }
        }
    }

    /**
     * Restarts the close countdown at AD_SHOW_TIME seconds; cancelling first also resets
     * countAdTimer to 0.
     */
    private void displayEightSecond() {
        cancelCloseTimer();
        mCloseAdTimer = new CloseButtonTimer(AD_SHOW_TIME);
        mCloseAdTimer.start();
    }

    /**
     * Moves the blue highlight one dot per step. With six dots, step 7 gives 7 % 6 = 1, so dot 1
     * is blue and the rest grey; removing before posting keeps at most one run pending.
     */
    private class SmallBallPollingRunnable implements Runnable {

        public void start() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }

        @Override
        public void run() {
            currentDotCounts++;
            for (int i = 0; i < imageViewLists.size(); i++) {
                if (i == (currentDotCounts % imageViewLists.size())) {
                    imageViewLists.get(i).setImageDrawable(mBlueGradientDrawable);
                } else {
                    imageViewLists.get(i).setImageDrawable(mGrayGradientDrawable);
                }
            }
            //        重新开启倒计时
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }
    }

    /**
     * Continues after the template check or a status dialog. If the template passed but startup
     * has not loaded, the startup request is sent first; then ads load, or a free-ad user goes
     * straight to the pay screen.
     */
    private void loadAdOrCallNextPage() {
        // 1.加载广告
        if (isLoadCompleteTemplateVerify && !isLoadCompleteStartup) {
            // After a dialog on the template check, loadAdMessage does nothing yet, and startupSuc
            // calls this method again once startup arrives.
            mHandler.obtainMessage(LOAD_START_APP_MESSAGE).sendToTarget();
        }

        if (!ParamsWrap.getParamsWrap().isFreeAd()) {
            LogUtils.i(TAG, "loadAdOrCallNextPage --> 不免广告");
            loadAdMessage();
        } else {
            LogUtils.i(TAG, "loadAdOrCallNextPage --> 免广告");
            IntentUtils.toCallElfinPayActivity(this);
            finish();
        }
    }

    /**
     * Last ad source; a missing or empty image URL, or an ad not meant to show, leaves through
     * toCall.
     */
    private void loadBackgroundAd() {
        // 加载后台广告逻辑
        boolean isDisplay = ParamsWrap.getParamsWrap().isDisplayBackgroundSetAd(1);
        SlLog.i(TAG, "加载后台广告 handleMessage --> isDisplay=" + isDisplay);
        if (isDisplay) {
            String imageUrl = "";
            if (ParamsWrap.getParamsWrap().mBackgroundSetAdInfo != null) {
                imageUrl = ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.ImageUrl;
            }
            SlLog.i(TAG, "加载后台广告 handleMessage --> imageUrl=" + imageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                SlToast.showToastShort(this, "后台广告加载成功");
                displayFullScreenAD(imageUrl);
            } else {
                toCall();
            }
        } else {
            toCall();
        }
    }

    private void setCurrentAdType(int currentAdType) {
        mCurrentAdType = currentAdType;
    }

    private void loadAdMessage() {
        // Both flags are cleared before loading, so a later call, such as from a dialog's pass
        // button after startup, does not load the ads twice.
        if (isLoadCompleteStartup && isLoadCompleteTemplateVerify) {
            isLoadCompleteStartup = false;
            isLoadCompleteTemplateVerify = false;
            judgeLoadAdOperate();
        }
    }

    /**
     * Starts the ad chain at XUN_FEI_AD.
     */
    private void judgeLoadAdOperate() {
        setCurrentAdType(XUN_FEI_AD);
        mHandler.obtainMessage(ILFYAD_NET_REQUEST_MESSAGE).sendToTarget();
    }

    /**
     * 该方法负责处理模板校验结果
     */
    public void templateVerifySuccess(TemplateResponse templateResponse) {
        // The flag is set before branching so that a dialog's pass can send the startup request
        // from loadAdOrCallNextPage. Status values other than 0, 1 and 2 neither show a dialog nor
        // continue.
        isLoadCompleteTemplateVerify = true;
        VariableAndConstantsManager.getInstance().templateType = templateResponse.TemplateType;
        if (templateResponse.Status == APP_CLOSED || templateResponse.Status == APP_WILL_DEACTIVATED) {
            ErrorUtilHelper.getInstance().writeProcessedStringToFile(AppContext.getInstance(),
                    "SplashActivity  templateVerifySuccess --> 停用，或即将停用的提示");
            DialogManager.getInstance().displayDialogMessage(templateResponse.Status, templateResponse.Remark, this, new MyKnownButtonListener());
        } else if (templateResponse.Status == APP_PASS) {
            //                            请求启动应用接口
            mHandler.obtainMessage(LOAD_START_APP_MESSAGE).sendToTarget();
        }
    }

    /**
     * 封装startup接口逻辑操作
     */
    public void startupSuc(AppStartupResponse appStartupResponse) {
        // A closed service pack shows the closing dialog. Otherwise the response is copied into
        // ParamsWrap and the app context, and status 1 continues while status 2 first shows a
        // warning dialog whose pass continues.
        AuthorRelatedInfo authorRelatedInfo = appStartupResponse.AuthorInfo;
        if (authorRelatedInfo.ServicePackStatus == APP_CLOSED) {
            appCloseDialog(authorRelatedInfo.ServicePackStatus, authorRelatedInfo.ServicePackPrompt);
        } else {
            LogUtils.i(TAG, "startupSuc --> authorRelatedInfo.IsFreeAd=" + authorRelatedInfo.IsFreeAd);
            //                                赋值
            ParamsWrap.getParamsWrap().isFreeAd = authorRelatedInfo.IsFreeAd;
            ParamsWrap.getParamsWrap().engineToken = authorRelatedInfo.EngineToken;
            AppRelatedInfo appRelatedInfo = appStartupResponse.AppInfo;
            //                                操作appRelatedInfo
            ParamsWrap.getParamsWrap().dailyTryTimes = appRelatedInfo.DailyTryTimes;
            ParamsWrap.getParamsWrap().feedbackTips = appRelatedInfo.FeedbackTips;
            ParamsWrap.getParamsWrap().onceTryMinute = appRelatedInfo.OnceTryMinute;
            ParamsWrap.getParamsWrap().unbindDeductHours = appRelatedInfo.UnbindDeductHours;
            // ScriptKey is read as a decimal long; an empty value leaves tokenKey as it was.
            if (!TextUtils.isEmpty(appRelatedInfo.ScriptKey)) {
                AppContext.getInstance().tokenKey = Long.parseLong(appRelatedInfo.ScriptKey);
            }
            ParamsWrap.getParamsWrap().crateCollect();
            //                    购买列表信息显示
            if (appRelatedInfo.BuyRegCodeConfig != null) {
                // The lists are appended with addAll, not replaced.
                ParamsWrap.getParamsWrap().mBuyRegCodeConfigInfos.addAll(
                        appRelatedInfo.BuyRegCodeConfig);
            }

            //                      飞人推荐数据显示
            if (appRelatedInfo.FlySetting != null) {
                ParamsWrap.getParamsWrap().mFlySettingInfos.addAll(
                        appRelatedInfo.FlySetting);
            }

            //                      应用推荐数据显示
            if (appRelatedInfo.RecommendSetting != null) {
                ParamsWrap.getParamsWrap().mRecommendSettingInfos.addAll(
                        appRelatedInfo.RecommendSetting);
            }

            if (authorRelatedInfo.AdList != null) {
                ParamsWrap.getParamsWrap().mAdInfos.addAll(authorRelatedInfo.AdList);
            }

            // Set before branching so that loadAdMessage sees both flags when it is reached.
            isLoadCompleteStartup = true;

            if (authorRelatedInfo.ServicePackStatus == APP_PASS) {
                loadAdOrCallNextPage();
            } else if (authorRelatedInfo.ServicePackStatus == APP_WILL_DEACTIVATED) {
                ErrorUtilHelper.getInstance().writeProcessedStringToFile(AppContext.getInstance(), "SplashActivity  startupSuc --> 即将停用");
                DialogManager.getInstance().displayDialogMessage(authorRelatedInfo.ServicePackStatus, authorRelatedInfo.ServicePackPrompt, this, new MyKnownButtonListener());
            }
        }
    }

    /**
     * Marks startup as loaded so that a pass from this dialog does not send the startup request
     * again.
     */
    private void appCloseDialog(int code, String msg) {
        isLoadCompleteStartup = true;
        DialogManager.getInstance().displayDialogMessage(code, msg, this, new MyKnownButtonListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Removing all callbacks and messages stops the dot animation and every queued startup
        // step along with the activity.
        mHandler.removeCallbacksAndMessages(null);
        cancelCloseTimer();
        isClickerFirst = false;
        adItem = null;
// 停止引用该回调对象
        AppStatisticsPresenter.getStatisticsPresenter().onCancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops the dots once an ad shows; setting the field to null makes a second call do nothing.
     */
    private void removePollingRunnable() {
        if (mPollingRunnable != null) {
            mHandler.removeCallbacks(mPollingRunnable);
            mPollingRunnable = null;
        }
    }

    /**
     * Shows the loaded ad: an XUN_FEI_AD item gets its exposure reported, its source mark shown
     * and its action type stored. The close countdown starts, the dots stop, the image becomes
     * clickable and the close button appears 300 ms later.
     */
    private void displayAd() {
        if (adItem != null) {
            // 曝光_开启
            adItem.onExposure(mImgAdFullScreen);
            if (!TextUtils.isEmpty(adItem.getAdSourceMark())) {
                String str = String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark());
                mTvAdMark.setText(str);
                mTvAdMark.setVisibility(View.VISIBLE);
            }
            adILFYType = adItem.getActionType();
        }

        displayEightSecond();
        removePollingRunnable();
        mImgAdFullScreen.setOnClickListener(this);
        mImgAdFullScreen.setVisibility(View.VISIBLE);
        // The statistics message is chosen by adItem first, then by mCurrentAdType, so a loaded
        // XUN_FEI_AD item always reports as that type.
        if (adItem != null) {
            mHandler.obtainMessage(ILFY_DISPLAY_SUCCESS_REQ_MESSAGE).sendToTarget();
        } else if (mCurrentAdType == FENG_LING_AD) {
            mHandler.obtainMessage(DISPLAY_FENG_LING_AD_SUCCESS_MESSAGE).sendToTarget();
        } else if (mCurrentAdType == BACKGROUND_AD) {
            mHandler.obtainMessage(BG_DISPLAY_SUCCESS_STATIS_MESSAGE).sendToTarget();
        }

        //延迟300ms后显示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvCloseAd.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * countAdTimer is reset only when a timer existed.
     */
    private void cancelCloseTimer() {
        if (mCloseAdTimer != null) {
            mCloseAdTimer.cancel();
            countAdTimer = 0;
            mCloseAdTimer = null;
        }
    }

    /**
     * Opens the next ad screen and finishes this one; the timer, the close button, onResume and
     * the ad fallbacks all leave through here.
     */
    private void toCall() {
        IntentUtils.toCallFullscreenTwoAdActivity(this);
        finish();
    }

    /**
     * Stores tracking URLs for the AdEvent handlers: download tracks with type 1 and install
     * tracks with type 2, matching the getType checks in onDownloadSuccessOperate and
     * onInstallSuccessOperate. The placeholders are filled now, so the stored URLs carry this
     * session's time and click positions.
     */
    private void saveInfoToDB() {
        FengLingAdInfo.WebTracks mWebTracks = mFengLingAdInfo.getWebTracks();
        List<String> dstrackUrls = mWebTracks.getDstrackUrls();
        List<String> istrackUrls = mWebTracks.getIstrackUrls();

        if (CollectionUtils.isNotEmpty(dstrackUrls)) {
            for (String srcDsTrackUrl :
                    dstrackUrls) {
                //        进行特殊字符替换
                srcDsTrackUrl = dealWithUrl(srcDsTrackUrl);
                SlLog.i(TAG, "saveInfoToDB --> dealWithDstrackUrl=" + srcDsTrackUrl);
                FeLingAdReportInfo mFeLingAdReportInfo = new FeLingAdReportInfo("YOUR_FENG_LING_MEDIA_ID"
                        , srcDsTrackUrl, 1, 0, 0);
                mFeLingAdReportInfo.save();
            }
        }

        if (CollectionUtils.isNotEmpty(istrackUrls)) {
            for (String istrackUrl :
                    istrackUrls) {
                //        进行特殊字符替换
                istrackUrl = dealWithUrl(istrackUrl);
                FeLingAdReportInfo mFeLingAdReportInfo = new FeLingAdReportInfo("YOUR_FENG_LING_MEDIA_ID"
                        , istrackUrl, 2, 0, 0);
                mFeLingAdReportInfo.save();
            }
        }
    }

    private void toCallFeLingWebView(String url) {
        // The web view opens and this screen finishes at once.
        LogUtils.i(TAG, "toCallFeLingWebView --->  url=" + url);
        IntentUtils.toCallFengLingAdWebViewActivity(this, url, WebViewActivity.TYPE_SPLASH_AD);
        finish();
    }

    /**
     * 接口回调注册以及广告加载（初始化操作）
     */
    private void getFeLingAdInfoOperate(String ip) {
        // Keeps the IP, null if the lookup failed, in the manager's static field before fetching.
        // Success with an image shows it, success without one leaves, and failure moves the chain
        // to BACKGROUND_AD.
        FengLingAdManager.PUBLIC_INTERNET_IP = ip;
        fengLingAdManager.getFengLingAdInfo(TAG, 2, new Callback<FengLingAdInfo>() {
            @Override
            public void finish(FengLingAdInfo fengLingAdInfo) {
                SlToast.showToastShort(SplashActivity.this, "风灵广告加载成功");
                SlLog.i(TAG,"getFeLingAdInfoOperate --> finish");
                //        赋值成员变量
                mFengLingAdInfo = fengLingAdInfo;
                String imgUrl = fengLingAdInfo.getImgs().getSrc();
                if (TextUtils.isEmpty(imgUrl)) {
                    toCall();
                } else {
                    displayFullScreenAD(imgUrl);
                }
            }

            @Override
            public void error(String msg) {
                SlToast.showToastShort(SplashActivity.this, "风灵广告加载失败 message=" + msg);
                SlLog.i(TAG,"getFeLingAdInfoOperate --> error=" + msg);

                setCurrentAdType(BACKGROUND_AD);
                mHandler.obtainMessage(LOAD_BACKGROUND_MESSAGE).sendToTarget();
            }
        },this,"http://api-cn.felink.com/v1/rta");
    }

    /**
     * 显示全屏广告界面
     */
    private void displayFullScreenAD(String imageUrl) {
        // GIF images are loaded as GIFs with their source data cached on disk; other images skip
        // the disk cache. displayAd runs right away without waiting for the image to finish
        // loading.
        if (imageUrl.endsWith(".gif")) {
            RequestOptions options = GlideUtils.getDefaultOption();
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            GlideUtils.loadGif(this, imageUrl, mImgAdFullScreen, options);
        } else {
            RequestOptions options = GlideUtils.getDefaultOption();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            GlideUtils.load(this, imageUrl, mImgAdFullScreen, options);
        }
        displayAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the web view request leaves the screen; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FENG_LING_AD_WEB_VIEW:
                    toCall();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives AdEvent on the main thread while the activity is registered between initAfter and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithAdEvent(AdEvent event) {
        switch (event.getType()) {
            case AdEvent.APK_DOWNLOAD_SUCCESS:
                onDownloadSuccessOperate();
                break;
            case AdEvent.APK_INSTALL_SUCCESS:
                onInstallSuccessOperate(event.getPackageName());
                break;
        }
    }

    /**
     * After an APK download finishes, each unsent type 1 row with state at least 1 is reported and
     * saved as posted; rows of other types stay unchanged.
     */
    private void onDownloadSuccessOperate() {
        SlLog.i(TAG, "onDownloadSuccessOperate --> 1 ");
        List<FeLingAdReportInfo> mFeLingAdReportInfoList = FeLingAdDBHelper.getInstance().getFeLingAdReportInfoList("YOUR_FENG_LING_MEDIA_ID");
        if (CollectionUtils.isNotEmpty(mFeLingAdReportInfoList)) {
            SlLog.i(TAG, "onDownloadSuccessOperate --> 2");
            for (FeLingAdReportInfo feLingAdReportInfo :
                    mFeLingAdReportInfoList) {
                if (feLingAdReportInfo != null) {
                    if (feLingAdReportInfo.getState() >= 1) {
                        String url = feLingAdReportInfo.getUrl();
                        if (1 == feLingAdReportInfo.getType()) {
                            if (feLingAdReportInfo.getPostState() == 0) {
//                            进行上报操作
                                reportLogInfo(url);
                                feLingAdReportInfo.setPostState(1);
                                feLingAdReportInfo.save();
                                SlLog.d(TAG, "onDownloadSuccessOperate --> 3 url=" + url);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches stored rows whose package name occurs inside the installed package name. An unsent
     * type 2 row is reported and marked posted, and every matching row gets state 2 and is saved.
     */
    private void onInstallSuccessOperate(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        SlLog.i(TAG, "onInstallSuccessOperate --> 1 ");
        List<FeLingAdReportInfo> mFeLingAdReportInfoList = FeLingAdDBHelper.getInstance().getFeLingAdReportInfoList("YOUR_FENG_LING_MEDIA_ID");
        if (CollectionUtils.isNotEmpty(mFeLingAdReportInfoList)) {
            SlLog.i(TAG, "onInstallSuccessOperate --> 2 ");
            for (FeLingAdReportInfo feLingAdReportInfo :
                    mFeLingAdReportInfoList) {
                String url = feLingAdReportInfo.getUrl();
                SlLog.i(TAG, "onInstallSuccessOperate --> 3 from packageName="
                        + packageName + ",local packageName=" + feLingAdReportInfo.getApkPageName());
                if (packageName.contains(feLingAdReportInfo.getApkPageName())) {
                    if (2 == feLingAdReportInfo.getType()) {
                        if (feLingAdReportInfo.getPostState() == 0) {
//                            进行上报操作
                            LogUtils.i(TAG, "onInstallSuccessOperate --> packageName=" + packageName);
                            reportLogInfo(url);
                            feLingAdReportInfo.setPostState(1);
                        }
                    }
                    feLingAdReportInfo.setState(2);
                    feLingAdReportInfo.save();
                }
            }
        }
    }


}
