/*
 * Holds a parsed station-list result as one GetStation object that groups a line summary, a
 * departure-time block and an ordered list of stations. All five types implement Serializable, and
 * the four nested classes are non-static, so each nested object keeps a reference to the enclosing
 * GetStationListParserBean and is serialized along with it. Every accessor is a plain get or set
 * with no checks, conversion or copying, so null fields stay null until a setter runs.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

public class GetStationListParserBean extends ElementParserBean implements Serializable
{

	/**
	 * The single payload; unlike GetStationListByNameParserBean this is one object, not a list,
	 * and it is null until setContent is called.
	 */
	private GetStation content;

	public GetStation getContent()
	{
		return content;
	}

	public void setContent(GetStation content)
	{
		this.content = content;
	}


	/**
	 * Container only: it links the three parts by reference and does not check that they describe
	 * the same line.
	 */
	public class GetStation implements Serializable
	{
		/**
		 * Line summary with both terminal station names, the path name and start-side and end-side
		 * first and last times.
		 */
		private lineInfo lineInfoMap;		
		
		/**
		 * Carries the same BUS_PATH_ID, BUS_CORP_ID and four time strings as lineInfo; the two
		 * objects are set independently, so their values can disagree.
		 */
		private lineDepartureTimeInfo lineDepartureTimeInfoMap;
		
		/**
		 * Stations are held in the order they were set; each entry has its own SN value, which
		 * nothing here uses to reorder them.
		 */
		private List<StationList> stationList;

		public lineInfo getLineInfoMap()
		{
			return lineInfoMap;
		}

		public void setLineInfoMap(lineInfo lineInfoMap)
		{
			this.lineInfoMap = lineInfoMap;
		}

		public lineDepartureTimeInfo getLineDepartureTimeInfoMap()
		{
			return lineDepartureTimeInfoMap;
		}

		public void setLineDepartureTimeInfoMap(lineDepartureTimeInfo lineDepartureTimeInfoMap)
		{
			this.lineDepartureTimeInfoMap = lineDepartureTimeInfoMap;
		}

		public List<StationList> getStationList()
		{
			return stationList;
		}

		public void setStationList(List<StationList> stationList)
		{
			this.stationList = stationList;
		}
		
		
	}
	
	public class lineInfo implements Serializable
	{
		private String START_BUS_STATION_NAME;

		/**
		 * Kept as int here, while BusDepartureTime in LineDetailParserBean stores TYPE_ATTR as a
		 * String.
		 */
		private int TYPE_ATTR;

		/**
		 * All four time fields are plain strings; no format is parsed or checked, so any ordering
		 * or arithmetic on them has to parse them first.
		 */
		private String END_FIRST_TIME;

		private String START_FIRST_TIME;

		/**
		 * Integer identifiers; an unset value reads as 0, which cannot be told apart from a real
		 * 0.
		 */
		private int BUS_PATH_ID;

		private String END_BUS_STATION_NAME;

		private String END_LAST_TIME;

		private String START_LAST_TIME;

		private int BUS_CORP_ID;

		private String BUS_PATH_NAME;
		
		public String getEND_BUS_STATION_NAME()
		{
			return END_BUS_STATION_NAME;
		}

		public void setEND_BUS_STATION_NAME(String eND_BUS_STATION_NAME)
		{
			END_BUS_STATION_NAME = eND_BUS_STATION_NAME;
		}

		public String getSTART_FIRST_TIME()
		{
			return START_FIRST_TIME;
		}

		public void setSTART_FIRST_TIME(String sTART_FIRST_TIME)
		{
			START_FIRST_TIME = sTART_FIRST_TIME;
		}

		public String getEND_FIRST_TIME()
		{
			return END_FIRST_TIME;
		}

		public void setEND_FIRST_TIME(String eND_FIRST_TIME)
		{
			END_FIRST_TIME = eND_FIRST_TIME;
		}

		public String getBUS_PATH_NAME()
		{
			return BUS_PATH_NAME;
		}

		public void setBUS_PATH_NAME(String bUS_PATH_NAME)
		{
			BUS_PATH_NAME = bUS_PATH_NAME;
		}

		public String getSTART_LAST_TIME()
		{
			return START_LAST_TIME;
		}

		public void setSTART_LAST_TIME(String sTART_LAST_TIME)
		{
			START_LAST_TIME = sTART_LAST_TIME;
		}

		public String getEND_LAST_TIME()
		{
			return END_LAST_TIME;
		}

		public void setEND_LAST_TIME(String eND_LAST_TIME)
		{
			END_LAST_TIME = eND_LAST_TIME;
		}

		public String getSTART_BUS_STATION_NAME()
		{
			return START_BUS_STATION_NAME;
		}

		public void setSTART_BUS_STATION_NAME(String sTART_BUS_STATION_NAME)
		{
			START_BUS_STATION_NAME = sTART_BUS_STATION_NAME;
		}

		public int getBUS_CORP_ID()
		{
			return BUS_CORP_ID;
		}

		public void setBUS_CORP_ID(int bUS_CORP_ID)
		{
			BUS_CORP_ID = bUS_CORP_ID;
		}

		public int getBUS_PATH_ID()
		{
			return BUS_PATH_ID;
		}

		public void setBUS_PATH_ID(int bUS_PATH_ID)
		{
			BUS_PATH_ID = bUS_PATH_ID;
		}

		public int getTYPE_ATTR()
		{
			return TYPE_ATTR;
		}

		public void setTYPE_ATTR(int tYPE_ATTR)
		{
			TYPE_ATTR = tYPE_ATTR;
		}
	}
	
	/**
	 * Departure times only: the same ids and time fields as lineInfo, without station names, path
	 * name or TYPE_ATTR.
	 */
	public class lineDepartureTimeInfo implements Serializable
	{
		private int BUS_PATH_ID;
		private String START_FIRST_TIME;
		private String END_FIRST_TIME;
		private String END_LAST_TIME;
		private String START_LAST_TIME;
		private int BUS_CORP_ID;
		public String getSTART_FIRST_TIME()
		{
			return START_FIRST_TIME;
		}
		public void setSTART_FIRST_TIME(String sTART_FIRST_TIME)
		{
			START_FIRST_TIME = sTART_FIRST_TIME;
		}
		public String getEND_FIRST_TIME()
		{
			return END_FIRST_TIME;
		}
		public void setEND_FIRST_TIME(String eND_FIRST_TIME)
		{
			END_FIRST_TIME = eND_FIRST_TIME;
		}
		public String getSTART_LAST_TIME()
		{
			return START_LAST_TIME;
		}
		public void setSTART_LAST_TIME(String sTART_LAST_TIME)
		{
			START_LAST_TIME = sTART_LAST_TIME;
		}
		public String getEND_LAST_TIME()
		{
			return END_LAST_TIME;
		}
		public void setEND_LAST_TIME(String eND_LAST_TIME)
		{
			END_LAST_TIME = eND_LAST_TIME;
		}
		public int getBUS_CORP_ID()
		{
			return BUS_CORP_ID;
		}
		public void setBUS_CORP_ID(int bUS_CORP_ID)
		{
			BUS_CORP_ID = bUS_CORP_ID;
		}
		public int getBUS_PATH_ID()
		{
			return BUS_PATH_ID;
		}
		public void setBUS_PATH_ID(int bUS_PATH_ID)
		{
			BUS_PATH_ID = bUS_PATH_ID;
		}
	}
	
	/**
	 * One stop; GetStation keeps a List of these.
	 */
	public class StationList implements Serializable
	{
		private int SN;
		
		private int BUS_CORP_ID;
        
		private int BUS_STATION_ID;
        
		/**
		 * Integer flag stored without validation; any int value is accepted.
		 */
		private int STATION_FLAG;
        
		/**
		 * Coordinates here are double, whereas GetStationListByName keeps them as float, so values
		 * copied between the two lose precision when narrowed to float.
		 */
		private double CENTER_LAT;
        
		private double CENTER_LON;
        
		private String BUS_STATION_NAME;
		public String getBUS_STATION_NAME()
		{
			return BUS_STATION_NAME;
		}
		public void setBUS_STATION_NAME(String bUS_STATION_NAME)
		{
			BUS_STATION_NAME = bUS_STATION_NAME;
		}
		public int getSN()
		{
			return SN;
		}
		public void setSN(int sN)
		{
			SN = sN;
		}
		public int getBUS_CORP_ID()
		{
			return BUS_CORP_ID;
		}
		public void setBUS_CORP_ID(int bUS_CORP_ID)
		{
			BUS_CORP_ID = bUS_CORP_ID;
		}
		public int getBUS_STATION_ID()
		{
			return BUS_STATION_ID;
		}
		public void setBUS_STATION_ID(int bUS_STATION_ID)
		{
			BUS_STATION_ID = bUS_STATION_ID;
		}
		public int getSTATION_FLAG()
		{
			return STATION_FLAG;
		}
		public void setSTATION_FLAG(int sTATION_FLAG)
		{
			STATION_FLAG = sTATION_FLAG;
		}
		public double getCENTER_LAT()
		{
			return CENTER_LAT;
		}
		public void setCENTER_LAT(double cENTER_LAT)
		{
			CENTER_LAT = cENTER_LAT;
		}
		public double getCENTER_LON()
		{
			return CENTER_LON;
		}
		public void setCENTER_LON(double cENTER_LON)
		{
			CENTER_LON = cENTER_LON;
		}
	}
}
