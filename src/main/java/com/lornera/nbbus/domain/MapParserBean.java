/*
 * Holds a parsed route-query result as a tree of plain beans: the top level keeps a list of
 * contentVo entries, each entry carries an int flag and two lists (one of changeLineListContent
 * and one of specialStraightLineListContent), and each of those holds two distance strings and a
 * list of leaf records. No level has logic beyond storing and returning values, so whatever fills
 * the tree decides which lists are present. Every nested class is a non-static inner class, so
 * each instance is tied to an instance of the class that encloses it, up to a MapParserBean.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

/**
 * 即JAVABEAN, 用于接收json串中的数据
 */
public class MapParserBean extends ElementParserBean {

	/**
	 * Null until setContent is called; the getter hands back the same list reference that was
	 * stored, so edits made through either side are seen by both.
	 */
	private List<contentVo> content;
	
	public List<contentVo> getContent() {
		return content;
	}
	public void setContent(List<contentVo> content) {
		this.content = content;
	}
	
	/**
	 * Being an inner class, a contentVo can only be built with an enclosing MapParserBean, as in
	 * bean.new contentVo(); a caller without one cannot construct it directly.
	 */
	public class contentVo{
		/**
		 * Stays 0 when never set, so an absent value and an explicit 0 read the same; the two
		 * lists below are stored independently and nothing here ties them to this flag.
		 */
		private int isStraight;
		/**
		 * Null until set; this list and changeLineList are separate fields, so both, either or
		 * neither may be present on one entry.
		 */
		private List<specialStraightLineListContent> specialStraightLineList;
		private List<changeLineListContent> changeLineList;	
		public int getIsStraight() {
			return isStraight;
		}
		public void setIsStraight(int isStraight) {
			this.isStraight = isStraight;
		}
		public List<specialStraightLineListContent> getSpecialStraightLineList() {
			return specialStraightLineList;
		} 
		public void setSpecialStraightLineList(
				List<specialStraightLineListContent> specialStraightLineList) {
			this.specialStraightLineList = specialStraightLineList; 
		}
		public List<changeLineListContent> getChangeLineList() {
			return changeLineList;
		}
		public void setChangeLineList(List<changeLineListContent> changeLineList) {
			this.changeLineList = changeLineList;
		}
		/**
		 * Groups leaf records that each pair two lines. Its distances are kept as text, unlike the
		 * int distances in Plan, and nothing here checks that they parse as numbers, so any
		 * conversion happens outside this class.
		 */
		public class changeLineListContent{
			private String endDistance;
			private String startDistance;
			/**
			 * Null until set; each element can only be created through an instance of this class,
			 * as in group.new subChangeLineListContent().
			 */
			private List<subChangeLineListContent> subChangeLineList;
			public List<subChangeLineListContent> getSubChangeLineList() {
				return subChangeLineList;
			}
			public void setSubChangeLineList(
					List<subChangeLineListContent> subChangeLineList) {
				this.subChangeLineList = subChangeLineList;
			}
			public String getEndDistance() {
				return endDistance;
			}
			public void setEndDistance(String endDistance) {
				this.endDistance = endDistance;
			}
			public String getStartDistance() {
				return startDistance;
			}
			public void setStartDistance(String startDistance) {
				this.startDistance = startDistance;
			}
			/**
			 * START_ and END_ fields form two parallel sets, one per line, with
			 * MIDDLE_STATION_ALIAS between them, the same three-alias shape Plan keeps in
			 * startStationAlias, middleStationAlias and endStationAlias.
			 */
			public class subChangeLineListContent{
				private String END_LINE_ALIAS;
				/**
				 * Each int field here, such as this one, reads 0 if the value was never set, which
				 * cannot be told apart from a real 0.
				 */
				private int END_LINE_ATTR;
				private String END_LINE_END_STATION_ALIAS;
				private String END_LINE_END_STATION_NAME;
				private String END_LINE_ID;
				private String END_LINE_NAME;
				private String END_LINE_START_STATION_ALIAS;
				private String END_LINE_START_STATION_NAME;
				private int END_SORT;
				private String END_STATION_ALIAS;
				private int END_STATION_NUMBER;
				private int END_TYPE_ATTR;
				
				private int RN;
				private int RN1;
				private String START_LINE_ALIAS;
				private int START_LINE_ATTR;
				private String START_LINE_END_STATION_ALIAS;
				private String START_LINE_END_STATION_NAME;
				private String START_LINE_ID;
				private String START_LINE_NAME;
				private String START_LINE_START_STATION_ALIAS;
				private String START_LINE_START_STATION_NAME;
				private int START_SORT;
				private String START_STATION_ALIAS;
				private int START_STATION_NUMBER;
				private int START_TYPE_ATTR;
				private String MIDDLE_STATION_ALIAS;
				
				/**
				 * Stands apart from START_STATION_NUMBER and END_STATION_NUMBER; nothing here
				 * computes it from them, so all three carry whatever values were set.
				 */
				private int STATION_NUMBER;
				
				/**
				 * Accessors follow no field order, and each reads or writes only its own field
				 * with no checks, so a null string or any int is accepted as is.
				 */
				public int getEND_STATION_NUMBER() {
					return END_STATION_NUMBER;
				}
				/**
				 * The parameter differs from the field only in its first letter's case, so the
				 * plain assignment targets the field without needing this.
				 */
				public void setEND_STATION_NUMBER(int eND_STATION_NUMBER) {
					END_STATION_NUMBER = eND_STATION_NUMBER;
				}
				public String getSTART_LINE_END_STATION_NAME() {
					return START_LINE_END_STATION_NAME;
				}
				public void setSTART_LINE_END_STATION_NAME(
						String sTART_LINE_END_STATION_NAME) {
					START_LINE_END_STATION_NAME = sTART_LINE_END_STATION_NAME;
				}
				public String getSTART_LINE_START_STATION_ALIAS() {
					return START_LINE_START_STATION_ALIAS;
				}
				public void setSTART_LINE_START_STATION_ALIAS(
						String sTART_LINE_START_STATION_ALIAS) {
					START_LINE_START_STATION_ALIAS = sTART_LINE_START_STATION_ALIAS;
				}
				public String getEND_STATION_ALIAS() {
					return END_STATION_ALIAS;
				}
				public void setEND_STATION_ALIAS(String eND_STATION_ALIAS) {
					END_STATION_ALIAS = eND_STATION_ALIAS;
				}
				public String getEND_LINE_ID() {
					return END_LINE_ID;
				}
				public void setEND_LINE_ID(String eND_LINE_ID) {
					END_LINE_ID = eND_LINE_ID;
				}
				public int getEND_TYPE_ATTR() {
					return END_TYPE_ATTR;
				}
				public void setEND_TYPE_ATTR(int eND_TYPE_ATTR) {
					END_TYPE_ATTR = eND_TYPE_ATTR;
				}
				public int getSTART_SORT() {
					return START_SORT;
				}
				public void setSTART_SORT(int sTART_SORT) {
					START_SORT = sTART_SORT;
				}
				public int getRN1() {
					return RN1;
				}
				public void setRN1(int rN1) {
					RN1 = rN1;
				}
				public int getRN() {
					return RN;
				}
				public void setRN(int rN) {
					RN = rN;
				}
				public String getEND_LINE_START_STATION_ALIAS() {
					return END_LINE_START_STATION_ALIAS;
				}
				public void setEND_LINE_START_STATION_ALIAS(
						String eND_LINE_START_STATION_ALIAS) {
					END_LINE_START_STATION_ALIAS = eND_LINE_START_STATION_ALIAS;
				}
				public String getMIDDLE_STATION_ALIAS() {
					return MIDDLE_STATION_ALIAS;
				}
				public void setMIDDLE_STATION_ALIAS(String mIDDLE_STATION_ALIAS) {
					MIDDLE_STATION_ALIAS = mIDDLE_STATION_ALIAS;
				}
				public String getSTART_LINE_NAME() {
					return START_LINE_NAME;
				}
				public void setSTART_LINE_NAME(String sTART_LINE_NAME) {
					START_LINE_NAME = sTART_LINE_NAME;
				}
				public String getSTART_LINE_ID() {
					return START_LINE_ID;
				}
				public void setSTART_LINE_ID(String sTART_LINE_ID) {
					START_LINE_ID = sTART_LINE_ID;
				}
				public int getSTATION_NUMBER() {
					return STATION_NUMBER;
				}
				public void setSTATION_NUMBER(int sTATION_NUMBER) {
					STATION_NUMBER = sTATION_NUMBER;
				}
				public int getSTART_STATION_NUMBER() {
					return START_STATION_NUMBER;
				}
				public void setSTART_STATION_NUMBER(int sTART_STATION_NUMBER) {
					START_STATION_NUMBER = sTART_STATION_NUMBER;
				}
				public String getSTART_LINE_END_STATION_ALIAS() {
					return START_LINE_END_STATION_ALIAS;
				}
				public void setSTART_LINE_END_STATION_ALIAS(
						String sTART_LINE_END_STATION_ALIAS) {
					START_LINE_END_STATION_ALIAS = sTART_LINE_END_STATION_ALIAS;
				}
				public int getEND_LINE_ATTR() {
					return END_LINE_ATTR;
				}
				public void setEND_LINE_ATTR(int eND_LINE_ATTR) {
					END_LINE_ATTR = eND_LINE_ATTR;
				}
				public int getEND_SORT() {
					return END_SORT;
				}
				public void setEND_SORT(int eND_SORT) {
					END_SORT = eND_SORT;
				}
				public String getSTART_LINE_ALIAS() {
					return START_LINE_ALIAS;
				}
				public void setSTART_LINE_ALIAS(String sTART_LINE_ALIAS) {
					START_LINE_ALIAS = sTART_LINE_ALIAS;
				}
				public int getSTART_TYPE_ATTR() {
					return START_TYPE_ATTR;
				}
				public void setSTART_TYPE_ATTR(int sTART_TYPE_ATTR) {
					START_TYPE_ATTR = sTART_TYPE_ATTR;
				}
				public String getEND_LINE_ALIAS() {
					return END_LINE_ALIAS;
				}
				public void setEND_LINE_ALIAS(String eND_LINE_ALIAS) {
					END_LINE_ALIAS = eND_LINE_ALIAS;
				}
				public String getEND_LINE_END_STATION_ALIAS() {
					return END_LINE_END_STATION_ALIAS;
				}
				public void setEND_LINE_END_STATION_ALIAS(
						String eND_LINE_END_STATION_ALIAS) {
					END_LINE_END_STATION_ALIAS = eND_LINE_END_STATION_ALIAS;
				}
				public int getSTART_LINE_ATTR() {
					return START_LINE_ATTR;
				}
				public void setSTART_LINE_ATTR(int sTART_LINE_ATTR) {
					START_LINE_ATTR = sTART_LINE_ATTR;
				}
				public String getSTART_STATION_ALIAS() {
					return START_STATION_ALIAS;
				}
				public void setSTART_STATION_ALIAS(String sTART_STATION_ALIAS) {
					START_STATION_ALIAS = sTART_STATION_ALIAS;
				}
				public String getEND_LINE_START_STATION_NAME() {
					return END_LINE_START_STATION_NAME;
				}
				public void setEND_LINE_START_STATION_NAME(
						String eND_LINE_START_STATION_NAME) {
					END_LINE_START_STATION_NAME = eND_LINE_START_STATION_NAME;
				}
				public String getSTART_LINE_START_STATION_NAME() {
					return START_LINE_START_STATION_NAME;
				}
				public void setSTART_LINE_START_STATION_NAME(
						String sTART_LINE_START_STATION_NAME) {
					START_LINE_START_STATION_NAME = sTART_LINE_START_STATION_NAME;
				}
				public String getEND_LINE_NAME() {
					return END_LINE_NAME;
				}
				public void setEND_LINE_NAME(String eND_LINE_NAME) {
					END_LINE_NAME = eND_LINE_NAME;
				}
				public String getEND_LINE_END_STATION_NAME() {
					return END_LINE_END_STATION_NAME;
				}
				public void setEND_LINE_END_STATION_NAME(
						String eND_LINE_END_STATION_NAME) {
					// Like every other setter here, it only sets its own field, so updating a
					// station name leaves the matching alias unchanged.
					END_LINE_END_STATION_NAME = eND_LINE_END_STATION_NAME;
				}
			}
		}
		/**
		 * Same shape as changeLineListContent, two distance strings plus a list, but its leaf
		 * records describe one line each; like its sibling, it needs an enclosing contentVo to be
		 * created.
		 */
		public class specialStraightLineListContent{
			private String endDistance;
			private String startDistance;
			/**
			 * Null until set; an empty list and a missing one are both possible, and the getter
			 * returns whichever was stored.
			 */
			private List<subSpecialStraightLineListContent> subSpecialStraightLineList;
			public String getEndDistance() {
				return endDistance;
			}
			public void setEndDistance(String endDistance) {
				this.endDistance = endDistance;
			}
			public String getStartDistance() {
				return startDistance;
			}
			public void setStartDistance(String startDistance) {
				this.startDistance = startDistance;
			}
			public List<subSpecialStraightLineListContent> getSubSpecialStraightLineList() {
				return subSpecialStraightLineList;
			}
			public void setSubSpecialStraightLineList(
					List<subSpecialStraightLineListContent> subSpecialStraightLineList) {
				this.subSpecialStraightLineList = subSpecialStraightLineList;
			}
			/**
			 * Its fields describe a single line, with START_ and END_ stations on that line rather
			 * than two separate lines.
			 */
			public class subSpecialStraightLineListContent{
				/**
				 * END_STATION_ALIAS and END_STATION_NAME, like their START_ pair, keep an alias
				 * and a name as two separate strings; setting one never fills in the other.
				 */
				private String END_STATION_ALIAS;
				private String END_STATION_NAME;
				private String LINE_ALIAS;
				private int LINE_ATTR;
				private String LINE_END_STATION_ALIAS;
				private String LINE_END_STATION_NAME;
				private String LINE_ID;
				private String LINE_NAME;
				private String LINE_START_STATION_ALIAS;
				private String LINE_START_STATION_NAME;
				/**
				 * Shares its name with Plan's needStationNumber; it defaults to 0 if never set.
				 */
				private int NEED_STATION_NUMBER;
				private int RN;
				/**
				 * SORT and TYPE_ATTR are ints with the same 0 default; nothing here orders records
				 * by SORT, so the list keeps whatever order it was given in.
				 */
				private int SORT;
				private String START_STATION_ALIAS;
				private String START_STATION_NAME;
				private int TYPE_ATTR; 
				/**
				 * Accessors below take any value, including null, and store it directly.
				 */
				public String getEND_STATION_ALIAS() {
					return END_STATION_ALIAS;
				}
				public void setEND_STATION_ALIAS(String eND_STATION_ALIAS) {
					END_STATION_ALIAS = eND_STATION_ALIAS;
				}
				public String getLINE_START_STATION_NAME() {
					return LINE_START_STATION_NAME;
				}
				public void setLINE_START_STATION_NAME(
						String lINE_START_STATION_NAME) {
					LINE_START_STATION_NAME = lINE_START_STATION_NAME;
				}
				public String getEND_STATION_NAME() {
					return END_STATION_NAME;
				}
				public void setEND_STATION_NAME(String eND_STATION_NAME) {
					END_STATION_NAME = eND_STATION_NAME;
				}
				public int getRN() {
					return RN;
				}
				public void setRN(int rN) {
					RN = rN;
				}
				public String getLINE_START_STATION_ALIAS() {
					return LINE_START_STATION_ALIAS;
				}
				public void setLINE_START_STATION_ALIAS(
						String lINE_START_STATION_ALIAS) {
					LINE_START_STATION_ALIAS = lINE_START_STATION_ALIAS;
				}
				public int getSORT() {
					return SORT;
				}
				public void setSORT(int sORT) {
					SORT = sORT;
				}
				public String getLINE_END_STATION_NAME() {
					return LINE_END_STATION_NAME;
				}
				public void setLINE_END_STATION_NAME(String lINE_END_STATION_NAME) {
					LINE_END_STATION_NAME = lINE_END_STATION_NAME;
				}
				public String getLINE_ALIAS() {
					return LINE_ALIAS;
				}
				public void setLINE_ALIAS(String lINE_ALIAS) {
					LINE_ALIAS = lINE_ALIAS;
				}
				public String getSTART_STATION_ALIAS() {
					return START_STATION_ALIAS;
				}
				public void setSTART_STATION_ALIAS(String sTART_STATION_ALIAS) {
					START_STATION_ALIAS = sTART_STATION_ALIAS;
				}
				public String getSTART_STATION_NAME() {
					return START_STATION_NAME;
				}
				public void setSTART_STATION_NAME(String sTART_STATION_NAME) {
					START_STATION_NAME = sTART_STATION_NAME;
				}
				public String getLINE_END_STATION_ALIAS() {
					return LINE_END_STATION_ALIAS;
				}
				public void setLINE_END_STATION_ALIAS(String lINE_END_STATION_ALIAS) {
					LINE_END_STATION_ALIAS = lINE_END_STATION_ALIAS;
				}
				public String getLINE_ID() {
					return LINE_ID;
				}
				public void setLINE_ID(String lINE_ID) {
					LINE_ID = lINE_ID;
				}
				public int getTYPE_ATTR() {
					return TYPE_ATTR;
				}
				public void setTYPE_ATTR(int tYPE_ATTR) {
					TYPE_ATTR = tYPE_ATTR;
				}
				public int getNEED_STATION_NUMBER() {
					return NEED_STATION_NUMBER;
				}
				public void setNEED_STATION_NUMBER(int nEED_STATION_NUMBER) {
					NEED_STATION_NUMBER = nEED_STATION_NUMBER;
				}
				public String getLINE_NAME() {
					return LINE_NAME;
				}
				public void setLINE_NAME(String lINE_NAME) {
					LINE_NAME = lINE_NAME;
				}
				public int getLINE_ATTR() {
					return LINE_ATTR;
				}
				public void setLINE_ATTR(int lINE_ATTR) {
					LINE_ATTR = lINE_ATTR;
				}
			}
		}
	}
}
