/*
 * Keeps app-wide parameters and ad settings in one lazily created instance obtained through
 * getParamsWrap. crateCollect gives the four setting lists empty ArrayLists for callers to fill,
 * and displayILFYAd and isDisplayBackgroundSetAd look up the entry for an ad type and roll a
 * number from 1 to 100 against its Probability. isDisplayBackgroundSetAd remembers the matched
 * entry in mBackgroundSetAdInfo, which onClickBackgroundAdOpera then reads to open the link.
 * cleanData drops the lists and the instance, so the next getParamsWrap builds a fresh object
 * whose lists stay null until crateCollect runs.
 */
package com.ds.daisi.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyjh.share.bean.ILFYBean;
import com.cyjh.share.bean.response.BackgroundSetAdInfo;
import com.cyjh.share.bean.response.BuyRegCodeConfigInfo;
import com.cyjh.share.bean.response.FlySettingInfo;
import com.cyjh.share.bean.response.RecommendSettingInfo;
import com.cyjh.share.bean.response.ScriptStartRunInfo;
import com.cyjh.share.util.ToastUtils;
import com.ds.daisi.AppContext;
import com.ds.daisi.R;
import com.ds.daisi.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
* @Description:参数包装类
*/
public class ParamsWrap {

    /**
     * Scratch slot for displayILFYAd's lookup; it is reset on every call.
     */
    private FlySettingInfo mFlySettingInfo;
    public String engineToken;
    //脚本启动信息,包括脚本文件Id
    public ScriptStartRunInfo mStartRunResponseInfo;
    //单次试用分钟
    public int onceTryMinute;
    //一天试用次数
    public int dailyTryTimes;

    //撤销绑定扣除时间（小时）
    public int unbindDeductHours;

    public int isFreeAd = 0;

    public String feedbackTips;

    /**
     * 购买管理相关参数（注册码过期时间，专属客服等）
     */
    public List<BuyRegCodeConfigInfo> mBuyRegCodeConfigInfos;

    /**
     * 飞翎相关参数
     */
    public List<FlySettingInfo> mFlySettingInfos;

    /**
     * 编辑推荐对应实体
     */
    public List<RecommendSettingInfo> mRecommendSettingInfos;

    /**
     * 后台设置广告实体
     */
    public List<BackgroundSetAdInfo> mAdInfos;
    //保存后台设置广告被选中的广告
    public BackgroundSetAdInfo mBackgroundSetAdInfo;

    //保存到期时间
    public long ExpireTime;

    public boolean isFreeAd() {
        if (isFreeAd == 1)
            return true;
        return false;
    }

    public void cleanData() {
        cleanCollect();
        // References already held to the old instance keep working on it; only later getParamsWrap
        // calls get a new one.
        sParamsWrap = null;
    }

    private ParamsWrap() {
    }

    public void crateCollect() {
        //初始化售卖相关列表
        mBuyRegCodeConfigInfos = new ArrayList<>();
        //初始化飞翎相关广告列表
        mFlySettingInfos = new ArrayList<>();
        //初始化编辑推荐相关列表
        mRecommendSettingInfos = new ArrayList<>();
        //初始化后台设置相关列表
        mAdInfos = new ArrayList<>();
    }

    private void cleanCollect() {
        /**
         * 飞翎相关参数
         */
        mFlySettingInfos = null;
        /**
         * 后台设置广告实体
         */
        mAdInfos = null;

        /**
         * 编辑推荐对应实体
         */
        mRecommendSettingInfos = null;
    }

    private static ParamsWrap sParamsWrap;

    public static ParamsWrap getParamsWrap() {
        if (sParamsWrap == null) {
            synchronized (ParamsWrap.class) {
                if (sParamsWrap == null) {
                    sParamsWrap = new ParamsWrap();
                }
            }
        }
        return sParamsWrap;
    }

    /**
     * 根据广告数据返回是否展示该广告
     * 并返回广告ID
     *
     * @param adType 广告类型
     * @return
     */
    public ILFYBean displayILFYAd(int adType, String key) {
        ILFYBean bean = new ILFYBean();

        // With no fly setting for this ad type, the ad is always shown and the caller's key is used.
        mFlySettingInfo = null;
        if (mFlySettingInfos != null && mFlySettingInfos.size() > 0) {
            // Takes the first entry whose AdType matches.
            for (FlySettingInfo info : mFlySettingInfos) {
                if (adType == info.AdType) {
                    mFlySettingInfo = info;
                    break;
                }
            }
        }
        if (mFlySettingInfo != null) {
            Random random = new Random();
            // nextInt(100) + 1 yields 1 to 100; with Probability 30 the ad shows on draws 1 to 29,
            // and only when Active is 1.
            int probability = random.nextInt(100) + 1;
            boolean shouldDisplay = mFlySettingInfo.Active == 1 && probability < mFlySettingInfo.Probability;
            bean.isDisplay = shouldDisplay;
            String feLingKey = mFlySettingInfo.FlyKey;
            // A configured FlyKey replaces the caller's key only when it is exactly 32 characters;
            // an empty or 16-character FlyKey, for example, leaves the caller's key in place.
            if (TextUtils.isEmpty(feLingKey) || feLingKey.length() != ILFY_KEY_LENGTH) {
                bean.key = key;
            } else
                bean.key = feLingKey;
            return bean;
        }
        bean.isDisplay = true;
        bean.key = key;
        return bean;
    }

    private static final int ILFY_KEY_LENGTH = 32;

    /**
     * 是否显示后台设置广告
     *
     * @param adType 广告类型
     * @return
     */
    public boolean isDisplayBackgroundSetAd(int adType) {
        if (mAdInfos != null && mAdInfos.size() > 0) {
            for (BackgroundSetAdInfo info : mAdInfos) {
                // Only the first entry with a matching AdType decides; it is stored for
                // onClickBackgroundAdOpera before the draw, even when the draw then returns false.
                if (info.AdType == adType) {
                    mBackgroundSetAdInfo = info;
                    Random random = new Random();
                    int probability = random.nextInt(100) + 1;
                    return probability < mBackgroundSetAdInfo.Probability;
                }
            }
            // A non-empty list with no entry of this type, like a null or empty list, means no ad.
            return false;
        }
        return false;
    }


    /**
     * 后台设置广告后，点击进入广告的实际链接页面
     */
    public void onClickBackgroundAdOpera(Context currentContext) {
        // Requires an earlier isDisplayBackgroundSetAd call that matched an entry; while
        // mBackgroundSetAdInfo is null these reads throw NullPointerException.
        String linkUrl = ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.LinkUrl;
        int openMethod = ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.OpenMethod;
        String title = ParamsWrap.getParamsWrap().mBackgroundSetAdInfo.Title;
        // OpenMethod 3 opens the link in an external browser; every other value, including 0,
        // opens it in the app's own web page.
        if (openMethod == 3) {

            // Only links beginning with "http", which also covers "https", are opened; anything
            // else shows a long toast instead.
            if (TextUtils.isEmpty(linkUrl) || !linkUrl.startsWith("http")) {
                ToastUtils.showToastLong(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.link_url_error));
            } else {
                Uri uri = Uri.parse(linkUrl);
                //用系统浏览器去打开Url
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets startActivity work even when currentContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                currentContext.startActivity(intent);
            }
        } else {
            //进入程序自己的WebView页面
            IntentUtils.toCallWebH5LinkPageActivity(currentContext, title, linkUrl);
        }
    }


}
