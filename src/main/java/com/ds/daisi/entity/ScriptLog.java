/*
 * Describes one script log file for a selectable list: its display size and name, the File itself
 * and a selection flag, all carried across components as a Parcelable.
 */
package com.ds.daisi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ScriptLog implements Parcelable {

	private String size;

	private String name;

	private File file;

	private boolean isSelect;

	public ScriptLog() {
		super();
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public String toString() {
		// Omits isSelect, so two logs differing only in selection print the same.
		return "ScriptLog [size=" + size + ", name=" + name + ", file=" + file + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.size);
		dest.writeString(this.name);
		// File is Serializable, so it is written whole as a serialized object rather than as a
		// path string.
		dest.writeSerializable(this.file);
		// The flag goes as a byte, 1 for selected and 0 otherwise; the Parcel constructor treats
		// any non-zero byte as true.
		dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
	}

	private ScriptLog(Parcel in) {
		this.size = in.readString();
		this.name = in.readString();
		this.file = (File) in.readSerializable();
		this.isSelect = in.readByte() != 0;
	}

	public static final Creator<ScriptLog> CREATOR = new Creator<ScriptLog>() {
		@Override
		public ScriptLog createFromParcel(Parcel source) {
			return new ScriptLog(source);
		}

		@Override
		public ScriptLog[] newArray(int size) {
			return new ScriptLog[size];
		}
	};
}
