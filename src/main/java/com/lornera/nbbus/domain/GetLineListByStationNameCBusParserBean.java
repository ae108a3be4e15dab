/*
 * Holds every bus path serving one station as a list of LineListByStationNameCBus rows. Each row
 * has the path's end stations, its first and last times as Strings, ids, SN, TYPE_ATTR and a
 * WAIT_SN initialised to 0. Both the bean and its row type implement Serializable. Because the row
 * is a non-static inner class, serializing a row also writes its enclosing bean and that bean's
 * content list. Accessors do no checks and pass the list by reference.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * C公交站点下的所有线路
 * 
 *
 */

public class GetLineListByStationNameCBusParserBean extends ElementParserBean
		implements Serializable {
	private List<LineListByStationNameCBus> content;

	public List<LineListByStationNameCBus> getContent() {
		return content;
	}

	public void setContent(List<LineListByStationNameCBus> content) {
		this.content = content;
	}
	public class LineListByStationNameCBus implements Serializable{
		private String END_BUS_STATION_NAME;
		private String START_LAST_TIME;
		private String START_FIRST_TIME;
		private String BUS_PATH_NAME;
		private String END_FIRST_TIME;
		private String END_LAST_TIME;
		/**
		 * SN reads back 0 when unset, the same value WAIT_SN starts with.
		 */
		private int SN;
		private int BUS_CORP_ID;
		private String START_BUS_STATION_NAME;
		/**
		 * The explicit 0 matches Java's default for int, so a row whose WAIT_SN was never set
		 * looks the same as one set to 0. This is the only field in the row with an initialiser.
		 */
		private int WAIT_SN = 0;
		private int BUS_PATH_ID;
		private int TYPE_ATTR;
		

		public int getWAIT_SN() {
			return WAIT_SN;
		}

		public void setWAIT_SN(int wAIT_SN) {
			WAIT_SN = wAIT_SN;
		}

		public String getEND_BUS_STATION_NAME() {
			return END_BUS_STATION_NAME;
		}

		public void setEND_BUS_STATION_NAME(String eND_BUS_STATION_NAME) {
			END_BUS_STATION_NAME = eND_BUS_STATION_NAME;
		}

		public String getSTART_FIRST_TIME() {
			return START_FIRST_TIME;
		}

		public void setSTART_FIRST_TIME(String sTART_FIRST_TIME) {
			START_FIRST_TIME = sTART_FIRST_TIME;
		}

		public String getEND_FIRST_TIME() {
			return END_FIRST_TIME;
		}

		public void setEND_FIRST_TIME(String eND_FIRST_TIME) {
			END_FIRST_TIME = eND_FIRST_TIME;
		}

		public String getBUS_PATH_NAME() {
			return BUS_PATH_NAME;
		}

		public void setBUS_PATH_NAME(String bUS_PATH_NAME) {
			BUS_PATH_NAME = bUS_PATH_NAME;
		}

		public String getSTART_LAST_TIME() {
			return START_LAST_TIME;
		}

		public void setSTART_LAST_TIME(String sTART_LAST_TIME) {
			START_LAST_TIME = sTART_LAST_TIME;
		}

		public String getEND_LAST_TIME() {
			return END_LAST_TIME;
		}

		public void setEND_LAST_TIME(String eND_LAST_TIME) {
			END_LAST_TIME = eND_LAST_TIME;
		}

		public int getSN() {
			return SN;
		}

		public void setSN(int sN) {
			SN = sN;
		}

		public int getBUS_CORP_ID() {
			return BUS_CORP_ID;
		}

		public void setBUS_CORP_ID(int bUS_CORP_ID) {
			BUS_CORP_ID = bUS_CORP_ID;
		}

		public String getSTART_BUS_STATION_NAME() {
			return START_BUS_STATION_NAME;
		}

		public void setSTART_BUS_STATION_NAME(String sTART_BUS_STATION_NAME) {
			START_BUS_STATION_NAME = sTART_BUS_STATION_NAME;
		}

		
		
		public int getBUS_PATH_ID() {
			return BUS_PATH_ID;
		}

		public void setBUS_PATH_ID(int bUS_PATH_ID) {
			BUS_PATH_ID = bUS_PATH_ID;
		}

		public int getTYPE_ATTR() {
			return TYPE_ATTR;
		}

		public void setTYPE_ATTR(int tYPE_ATTR) {
			TYPE_ATTR = tYPE_ATTR;
		}
		
	}
}
