/*
 * A Parcelable holding a single int. writeToParcel and the Parcel constructor must write and read
 * fields in the same order, and Android rebuilds instances through CREATOR.
 */
package com.ds.daisi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A queried registration code; IsSuperposeConfirm 1 asks whether to stack it on the code in use.
 */
public class QueryRegCodeInfo implements Parcelable {
    public int IsSuperposeConfirm;

    public QueryRegCodeInfo() {
    }

    protected QueryRegCodeInfo(Parcel in) {
        this.IsSuperposeConfirm = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IsSuperposeConfirm);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so it returns 0.
        return 0;
    }

    public static final Creator<QueryRegCodeInfo> CREATOR = new Creator<QueryRegCodeInfo>() {
        @Override
        public QueryRegCodeInfo createFromParcel(Parcel source) {
            return new QueryRegCodeInfo(source);
        }

        @Override
        public QueryRegCodeInfo[] newArray(int size) {
            return new QueryRegCodeInfo[size];
        }
    };
}
