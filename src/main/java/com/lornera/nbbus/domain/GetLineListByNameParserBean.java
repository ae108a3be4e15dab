/*
 * Holds the bus paths matching a name lookup as a List of GetLineListByName rows, each carrying
 * only a path name, corp id and path id. The rows are non-static inner objects built through an
 * enclosing bean, and content is stored and returned by reference without copying.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 根据线路名称获取线路
 * 
 *
 */
public class GetLineListByNameParserBean extends ElementParserBean {
	private List<GetLineListByName> content;

	public List<GetLineListByName> getContent() {
		return content;
	}

	public void setContent(List<GetLineListByName> content) {
		this.content = content;
	}
	public class GetLineListByName {
		private String BUS_PATH_NAME;
		private int BUS_CORP_ID;
		private int BUS_PATH_ID;
		public String getBUS_PATH_NAME() {
			return BUS_PATH_NAME;
		}
		public void setBUS_PATH_NAME(String bUS_PATH_NAME) {
			BUS_PATH_NAME = bUS_PATH_NAME;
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
		
	}
}
