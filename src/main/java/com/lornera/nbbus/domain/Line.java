/*
 * Holds one line direction's fields behind getters and setters and moves them across Android
 * parcels. writeToParcel writes the eight scalar fields and then the station list, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order and with the same
 * types. A field added, removed or reordered on one side must be mirrored on the other, or every
 * later read picks up shifted data.
 */
package com.lornera.nbbus.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One bus line in one direction, with the boarding stop's sort and, once loaded, its stations.
 * The parcel carries the station list too (null stays null).
 */
public class Line implements Parcelable {
    private String lineId;
    private String lineAlias;
    private int typeAttr;
    private int sort;
    private String lineStartStationAlias;
    private String lineEndStationAlias;
    /**
     * The first and last times are plain Strings, written and read with writeString and
     * readString, so null survives a parcel trip.
     */
    private String firstTime;
    private String endTime;
    private List<Station> stationList;

    /**
     * Leaves every field at its default: null strings, a null list and zero ints. A parcel of a
     * new Line therefore carries a null station list.
     */
    public Line() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public Line(Parcel source) {
        lineId = source.readString();
        lineAlias = source.readString();
        typeAttr = source.readInt();
        sort = source.readInt();
        lineStartStationAlias = source.readString();
        lineEndStationAlias = source.readString();
        firstTime = source.readString();
        endTime = source.readString();
        // Station.CREATOR builds each element, so Station's own reading must match its writing.
        // The list returned is a new ArrayList, not the sender's list.
        stationList = source.createTypedArrayList(Station.CREATOR);
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it rebuilds a Line
     * from a parcel, so it must keep that name.
     */
    public static final Creator<Line> CREATOR = new Creator<Line>() {
        @Override
        public Line createFromParcel(Parcel source) {
            return new Line(source);
        }

        @Override
        public Line[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel code that reads arrays
            // of Line.
            return new Line[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineId);
        dest.writeString(lineAlias);
        dest.writeInt(typeAttr);
        dest.writeInt(sort);
        dest.writeString(lineStartStationAlias);
        dest.writeString(lineEndStationAlias);
        dest.writeString(firstTime);
        dest.writeString(endTime);
        // A null list is written as a marker only, and createTypedArrayList turns that marker back
        // into null.
        dest.writeTypedList(stationList);
    }

    public String getLineId() {
        return lineId;
    }
    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
    public String getLineAlias() {
        return lineAlias;
    }
    public void setLineAlias(String lineAlias) {
        this.lineAlias = lineAlias;
    }
    public int getTypeAttr() {
        return typeAttr;
    }
    public void setTypeAttr(int typeAttr) {
        this.typeAttr = typeAttr;
    }
    public int getSort() {
        return sort;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    public String getLineStartStationAlias() {
        return lineStartStationAlias;
    }
    public void setLineStartStationAlias(String lineStartStationAlias) {
        this.lineStartStationAlias = lineStartStationAlias;
    }
    public String getLineEndStationAlias() {
        return lineEndStationAlias;
    }
    public void setLineEndStationAlias(String lineEndStationAlias) {
        this.lineEndStationAlias = lineEndStationAlias;
    }
    public String getFirstTime() {
        return firstTime;
    }
    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    /**
     * Returns the held list itself, so a caller's changes show in this Line and in any later
     * parcel written from it.
     */
    public List<Station> getStationList() {
        return stationList;
    }
    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }
}
