/*
 * Holds a parsed line-detail result as one LineContent that pairs the line's stations with a
 * departure-time record. BusDepartureTime is nested inside LineContent and AllStationOfLine inside
 * the outer bean, all non-static, so a BusDepartureTime needs a LineContent instance and a station
 * needs a LineDetailParserBean instance to be created. Accessors only store and return references.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.ArrayList;

public class LineDetailParserBean extends ElementParserBean
{
	private LineContent content;

	public LineContent getContent()
	{
		return content;
	}

	public void setContent(LineContent content)
	{
		this.content = content;
	}

	public class LineContent
	{
		/**
		 * Declared as ArrayList rather than List, so the setter only accepts that concrete type.
		 */
		private ArrayList<AllStationOfLine> stationList;

		private BusDepartureTime lineDepartureTimeInfoMap;

		public BusDepartureTime getLineDepartureTimeInfoMap()
		{
			return lineDepartureTimeInfoMap;
		}

		public void setLineDepartureTimeInfoMap(BusDepartureTime lineDepartureTimeInfoMap)
		{
			this.lineDepartureTimeInfoMap = lineDepartureTimeInfoMap;
		}

		public ArrayList<AllStationOfLine> getStationList()
		{
			return stationList;
		}

		public void setStationList(ArrayList<AllStationOfLine> stationList)
		{
			this.stationList = stationList;
		}

		/**
		 * Every field here is a String, including LINE_ID and TYPE_ATTR, so numeric-looking values
		 * are held as text.
		 */
		public class BusDepartureTime
		{
			private String LINE_ID;
			private String TYPE_ATTR;
			private String END_TIME;
			private String FIRST_TIME;

			public String getEND_TIME()
			{
				return END_TIME;
			}

			public void setEND_TIME(String eND_TIME)
			{
				END_TIME = eND_TIME;
			}

			public String getFIRST_TIME()
			{
				return FIRST_TIME;
			}

			public void setFIRST_TIME(String fIRST_TIME)
			{
				FIRST_TIME = fIRST_TIME;
			}

			public String getTYPE_ATTR()
			{
				return TYPE_ATTR;
			}

			public void setTYPE_ATTR(String tYPE_ATTR)
			{
				TYPE_ATTR = tYPE_ATTR;
			}

			public String getLINE_ID()
			{
				return LINE_ID;
			}

			public void setLINE_ID(String lINE_ID)
			{
				LINE_ID = lINE_ID;
			}
			
		}

	}

	public class AllStationOfLine
	{
		/**
		 * Position value stored as given; the station list is not reordered by it in this class.
		 */
		private int SORT;

		private String STATION_ALIAS;

		private String PINYIN;

		private String STATION_NAME;

		/**
		 * STATION_ID is a String, unlike the int BUS_STATION_ID used by GetStationListParserBean.
		 */
		private String STATION_ID;

		/**
		 * 经度
		 */
		private double STATION_LONGITUDE;

		/**
		 * 纬度
		 */
		private double STATION_LATITUDE;

		public int getSORT()
		{
			return SORT;
		}

		public void setSORT(int sORT)
		{
			SORT = sORT;
		}

		public String getSTATION_ID()
		{
			return STATION_ID;
		}

		public void setSTATION_ID(String sTATION_ID)
		{
			STATION_ID = sTATION_ID;
		}

		public String getSTATION_ALIAS()
		{
			return STATION_ALIAS;
		}

		public void setSTATION_ALIAS(String sTATION_ALIAS)
		{
			STATION_ALIAS = sTATION_ALIAS;
		}

		public String getSTATION_NAME()
		{
			return STATION_NAME;
		}

		public void setSTATION_NAME(String sTATION_NAME)
		{
			STATION_NAME = sTATION_NAME;
		}

		public String getPINYIN()
		{
			return PINYIN;
		}

		public void setPINYIN(String pINYIN)
		{
			PINYIN = pINYIN;
		}

		public double getSTATION_LONGITUDE()
		{
			return STATION_LONGITUDE;
		}

		public void setSTATION_LONGITUDE(double sTATION_LONGITUDE)
		{
			STATION_LONGITUDE = sTATION_LONGITUDE;
		}

		public double getSTATION_LATITUDE()
		{
			return STATION_LATITUDE;
		}

		public void setSTATION_LATITUDE(double sTATION_LATITUDE)
		{
			STATION_LATITUDE = sTATION_LATITUDE;
		}
	}
}
