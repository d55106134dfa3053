package com.cyjh.share.manager;

import android.content.Context;

import com.cyjh.share.bean.request.BaseRequestValueInfo;
import com.cyjh.share.config.MyConfig;
import com.ds.daisi.util.AppDeviceUtils;
import com.ds.daisi.util.UniqIdUtil;

/**
 * Values shared by the requests: the base request fields and the template type of the verification.
 */
public class VariableAndConstantsManager {
    /** The ClientTimestamp of the last base request fields made. */
    public static long sCurrentTimestamp;
    private static VariableAndConstantsManager sInstance;
    /**
     * Not set here, so it is 0 until a caller stores a value.
     */
    public int templateType;

    public static synchronized VariableAndConstantsManager getInstance() {
        if (sInstance == null) {
            sInstance = new VariableAndConstantsManager();
        }
        return sInstance;
    }

    public BaseRequestValueInfo getBaseRequestParams(Context context) {
        BaseRequestValueInfo info = new BaseRequestValueInfo();
        // Each call overwrites the shared timestamp. It holds the latest request's value, which
        // may not be the one a given answer echoes.
        sCurrentTimestamp = System.currentTimeMillis();
        info.ClientTimestamp = sCurrentTimestamp;
        info.AppId = MyConfig.getAppid();
        info.DeviceCode = UniqIdUtil.getUniqId(context);
        info.Version = AppDeviceUtils.getVersionName(context);
        return info;
    }
}
