/*
 * Holds a list of bus paths, one GetLine row per path. Each row has start and end station names,
 * first and last times as raw Strings, and the BUS_CORP_ID, BUS_PATH_ID and TYPE_ATTR ints.
 * content is null until setContent runs and is then returned as the same reference, so edits made
 * through the getter change this bean. Rows are non-static inner classes built through an
 * enclosing bean, and serializing one also writes that bean.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * 公交线路列表的解析
 * 
 *
 */

public class GetLineListParserBean extends ElementParserBean implements Serializable  {
	private List<GetLine> content;

	public List<GetLine> getContent() {
		return content;
	}

	public void setContent(List<GetLine> content) {
		this.content = content;
	}
	/**
	 * Has the same fields as a LineListByStationNameCBus row except SN and WAIT_SN. The two types
	 * share no supertype, so converting one to the other means copying field by field.
	 */
	public class GetLine implements Serializable {
		private String END_BUS_STATION_NAME;
		private String BUS_PATH_NAME;
		private String START_BUS_STATION_NAME;
		private String START_FIRST_TIME;
		private String END_FIRST_TIME;
		private String START_LAST_TIME;
		private String END_LAST_TIME;
		/**
		 * Unset ints read back 0 and unset Strings read back null; no setter rejects null or
		 * negative values.
		 */
		private int BUS_CORP_ID;
		private int BUS_PATH_ID;
		private int TYPE_ATTR;
		public String getEND_BUS_STATION_NAME() {
			return END_BUS_STATION_NAME;
		}
		public void setEND_BUS_STATION_NAME(String eND_BUS_STATION_NAME) {
			this.END_BUS_STATION_NAME = eND_BUS_STATION_NAME;
		}
		public String getSTART_FIRST_TIME() {
			return START_FIRST_TIME;
		}
		public void setSTART_FIRST_TIME(String sTART_FIRST_TIME) {
			this.START_FIRST_TIME = sTART_FIRST_TIME;
		}
		public String getEND_FIRST_TIME() {
			return END_FIRST_TIME;
		}
		public void setEND_FIRST_TIME(String eND_FIRST_TIME) {
			this.END_FIRST_TIME = eND_FIRST_TIME;
		}
		public String getBUS_PATH_NAME() {
			return BUS_PATH_NAME;
		}
		public void setBUS_PATH_NAME(String bUS_PATH_NAME) {
			this.BUS_PATH_NAME = bUS_PATH_NAME;
		}
		public String getSTART_LAST_TIME() {
			return START_LAST_TIME;
		}
		public void setSTART_LAST_TIME(String sTART_LAST_TIME) {
			this.START_LAST_TIME = sTART_LAST_TIME;
		}
		public String getEND_LAST_TIME() {
			return END_LAST_TIME;
		}
		public void setEND_LAST_TIME(String eND_LAST_TIME) {
			this.END_LAST_TIME = eND_LAST_TIME;
		}
		public String getSTART_BUS_STATION_NAME() {
			return START_BUS_STATION_NAME;
		}
		public void setSTART_BUS_STATION_NAME(String sTART_BUS_STATION_NAME) {
			this.START_BUS_STATION_NAME = sTART_BUS_STATION_NAME;
		}
		public int getBUS_CORP_ID() {
			return BUS_CORP_ID;
		}
		public void setBUS_CORP_ID(int bUS_CORP_ID) {
			BUS_CORP_ID = bUS_CORP_ID;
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
