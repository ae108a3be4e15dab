/*
 * Holds one station row as plain String fields, each with a getter and a setter, plus a database
 * id that can only be set.
 */
package com.lornera.nbbus.domain;

/**
 * One row of table_station. Longitude and latitude stay Strings, as the table stores them.
 */
public class StationDBBean {
    private long dbId;
    private String stationId;
    private String stationName;
    private String stationAlias;
    private String pinyin;
    /**
     * Callers that need numbers must parse these Strings themselves, and a null or non-numeric
     * value fails at that point, not here.
     */
    private String stationLongitude;
    private String stationLatitude;

    /**
     * No getter exists, so the id can be set but not read through this class.
     */
    public void setDBId(long dbId) {
        this.dbId = dbId;
    }
    public String getStationId() {
        return stationId;
    }
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
    public String getStationName() {
        return stationName;
    }
    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
    public String getStationAlias() {
        return stationAlias;
    }
    public void setStationAlias(String stationAlias) {
        this.stationAlias = stationAlias;
    }
    public String getPinyin() {
        return pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    public String getStationLongitude() {
        return stationLongitude;
    }
    public void setStationLongitude(String stationLongitude) {
        this.stationLongitude = stationLongitude;
    }
    public String getStationLatitude() {
        return stationLatitude;
    }
    public void setStationLatitude(String stationLatitude) {
        this.stationLatitude = stationLatitude;
    }
}
