/*
 * Holds one bus stop's sort order, alias, latitude and longitude, and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in the order int, string, double,
 * double, and the Parcel constructor reads them back in that same order. The two must always
 * change together, or values land in the wrong fields.
 */
package com.lornera.nbbus.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Station  implements Parcelable{

    private static final String TAG = Station.class.getSimpleName();

	private int sort;
	private String stationAlias;
	private double stationlat;
	private double stationlon;

	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getStationAlias() {
		return stationAlias;
	}
	public void setStationAlias(String stationAlias) {
		this.stationAlias = stationAlias;
	}

	public Station(){
		
	}
	
	/**
	 * Android calls this to rebuild a Station, or an array of them, when reading a Parcel;
	 * createFromParcel hands straight to the Parcel constructor.
	 */
	public static final Creator<Station> CREATOR = new Creator<Station>() {

		@Override
		public Station createFromParcel(Parcel source) {
			return new Station(source);
		}

		@Override
		public Station[] newArray(int size) {
            Log.v(TAG, "==> newArray");
			return new Station[size];
		}
		
	};
	
	public Station(Parcel source) {
		sort = source.readInt();
		stationAlias = source.readString();
		stationlat = source.readDouble();
		stationlon = source.readDouble();
        Log.v(TAG, "==> Channel(Parcel source)");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        Log.v(TAG, "==> writeToParcel");
		dest.writeInt(sort);
		dest.writeString(stationAlias);
		dest.writeDouble(stationlat);
		dest.writeDouble(stationlon);
	}
	public double getStationlon() {
		return stationlon;
	}
	public void setStationlon(double stationlon) {
		this.stationlon = stationlon;
	}
	public double getStationlat() {
		return stationlat;
	}
	public void setStationlat(double stationlat) {
		this.stationlat = stationlat;
	}

}
