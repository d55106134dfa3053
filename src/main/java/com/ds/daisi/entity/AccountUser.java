/*
 * Holds the string fields of an account request, such as phone, passwords and package name, so it
 * can be passed between Android components as a Parcelable. writeToParcel writes the eight fields
 * in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.ds.daisi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountUser implements Parcelable {

    public String phone;
    public String password;
    public String newpassword;
    public String type;
    public String packagename;
    public String codetype;
    public String usertype;
    public String bindphone;

    /**
     * Leaves every field null; callers fill in only the public fields a given request needs.
     */
    public AccountUser() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: adding or moving a field needs the same change in the
        // Parcel constructor, or every later field is read into the wrong slot.
        dest.writeString(this.phone);
        dest.writeString(this.password);
        dest.writeString(this.newpassword);
        dest.writeString(this.type);
        dest.writeString(this.packagename);
        dest.writeString(this.codetype);
        dest.writeString(this.usertype);
        dest.writeString(this.bindphone);
    }

    protected AccountUser(Parcel in) {
        this.phone = in.readString();
        this.password = in.readString();
        this.newpassword = in.readString();
        this.type = in.readString();
        this.packagename = in.readString();
        this.codetype = in.readString();
        this.usertype = in.readString();
        this.bindphone = in.readString();
    }

    /**
     * Android calls this factory to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<AccountUser> CREATOR = new Creator<AccountUser>() {
        @Override
        public AccountUser createFromParcel(Parcel source) {
            return new AccountUser(source);
        }

        @Override
        public AccountUser[] newArray(int size) {
            return new AccountUser[size];
        }
    };

    @Override
    public String toString() {
        return "AccountUser{" +
                "phone='" + phone + '\'' +
                ", password='" + password + '\'' +
                ", newpassword='" + newpassword + '\'' +
                ", type='" + type + '\'' +
                ", packagename='" + packagename + '\'' +
                ", codetype='" + codetype + '\'' +
                ", usertype='" + usertype + '\'' +
                ", bindphone='" + bindphone + '\'' +
                '}';
    }
}
