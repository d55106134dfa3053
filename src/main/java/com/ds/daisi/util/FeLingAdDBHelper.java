/*
 * Reads and deletes the LitePal-stored FeLingAdReportInfo rows that match one adPid, through a
 * single shared instance.
 */
package com.ds.daisi.util;

import com.ds.daisi.entity.FeLingAdReportInfo;

import org.litepal.LitePal;

import java.util.List;

/**
 * The stored Fengling ad report rows of a media id.
 */
public class FeLingAdDBHelper {
    private static final FeLingAdDBHelper sInstance = new FeLingAdDBHelper();

    public static FeLingAdDBHelper getInstance() {
        return sInstance;
    }

    public List<FeLingAdReportInfo> getFeLingAdReportInfoList(String adPid) {
        // adPid is passed as a bound argument of the where clause, not joined into the SQL text.
        return LitePal.where("adPid = ?", adPid).find(FeLingAdReportInfo.class);
    }

    public void deleteAllFeLingAdReportInfo(String adPid) {
        // Removes every row with this adPid in one call.
        LitePal.deleteAll(FeLingAdReportInfo.class, "adPid = ?", adPid);
    }
}
