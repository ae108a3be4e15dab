/*
 * Holds a parsed line-search result as an ArrayList of LineInfoContentVo entries, each describing
 * one line by id, name, alias, terminal stations and first and end times. The entry class is a
 * non-static inner class, so each one is created through an enclosing LineResultParserBean, and
 * its accessors store and return values without checks.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.ArrayList;

public class LineResultParserBean extends ElementParserBean
{

	/**
	 * Null until setContent is called; the passed list is kept by reference, not copied.
	 */
	private ArrayList<LineInfoContentVo> content;

	public ArrayList<LineInfoContentVo> getContent()
	{
		return content;
	}

	public void setContent(ArrayList<LineInfoContentVo> content)
	{
		this.content = content;
	}

	public class LineInfoContentVo
	{
		/**
		 * 起点站
		 */
		private String START_STATION_ALIAS;
		/**
		 * Alias fields sit beside the matching name fields and are stored separately; nothing here
		 * fills one from the other.
		 */
		private String LINE_ALIAS;
		private String END_STATION_ALIAS;
		private String START_STATION_NAME;
		/**
		 * END_TIME and FIRST_TIME are free-form strings with no parsing or validation.
		 */
		private String END_TIME;
		private String END_STATION_NAME;
		private String FIRST_TIME;
		private int TYPE_ATTR;
		/**
		 * 路线ID
		 */
		private String LINE_ID;
		/**
		 * Kept as a String here, matching LINE_ID in LineDetailParserBean's BusDepartureTime.
		 */
		private int LINE_ATTR;
		private String LINE_NAME;

		/**
		 * Stored only; the content list is not sorted by this value in this class.
		 */
		private int SORT;

		public String getEND_STATION_ALIAS()
		{
			return END_STATION_ALIAS;
		}

		public void setEND_STATION_ALIAS(String eND_STATION_ALIAS)
		{
			END_STATION_ALIAS = eND_STATION_ALIAS;
		}

		public String getLINE_ALIAS()
		{
			return LINE_ALIAS;
		}

		public void setLINE_ALIAS(String lINE_ALIAS)
		{
			LINE_ALIAS = lINE_ALIAS;
		}

		public String getSTART_STATION_ALIAS()
		{
			return START_STATION_ALIAS;
		}

		public void setSTART_STATION_ALIAS(String sTART_STATION_ALIAS)
		{
			START_STATION_ALIAS = sTART_STATION_ALIAS;
		}

		public String getSTART_STATION_NAME()
		{
			return START_STATION_NAME;
		}

		public void setSTART_STATION_NAME(String sTART_STATION_NAME)
		{
			START_STATION_NAME = sTART_STATION_NAME;
		}

		public String getEND_TIME()
		{
			return END_TIME;
		}

		public void setEND_TIME(String eND_TIME)
		{
			END_TIME = eND_TIME;
		}

		public String getEND_STATION_NAME()
		{
			return END_STATION_NAME;
		}

		public void setEND_STATION_NAME(String eND_STATION_NAME)
		{
			END_STATION_NAME = eND_STATION_NAME;
		}

		public String getFIRST_TIME()
		{
			return FIRST_TIME;
		}

		public void setFIRST_TIME(String fIRST_TIME)
		{
			FIRST_TIME = fIRST_TIME;
		}

		public int getTYPE_ATTR()
		{
			return TYPE_ATTR;
		}

		public void setTYPE_ATTR(int tYPE_ATTR)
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

		public int getLINE_ATTR()
		{
			return LINE_ATTR;
		}

		public void setLINE_ATTR(int lINE_ATTR)
		{
			LINE_ATTR = lINE_ATTR;
		}

		public String getLINE_NAME()
		{
			return LINE_NAME;
		}

		public void setLINE_NAME(String lINE_NAME)
		{
			LINE_NAME = lINE_NAME;
		}

		public int getSORT()
		{
			return SORT;
		}

		public void setSORT(int sORT)
		{
			SORT = sORT;
		}
	}
}
