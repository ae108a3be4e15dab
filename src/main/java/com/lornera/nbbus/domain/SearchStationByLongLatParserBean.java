/*
 * Holds a list of stations returned for a coordinate search. The bean and its inner station class
 * both implement Serializable, so the result can be passed as a serialized object.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

public class SearchStationByLongLatParserBean extends ElementParserBean
		implements Serializable {
	/**
	 * Null until setContent runs; the getter returns the stored list itself.
	 */
	private List<SearchStationByLongLat> content;

	public List<SearchStationByLongLat> getContent() {
		return content;
	}

	public void setContent(List<SearchStationByLongLat> content) {
		this.content = content;
	}

	/**
	 * Being a non-static inner class, each station keeps a hidden reference to its enclosing bean,
	 * so serializing one station also writes that bean and its whole content list.
	 */
	public class SearchStationByLongLat implements Serializable {
		private int BUS_STATION_ID, BUS_CORP_ID;
		private String BUS_STATION_NAME;
		/**
		 * All three default to 0.0; DISTANCE is stored as given and not computed from CENTER_LAT
		 * and CENTER_LON.
		 */
		private double CENTER_LAT, CENTER_LON, DISTANCE;

		public double getDISTANCE() {
			return DISTANCE;
		}

		public void setDISTANCE(double dISTANCE) {
			DISTANCE = dISTANCE;
		}

		public double getCENTER_LAT() {
			return CENTER_LAT;
		}

		public void setCENTER_LAT(double cENTER_LAT) {
			CENTER_LAT = cENTER_LAT;
		}

		public double getCENTER_LON() {
			return CENTER_LON;
		}

		public void setCENTER_LON(double cENTER_LON) {
			CENTER_LON = cENTER_LON;
		}

		public String getBUS_STATION_NAME() {
			return BUS_STATION_NAME;
		}

		public void setBUS_STATION_NAME(String bUS_STATION_NAME) {
			BUS_STATION_NAME = bUS_STATION_NAME;
		}

		public int getBUS_CORP_ID() {
			return BUS_CORP_ID;
		}

		public void setBUS_CORP_ID(int bUS_CORP_ID) {
			BUS_CORP_ID = bUS_CORP_ID;
		}

		public int getBUS_STATION_ID() {
			return BUS_STATION_ID;
		}

		public void setBUS_STATION_ID(int bUS_STATION_ID) {
			BUS_STATION_ID = bUS_STATION_ID;
		}
	}
}
