/*
 * Carries one facility's id and name through Parcelable, so instances can be put into Intents and
 * Bundles.
 */
package com.eltenia.happypet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One facility a foster home can offer (id and name).
 */
public class Facility implements Parcelable {
	public String itemid;
	public String itemname;

	public Facility() {
	}

	/**
	 * Reads in the order writeToParcel writes, itemid then itemname; changing the order on one
	 * side only swaps the two fields.
	 */
	protected Facility(Parcel in) {
		itemid = in.readString();
		itemname = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemid);
		dest.writeString(itemname);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this static CREATOR to rebuild single facilities and arrays of them from a
	 * Parcel.
	 */
	public static final Creator<Facility> CREATOR = new Creator<Facility>() {
		@Override
		public Facility createFromParcel(Parcel in) {
			return new Facility(in);
		}

		@Override
		public Facility[] newArray(int size) {
			return new Facility[size];
		}
	};
}
