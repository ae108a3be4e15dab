/*
 * A plain holder for two station id strings and an int attribute, mirroring the three fields of
 * AssociateFirstEndParserBean under camelCase names; no conversion between the two types appears
 * here.
 */
package com.lornera.nbbus.domain;

public class FirstEndDBBean {
	private String firstStationId;
	private String endStationId;
	private int attr;
	
	public String getFirstStationId() {
		return firstStationId;
	}
	public void setFirstStationId(String firstStationId) {
		this.firstStationId = firstStationId;
	}
	public String getEndStationId() {
		return endStationId;
	}
	public void setEndStationId(String endStationId) {
		this.endStationId = endStationId;
	}
	public int getAttr() {
		return attr;
	}
	public void setAttr(int attr) {
		this.attr = attr;
	}
	
	

}
