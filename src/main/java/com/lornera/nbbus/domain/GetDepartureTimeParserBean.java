/*
 * Carries first and last departure times for one bus path: content holds a single DepartureTime,
 * which is a non-static inner class and so is created only through an enclosing bean. All four
 * times are kept as raw Strings with no parsing or format check, so ordering or comparing them is
 * left to callers.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

/**
 * 获取首末车时间
 * 
 *
 */

public class GetDepartureTimeParserBean extends ElementParserBean{
	private DepartureTime content;
	
	public DepartureTime getContent() {
		return content;
	}
	public void setContent(DepartureTime content) {
		this.content = content;
	}
	public class DepartureTime {
		private String START_FIRST_TIME;
		private String END_FIRST_TIME;
		private String START_LAST_TIME;
		private String END_LAST_TIME;
		/**
		 * Reads back 0 if never set, and no check distinguishes that from an id of 0.
		 */
		private int BUS_PATH_ID;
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
		public int getBUS_PATH_ID() {
			return BUS_PATH_ID;
		}
		public void setBUS_PATH_ID(int bUS_PATH_ID) {
			BUS_PATH_ID = bUS_PATH_ID;
		}
	}
}
