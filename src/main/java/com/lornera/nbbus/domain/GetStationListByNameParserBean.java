/*
 * Holds a parsed result as a list of station entries, each carrying a station name and a
 * latitude/longitude pair stored as float; the bean extends ElementParserBean and adds only this
 * list.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

public class GetStationListByNameParserBean extends ElementParserBean
{
	/**
	 * Null until setContent is called; the list reference is stored as passed, so later changes to
	 * that list show through getContent.
	 */
	private List<GetStationListByName> content;
	
	public List<GetStationListByName> getContent()
	{
		return content;
	}
	public void setContent(List<GetStationListByName> content)
	{
		this.content = content;
	}

	/**
	 * Non-static inner class, so each entry can only be created through an enclosing bean
	 * instance.
	 */
	public class GetStationListByName
	{
		/**
		 * 纬度
		 */
        private float CENTER_LAT;
        /**
         * 经度
         */
        private float CENTER_LON;
        /**
         * 站名
         */
        private String BUS_STATION_NAME;
		public float getCENTER_LAT()
		{
			return CENTER_LAT;
		}
		public void setCENTER_LAT(float cENTER_LAT)
		{
			CENTER_LAT = cENTER_LAT;
		}
		public float getCENTER_LON()
		{
			return CENTER_LON;
		}
		public void setCENTER_LON(float cENTER_LON)
		{
			CENTER_LON = cENTER_LON;
		}
		public String getBUS_STATION_NAME()
		{
			return BUS_STATION_NAME;
		}
		public void setBUS_STATION_NAME(String bUS_STATION_NAME)
		{
			BUS_STATION_NAME = bUS_STATION_NAME;
		}
	}
}
