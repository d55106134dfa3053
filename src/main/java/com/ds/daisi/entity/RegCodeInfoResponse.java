/*
 * A response holding a Code, a Message and a QueryRegCodeInfo payload, passed between components
 * as a Parcelable.
 */
package com.ds.daisi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RegCodeInfoResponse implements Parcelable {

	public int Code;
	public String Message;

	public static final Creator<RegCodeInfoResponse> CREATOR = new Creator<RegCodeInfoResponse>() {
		@Override
		public RegCodeInfoResponse createFromParcel(Parcel in) {
			return new RegCodeInfoResponse(in);
		}

		@Override
		public RegCodeInfoResponse[] newArray(int size) {
			return new RegCodeInfoResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.Code);
		dest.writeString(this.Message);
		dest.writeParcelable(this.Data, flags);
	}

	public RegCodeInfoResponse() {
	}

	protected RegCodeInfoResponse(Parcel in) {
		this.Code = in.readInt();
		this.Message = in.readString();
		// Data is written last, so it must be read last; passing its class loader lets
		// readParcelable find the QueryRegCodeInfo class.
		this.Data = in.readParcelable(QueryRegCodeInfo.class.getClassLoader());
	}

	public QueryRegCodeInfo Data;

}
