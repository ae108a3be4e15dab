/*
 * Holds a real-time bus reply: a list of vehicle records plus one departure-time record, each null
 * until set. Both inner classes are non-static, so they can only be built through an existing
 * RealTimeParserBean.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.ArrayList;

public class RealTimeParserBean extends ElementParserBean {
	private ArrayList<BusRelInfo> busInfoMapList;
	/**
	 * Holds a single leaveTimeMapInfo object, not a collection.
	 */
	private leaveTimeMapInfo leaveTimeMap;

	public ArrayList<BusRelInfo> getBusInfoMapList() {
		return busInfoMapList;
	}

	public void setBusInfoMapList(ArrayList<BusRelInfo> busInfoMapList) {
		this.busInfoMapList = busInfoMapList;
	}

	public leaveTimeMapInfo getLeaveTimeMap() {
		return leaveTimeMap;
	}

	public void setLeaveTimeMap(leaveTimeMapInfo leaveTimeMap) {
		this.leaveTimeMap = leaveTimeMap;
	}

	/**
	 * Here LINE_ID is an int and TYPE_ATTR a String, the reverse of BusRelInfo, so matching the
	 * two needs a conversion such as String.valueOf(LINE_ID) or Integer.parseInt.
	 */
	public class leaveTimeMapInfo {
		private String BUS_ID;
		private int LINE_ID;
		private String TYPE_ATTR;
		private String DEPARTURE_TIME;

		public String getBUS_ID() {
			return BUS_ID;
		}

		public void setBUS_ID(String bUS_ID) {
			BUS_ID = bUS_ID;
		}

		public int getLINE_ID() {
			return LINE_ID;
		}

		public void setLINE_ID(int lINE_ID) {
			LINE_ID = lINE_ID;
		}

		public String getTYPE_ATTR() {
			return TYPE_ATTR;
		}

		public void setTYPE_ATTR(String tYPE_ATTR) {
			TYPE_ATTR = tYPE_ATTR;
		}

		public String getDEPARTURE_TIME() {
			return DEPARTURE_TIME;
		}

		public void setDEPARTURE_TIME(String dEPARTURE_TIME) {
			DEPARTURE_TIME = dEPARTURE_TIME;
		}
	}

	/**
	 * Coordinates are kept as Strings and must be parsed, for example with Double.parseDouble,
	 * before any distance math; the int fields read 0 when never set.
	 */
	public class BusRelInfo {
		private String BUS_LATITUDE;
		private int NEXT_INDEX;
		private int NEXT_DISTANCE;
		/**
		 * Kept as raw text; nothing here parses it into a time value.
		 */
		private String NEXT_TIME;
		private String BUS_LONGITUDE;
		private int SPEED;
		private String BUS_ID;
		private String LINE_ID;
		private int TYPE_ATTR;
		private String DEPARTURE_TIME;

		public String getBUS_LATITUDE() {
			return BUS_LATITUDE;
		}

		public void setBUS_LATITUDE(String bUS_LATITUDE) {
			BUS_LATITUDE = bUS_LATITUDE;
		}

		public int getNEXT_INDEX() {
			return NEXT_INDEX;
		}

		public void setNEXT_INDEX(int nEXT_INDEX) {
			NEXT_INDEX = nEXT_INDEX;
		}

		public int getNEXT_DISTANCE() {
			return NEXT_DISTANCE;
		}

		public void setNEXT_DISTANCE(int nEXT_DISTANCE) {
			NEXT_DISTANCE = nEXT_DISTANCE;
		}

		public String getNEXT_TIME() {
			return NEXT_TIME;
		}

		public void setNEXT_TIME(String nEXT_TIME) {
			NEXT_TIME = nEXT_TIME;
		}

		public String getBUS_LONGITUDE() {
			return BUS_LONGITUDE;
		}

		public void setBUS_LONGITUDE(String bUS_LONGITUDE) {
			BUS_LONGITUDE = bUS_LONGITUDE;
		}

		public int getSPEED() {
			return SPEED;
		}

		public void setSPEED(int sPEED) {
			SPEED = sPEED;
		}

		public String getBUS_ID() {
			return BUS_ID;
		}

		public void setBUS_ID(String bUS_ID) {
			BUS_ID = bUS_ID;
		}

		public int getTYPE_ATTR() {
			return TYPE_ATTR;
		}

		public void setTYPE_ATTR(int tYPE_ATTR) {
			TYPE_ATTR = tYPE_ATTR;
		}

		public String getLINE_ID() {
			return LINE_ID;
		}

		public void setLINE_ID(String lINE_ID) {
			LINE_ID = lINE_ID;
		}

		public String getDEPARTURE_TIME() {
			return DEPARTURE_TIME;
		}

		public void setDEPARTURE_TIME(String dEPARTURE_TIME) {
			DEPARTURE_TIME = dEPARTURE_TIME;
		}
	}
}
