/*
 * Holds a nearby-station query result: a list of StationInfo records, each with a distance, an id,
 * a display alias, an RN value and a coordinate pair. Both the outer class and StationInfo are
 * Serializable; because StationInfo is a non-static inner class, serializing one also serializes
 * the NearByStationBean that encloses it.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取附近站点
 */

public class NearByStationBean extends ElementParserBean implements Serializable {
	private List<StationInfo> content;
	
	
	public List<StationInfo> getContent() {
		return content;
	}




	public void setContent(List<StationInfo> content) {
		this.content = content;
	}




	public class StationInfo implements Serializable{
		private double DISTANCE; //距离
		private String STATION_ID; //站点ID
		private String STATION_ALIAS; //站点名称
		private int RN;
		/**
		 * Longitude and latitude are separate doubles that default to 0.0 when unset, which is
		 * itself a valid coordinate.
		 */
		private double STATION_LONGITUDE;//站点坐标
		private double STATION_LATITUDE;
		
		public double getDISTANCE() {
			return DISTANCE;
		}
		public void setDISTANCE(double dISTANCE) {
			DISTANCE = dISTANCE;
		}
		public String getSTATION_ID() {
			return STATION_ID;
		}
		public void setSTATION_ID(String sTATION_ID) {
			STATION_ID = sTATION_ID;
		}
		public String getSTATION_ALIAS() {
			return STATION_ALIAS;
		}
		public void setSTATION_ALIAS(String sTATION_ALIAS) {
			STATION_ALIAS = sTATION_ALIAS;
		}
		public int getRN() {
			return RN;
		}
		public void setRN(int rN) {
			RN = rN;
		}
		public double getSTATION_LONGITUDE() {
			return STATION_LONGITUDE;
		}
		public void setSTATION_LONGITUDE(double sTATION_LONGITUDE) {
			STATION_LONGITUDE = sTATION_LONGITUDE;
		}
		public double getSTATION_LATITUDE() {
			return STATION_LATITUDE;
		}
		public void setSTATION_LATITUDE(double sTATION_LATITUDE) {
			STATION_LATITUDE = sTATION_LATITUDE;
		}
	}
}
