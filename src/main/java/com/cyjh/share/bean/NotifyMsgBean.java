/*
 * Carries one notice across Android components as a Parcelable. writeToParcel writes the five
 * strings, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.cyjh.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notice of the message list. DescriptionType "1" is a text notice, "2" an image link.
 */
public class NotifyMsgBean implements Parcelable {
    public String ID;
    public String NoticeTitle;
    public String NoticeTime;
    public String DescriptionType;
    public String NoticeDescription;

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order exactly; a new
        // field goes in the same position in both, or every later field is read into the wrong
        // member.
        dest.writeString(this.ID);
        dest.writeString(this.NoticeTitle);
        dest.writeString(this.NoticeTime);
        dest.writeString(this.DescriptionType);
        dest.writeString(this.NoticeDescription);
    }

    public NotifyMsgBean() {
    }

    protected NotifyMsgBean(Parcel in) {
        this.ID = in.readString();
        this.NoticeTitle = in.readString();
        this.NoticeTime = in.readString();
        this.DescriptionType = in.readString();
        this.NoticeDescription = in.readString();
    }

    public static final Creator<NotifyMsgBean> CREATOR = new Creator<NotifyMsgBean>() {
        @Override
        public NotifyMsgBean createFromParcel(Parcel source) {
            return new NotifyMsgBean(source);
        }

        @Override
        public NotifyMsgBean[] newArray(int size) {
            return new NotifyMsgBean[size];
        }
    };
}
