/*
 * Checks the app's data classes: that several Parcelable types survive being written to and read
 * back from a Parcel, and how the ParamsWrap singleton decides on pop-up and background ads.
 * ParamsWrap holds shared state, so its data is cleared after each test.
 */
package com.ds.daisi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyjh.share.bean.ILFYBean;
import com.cyjh.share.bean.response.BackgroundSetAdInfo;
import com.cyjh.share.bean.response.FlySettingInfo;
import com.ds.daisi.R;
import com.ds.daisi.activity.TermsOfServiceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    @After
    public void cleanParams() {
        ParamsWrap.getParamsWrap().cleanData();
    }

    /**
     * Writes the value, rewinds to position 0 so that reading starts at the first byte written,
     * rebuilds the object through the type's CREATOR, and recycles the parcel. Without the rewind,
     * reading would start past the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void parcelablesRoundTrip() {
        AccountUser user = new AccountUser();
        user.phone = "1"; user.password = "2"; user.newpassword = "3"; user.type = "4";
        user.packagename = "5"; user.codetype = "6"; user.usertype = "7"; user.bindphone = "8";
        // Comparing the toString outputs checks all eight fields in one assert, as far as toString
        // includes them.
        assertEquals(user.toString(), roundTrip(user, AccountUser.CREATOR).toString());

        // 3 and 4 come back as "3X4", so the two numbers keep their order across the parcel.
        assertEquals("3X4", roundTrip(new BestResolution(3, 4), BestResolution.CREATOR).toString());

        ScriptLog log = new ScriptLog();
        log.setSize("1KB");
        log.setName("a.log");
        log.setFile(new File("/tmp/a.log"));
        log.setSelect(true);
        ScriptLog logCopy = roundTrip(log, ScriptLog.CREATOR);
        // " true" is added to the original's text and the copy's isSelect() is added to the
        // copy's, so selection is checked even if toString leaves it out.
        assertEquals(log + " true", logCopy + " " + logCopy.isSelect());

        RegCodeInfoResponse response = new RegCodeInfoResponse();
        response.Code = 7;
        response.Message = "m";
        response.Data = new QueryRegCodeInfo();
        response.Data.IsSuperposeConfirm = 2;
        // The nested Data object is checked field by field, so IsSuperposeConfirm must travel
        // inside the outer parcel.
        RegCodeInfoResponse responseCopy = roundTrip(response, RegCodeInfoResponse.CREATOR);
        assertEquals(7, responseCopy.Code);
        assertEquals("m", responseCopy.Message);
        assertEquals(2, responseCopy.Data.IsSuperposeConfirm);
    }

    @Test
    public void paramsWrapRules() {
        ParamsWrap params = ParamsWrap.getParamsWrap();
        // Before any settings are added, the ad is shown under the caller's own key.
        ILFYBean bean = params.displayILFYAd(1, "callerKey");
        assertTrue(bean.isDisplay);
        assertEquals("callerKey", bean.key);

        params.crateCollect();
        String flyKey = "0123456789abcdef0123456789abcdef";
        params.mFlySettingInfos.add(fly(1, flyKey));
        // The type-2 key is one character shorter than 32, and the test expects type 2 to fall
        // back to the caller's key.
        params.mFlySettingInfos.add(fly(2, flyKey.substring(1)));
        bean = params.displayILFYAd(1, "callerKey");
        assertTrue(bean.isDisplay);
        assertEquals(flyKey, bean.key);
        assertEquals("callerKey", params.displayILFYAd(2, "callerKey").key);
        params.displayILFYAd(1, "callerKey");
        bean = params.displayILFYAd(3, "callerKey"); // no setting for this type: not the last call's
        assertTrue(bean.isDisplay);
        assertEquals("callerKey", bean.key);

        BackgroundSetAdInfo ad = new BackgroundSetAdInfo();
        ad.AdType = 5;
        ad.Probability = 101;
        ad.OpenMethod = 3;
        ad.LinkUrl = "ftp://example.com/a";
        params.mAdInfos.add(ad);
        // Only the ad's own type, 5, is expected to display, since 6 has no entry.
        assertFalse(params.isDisplayBackgroundSetAd(6));
        assertTrue(params.isDisplayBackgroundSetAd(5));

        TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        // The link has an ftp scheme, and the test expects an error toast and no started activity.
        params.onClickBackgroundAdOpera(activity);
        assertEquals(activity.getString(R.string.link_url_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static FlySettingInfo fly(int adType, String key) {
        FlySettingInfo info = new FlySettingInfo();
        info.AdType = adType;
        info.Active = 1;
        info.Probability = 101;
        info.FlyKey = key;
        return info;
    }
}
