/*
 * Carries one travel plan between Android components as a Parcelable: either a direct ride on
 * line, or a two-leg trip whose first leg is on line1, with planType telling which. writeToParcel
 * writes the fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two sequences must change together. Counts and aliases are
 * plain stored values; nothing here derives one from another.
 */
package com.lornera.nbbus.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * 下面是关于计划的一些属性
 */
public class Plan implements Parcelable{

	private static final String TAG = Plan.class.getSimpleName();
	/**
	 * Defaults to 0, so a Plan built with the no-arg constructor counts as direct until set to 1.
	 */
	private int planType = 0;//直达线路：0 否则1（非直达）
	private int startDistance;//上车站点距离起始位置
	private int endDistance;//下车站点距离终点位置
	private String startAlias;//上车站点名
	private String endAlias;//下车站点名
	private Line line;//直达线路
	
	private String startStationAlias;//第一辆车上车站点名
	private String middleStationAlias;//第一辆车下车，第二辆车上车站点名
	private String endStationAlias;//第二辆车下车站点名
	private int needStationNumber;//上车站到下车站的站数
	
	private Line line1;//第一趟车
	private int needStationNumber1;//第一趟车上车站点到换乘点的站数
	/**
	 * Stored as given; nothing here derives it from the other two counts, so changing either of
	 * them leaves this total as it was.
	 */
	private int needStationNumberTotal;//总站数

	public Plan() {
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
	 * if startDistance were read before planType, each would silently get the other's value.
	 */
	public Plan(Parcel source) {
		planType = source.readInt();
		startDistance = source.readInt();
		endDistance = source.readInt();
		startAlias = source.readString();
		endAlias = source.readString();
		// Nested Line values need Line's class loader to be resolved; a null written for line
		// reads back as null.
		line = source.readParcelable(Line.class.getClassLoader());
		startStationAlias = source.readString();
		middleStationAlias = source.readString();
		endStationAlias = source.readString();
		needStationNumber = source.readInt();
		line1 = source.readParcelable(Line.class.getClassLoader());
		needStationNumber1 = source.readInt();
		needStationNumberTotal = source.readInt();
		Log.v(TAG, "==> Channel(Parcel source)");
	}
	
	public int getPlanType() {
		return planType;
	}

	public void setPlanType(int planType) {
		this.planType = planType;
	}

	public int getStartDistance() {
		return startDistance;
	}

	public void setStartDistance(int startDistance) {
		this.startDistance = startDistance;
	}

	public int getEndDistance() {
		return endDistance;
	}

	public void setEndDistance(int endDistance) {
		this.endDistance = endDistance;
	}

	public String getStartAlias() {
		return startAlias;
	}

	public void setStartAlias(String startAlias) {
		this.startAlias = startAlias;
	}

	public String getEndAlias() {
		return endAlias;
	}

	public void setEndAlias(String endAlias) {
		this.endAlias = endAlias;
	}

	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
	}

	public String getStartStationAlias() {
		return startStationAlias;
	}

	public void setStartStationAlias(String startStationAlias) {
		this.startStationAlias = startStationAlias;
	}

	public String getMiddleStationAlias() {
		return middleStationAlias;
	}

	public void setMiddleStationAlias(String middleStationAlias) {
		this.middleStationAlias = middleStationAlias;
	}

	public String getEndStationAlias() {
		return endStationAlias;
	}

	public void setEndStationAlias(String endStationAlias) {
		this.endStationAlias = endStationAlias;
	}

	public int getNeedStationNumber() {
		return needStationNumber;
	}

	public void setNeedStationNumber(int needStationNumber) {
		this.needStationNumber = needStationNumber;
	}

	public Line getLine1() {
		return line1;
	}

	public void setLine1(Line line1) {
		this.line1 = line1;
	}

	public int getNeedStationNumber1() {
		return needStationNumber1;
	}

	public void setNeedStationNumber1(int needStationNumber1) {
		this.needStationNumber1 = needStationNumber1;
	}

	public int getNeedStationNumberTotal() {
		return needStationNumberTotal;
	}

	public void setNeedStationNumberTotal(int needStationNumberTotal) {
		this.needStationNumberTotal = needStationNumberTotal;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Log.v(TAG, "==> writeToParcel");
		dest.writeInt(planType);
		dest.writeInt(startDistance);
		dest.writeInt(endDistance);
		dest.writeString(startAlias);
		dest.writeString(endAlias);
		// The flag is passed on to Line's own writeToParcel; a null line is written as a null
		// marker, which the constructor reads back as null.
		dest.writeParcelable(line, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeString(startStationAlias);
		dest.writeString(middleStationAlias);
		dest.writeString(endStationAlias);
		dest.writeInt(needStationNumber);
		dest.writeParcelable(line1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeInt(needStationNumber1);
		dest.writeInt(needStationNumberTotal);
	}
	
	/**
	 * Android looks this field up by the name CREATOR to rebuild a Plan from a Parcel, so it must
	 * stay public, static and keep this name.
	 */
	public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>(){

		@Override
		public Plan createFromParcel(Parcel source) {
			return new Plan(source);
		}

		@Override
		public Plan[] newArray(int size) {
			// Returns an array of the given size whose slots are all null.
			Log.v(TAG, "==> newArray");
			return new Plan[size];
		}
		
	};
}
