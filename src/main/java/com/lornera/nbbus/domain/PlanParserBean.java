/*
 * Holds the parsed result of a route-planning reply as nested data holders with no logic of their
 * own. The top object carries one content block with three lists: transfer options, direct lines,
 * and a further list of single-line options. Each transfer option carries a list of two-leg
 * records, and each entry of the third list carries a list of single-line records. Every inner
 * class is a non-static inner class, so a caller builds the tree from the top down, since each
 * level needs an instance of the level above to be constructed.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.util.ArrayList;

/**
 * Adds a single field, content, to what ElementParserBean carries; all route data for a plan lives
 * under it.
 */
public class PlanParserBean extends ElementParserBean {
	/**
	 * Stays null until setContent is called, so callers must check it before reading any route
	 * list.
	 */
	private PlanResultContentVo content;

	/**
	 * Returns the stored object itself, so changes made through it show up in this bean.
	 */
	public PlanResultContentVo getContent() {
		return content;
	}

	public void setContent(PlanResultContentVo content) {
		this.content = content;
	}

	/**
	 * As a non-static inner class, an instance can only be made through an existing
	 * PlanParserBean, for example parser.new PlanResultContentVo().
	 */
	public class PlanResultContentVo {
		/**
		 * Kept as an int rather than a boolean and defaults to 0 when never set; nothing here
		 * checks it against which of the three lists is filled.
		 */
		private int isStraight; // 是否为直达线路
		/**
		 * Each of the three lists is null until its setter runs, and any of them may stay null, so
		 * check each one before iterating.
		 */
		private ArrayList<ChangeLineListVo> changeLineList; // 换乘线路
		private ArrayList<StraightLineLineListVo> straightLineLineList; // 直达线路
		private ArrayList<SpecialStraightLineListVo> specialStraightLineList; // 抵近直达线路

		/**
		 * Hands back the same list object that was set, not a copy.
		 */
		public ArrayList<StraightLineLineListVo> getStraightLineLineList() {
			return straightLineLineList;
		}

		/**
		 * Keeps a reference to the caller's list, so later edits to that list by the caller change
		 * what this getter returns.
		 */
		public void setStraightLineLineList(
				ArrayList<StraightLineLineListVo> straightLineLineList) {
			this.straightLineLineList = straightLineLineList;
		}

		public ArrayList<SpecialStraightLineListVo> getSpecialStraightLineList() {
			return specialStraightLineList;
		}

		public void setSpecialStraightLineList(
				ArrayList<SpecialStraightLineListVo> specialStraightLineList) {
			this.specialStraightLineList = specialStraightLineList;
		}

		public int getIsStraight() {
			return isStraight;
		}

		/**
		 * Any int is accepted; no range check is made on the value.
		 */
		public void setIsStraight(int isStraight) {
			this.isStraight = isStraight;
		}

		public ArrayList<ChangeLineListVo> getChangeLineList() {
			return changeLineList;
		}

		public void setChangeLineList(ArrayList<ChangeLineListVo> changeLineList) {
			this.changeLineList = changeLineList;
		}

		/**
		 * One transfer option: two distance values plus a list of leg-pair records. Creating it
		 * needs a PlanResultContentVo instance, as in content.new ChangeLineListVo().
		 */
		public class ChangeLineListVo {
			/**
			 * Both distances are floats that default to 0.0f; no unit is defined in this class and
			 * neither value is derived from the sub-records.
			 */
			private float startDistance;
			private float endDistance;
			/**
			 * Null until set; an option with no leg records may hold null or an empty list.
			 */
			private ArrayList<SubChangeLineListVo> subChangeLineList;

			public float getStartDistance() {
				return startDistance;
			}

			public void setStartDistance(float startDistance) {
				this.startDistance = startDistance;
			}

			public float getEndDistance() {
				return endDistance;
			}

			public void setEndDistance(float endDistance) {
				this.endDistance = endDistance;
			}

			public ArrayList<SubChangeLineListVo> getSubChangeLineList() {
				return subChangeLineList;
			}

			public void setSubChangeLineList(
					ArrayList<SubChangeLineListVo> subChangeLineList) {
				this.subChangeLineList = subChangeLineList;
			}

			/**
			 * One record describes a whole transfer: START_-prefixed fields belong to the first
			 * line and END_-prefixed fields to the second. Building one needs a ChangeLineListVo,
			 * which itself needs a PlanResultContentVo, so three enclosing instances stand behind
			 * each record.
			 */
			public class SubChangeLineListVo {
				private String START_LINE_NAME, START_LINE_START_STATION_NAME, START_LINE_END_STATION_NAME; // 第一条线路的名称、起始站名称、终点站名称
				private String START_LINE_ALIAS, START_LINE_START_STATION_ALIAS, START_LINE_END_STATION_ALIAS; // 第一条线路的代号、起始站代号、终点站代号
				private String START_LINE_ID, START_STATION_ALIAS, MIDDLE_STATION_ALIAS; // 第一条线路的编号、上车站点名称、下车站点名称
				/**
				 * START_TYPE_ATTR shares this comment with START_LINE_ATTR; neither field is
				 * checked against the 0 and 1 values, and both read 0 when never set.
				 */
				private int START_LINE_ATTR, START_TYPE_ATTR; // 第一条线路的正向（1）或反向（0）
				private int START_STATION_NUMBER; // 第一条线路乘坐的站点
				private int START_SORT; // 第一条线路序号
				private String END_LINE_NAME, END_LINE_START_STATION_NAME, END_LINE_END_STATION_NAME; // 第二条线路的名称、起始站名称、终点站名称
				private String END_LINE_ALIAS, END_LINE_START_STATION_ALIAS, END_LINE_END_STATION_ALIAS; // 第二条线路的代号、起始站代号、终点站代号
				private String END_LINE_ID, END_STATION_ALIAS; // 第二条线路的编号、下车站点名称
				private int END_LINE_ATTR, END_TYPE_ATTR; // 第二条线路的正向（1）或反向（0）
				/**
				 * STATION_NUMBER has no START_ or END_ prefix, and the class does not compute it
				 * from START_STATION_NUMBER and END_STATION_NUMBER; it holds whatever value was
				 * set.
				 */
				private int END_STATION_NUMBER, STATION_NUMBER; // 第二条线路乘坐的站点
				private int END_SORT; // 第二条线路序号

				/**
				 * Accessors follow the upper-case field names, so JavaBeans introspection reports
				 * this property as START_SORT: a name whose first two letters are capitals is left
				 * as it is.
				 */
				public int getSTART_SORT() {
					return START_SORT;
				}

				public void setSTART_SORT(int sTART_SORT) {
					START_SORT = sTART_SORT;
				}

				public String getSTART_STATION_ALIAS() {
					return START_STATION_ALIAS;
				}

				public void setSTART_STATION_ALIAS(String sTART_STATION_ALIAS) {
					START_STATION_ALIAS = sTART_STATION_ALIAS;
				}

				public String getSTART_LINE_ID() {
					return START_LINE_ID;
				}

				public void setSTART_LINE_ID(String sTART_LINE_ID) {
					START_LINE_ID = sTART_LINE_ID;
				}

				public String getSTART_LINE_NAME() {
					return START_LINE_NAME;
				}

				public void setSTART_LINE_NAME(String sTART_LINE_NAME) {
					START_LINE_NAME = sTART_LINE_NAME;
				}

				public String getSTART_LINE_ALIAS() {
					return START_LINE_ALIAS;
				}

				public void setSTART_LINE_ALIAS(String sTART_LINE_ALIAS) {
					START_LINE_ALIAS = sTART_LINE_ALIAS;
				}

				public int getSTART_LINE_ATTR() {
					return START_LINE_ATTR;
				}

				public void setSTART_LINE_ATTR(int sTART_LINE_ATTR) {
					START_LINE_ATTR = sTART_LINE_ATTR;
				}

				public String getSTART_LINE_START_STATION_NAME() {
					return START_LINE_START_STATION_NAME;
				}

				public void setSTART_LINE_START_STATION_NAME(
						String sTART_LINE_START_STATION_NAME) {
					START_LINE_START_STATION_NAME = sTART_LINE_START_STATION_NAME;
				}

				public String getSTART_LINE_START_STATION_ALIAS() {
					return START_LINE_START_STATION_ALIAS;
				}

				public void setSTART_LINE_START_STATION_ALIAS(
						String sTART_LINE_START_STATION_ALIAS) {
					START_LINE_START_STATION_ALIAS = sTART_LINE_START_STATION_ALIAS;
				}

				public String getSTART_LINE_END_STATION_NAME() {
					return START_LINE_END_STATION_NAME;
				}

				public void setSTART_LINE_END_STATION_NAME(
						String sTART_LINE_END_STATION_NAME) {
					START_LINE_END_STATION_NAME = sTART_LINE_END_STATION_NAME;
				}

				public String getSTART_LINE_END_STATION_ALIAS() {
					return START_LINE_END_STATION_ALIAS;
				}

				public void setSTART_LINE_END_STATION_ALIAS(
						String sTART_LINE_END_STATION_ALIAS) {
					START_LINE_END_STATION_ALIAS = sTART_LINE_END_STATION_ALIAS;
				}

				/**
				 * The record stores no separate boarding station for the second leg, so this
				 * single value is the only station that links the two legs.
				 */
				public String getMIDDLE_STATION_ALIAS() {
					return MIDDLE_STATION_ALIAS;
				}

				public void setMIDDLE_STATION_ALIAS(String mIDDLE_STATION_ALIAS) {
					MIDDLE_STATION_ALIAS = mIDDLE_STATION_ALIAS;
				}

				public int getSTART_STATION_NUMBER() {
					return START_STATION_NUMBER;
				}

				public void setSTART_STATION_NUMBER(int sTART_STATION_NUMBER) {
					START_STATION_NUMBER = sTART_STATION_NUMBER;
				}

				public int getSTART_TYPE_ATTR() {
					return START_TYPE_ATTR;
				}

				public void setSTART_TYPE_ATTR(int sTART_TYPE_ATTR) {
					START_TYPE_ATTR = sTART_TYPE_ATTR;
				}

				public int getEND_SORT() {
					return END_SORT;
				}

				public void setEND_SORT(int eND_SORT) {
					END_SORT = eND_SORT;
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

				public String getEND_LINE_NAME() {
					return END_LINE_NAME;
				}

				public void setEND_LINE_NAME(String eND_LINE_NAME) {
					END_LINE_NAME = eND_LINE_NAME;
				}

				public String getEND_LINE_ALIAS() {
					return END_LINE_ALIAS;
				}

				public void setEND_LINE_ALIAS(String eND_LINE_ALIAS) {
					END_LINE_ALIAS = eND_LINE_ALIAS;
				}

				public int getEND_LINE_ATTR() {
					return END_LINE_ATTR;
				}

				public void setEND_LINE_ATTR(int eND_LINE_ATTR) {
					END_LINE_ATTR = eND_LINE_ATTR;
				}

				public String getEND_LINE_START_STATION_NAME() {
					return END_LINE_START_STATION_NAME;
				}

				public void setEND_LINE_START_STATION_NAME(
						String eND_LINE_START_STATION_NAME) {
					END_LINE_START_STATION_NAME = eND_LINE_START_STATION_NAME;
				}

				public String getEND_LINE_START_STATION_ALIAS() {
					return END_LINE_START_STATION_ALIAS;
				}

				public void setEND_LINE_START_STATION_ALIAS(
						String eND_LINE_START_STATION_ALIAS) {
					END_LINE_START_STATION_ALIAS = eND_LINE_START_STATION_ALIAS;
				}

				public String getEND_LINE_END_STATION_NAME() {
					return END_LINE_END_STATION_NAME;
				}

				public void setEND_LINE_END_STATION_NAME(
						String eND_LINE_END_STATION_NAME) {
					END_LINE_END_STATION_NAME = eND_LINE_END_STATION_NAME;
				}

				public String getEND_LINE_END_STATION_ALIAS() {
					return END_LINE_END_STATION_ALIAS;
				}

				public void setEND_LINE_END_STATION_ALIAS(
						String eND_LINE_END_STATION_ALIAS) {
					END_LINE_END_STATION_ALIAS = eND_LINE_END_STATION_ALIAS;
				}

				public int getEND_STATION_NUMBER() {
					return END_STATION_NUMBER;
				}

				public void setEND_STATION_NUMBER(int eND_STATION_NUMBER) {
					END_STATION_NUMBER = eND_STATION_NUMBER;
				}

				public int getEND_TYPE_ATTR() {
					return END_TYPE_ATTR;
				}

				public void setEND_TYPE_ATTR(int eND_TYPE_ATTR) {
					END_TYPE_ATTR = eND_TYPE_ATTR;
				}

				/**
				 * Plain storage; any relation to the per-leg station counts is left to the code
				 * that sets it.
				 */
				public int getSTATION_NUMBER() {
					return STATION_NUMBER;
				}

				public void setSTATION_NUMBER(int sTATION_NUMBER) {
					STATION_NUMBER = sTATION_NUMBER;
				}
			}
		}

		/**
		 * Has the same shape as ChangeLineListVo, with two distances and a sub-list, but each
		 * sub-entry describes one line instead of a pair of lines.
		 */
		public class SpecialStraightLineListVo {
			private float startDistance;
			private float endDistance;
			private ArrayList<SubSpecialStraightLineListVo> subSpecialStraightLineList;

			public float getStartDistance() {
				return startDistance;
			}

			public void setStartDistance(float startDistance) {
				this.startDistance = startDistance;
			}

			public float getEndDistance() {
				return endDistance;
			}

			public void setEndDistance(float endDistance) {
				this.endDistance = endDistance;
			}

			public ArrayList<SubSpecialStraightLineListVo> getSubSpecialStraightLineList() {
				return subSpecialStraightLineList;
			}

			public void setSubSpecialStraightLineList(
					ArrayList<SubSpecialStraightLineListVo> subSpecialStraightLineList) {
				// Keeps the caller's list by reference, as the other list setters do.
				this.subSpecialStraightLineList = subSpecialStraightLineList;
			}

			/**
			 * Carries the same per-line fields as StraightLineLineListVo, plus the name and alias
			 * of both terminus stations of the line.
			 */
			public class SubSpecialStraightLineListVo {
				private String LINE_NAME, LINE_START_STATION_NAME, LINE_END_STATION_NAME; // 线路的名称、起始站名称、终点站名称
				private String LINE_ALIAS, LINE_START_STATION_ALIAS, LINE_END_STATION_ALIAS; // 线路的代号、起始站代号、终点站代号
				private String LINE_ID, START_STATION_NAME, START_STATION_ALIAS, END_STATION_NAME, END_STATION_ALIAS; // 路线的编号、上车站点名称、下车站点名称
				/**
				 * A TYPE_ATTR that was never set reads 0, which matches neither of the two station
				 * types listed in the comment below.
				 */
				private int LINE_ATTR, TYPE_ATTR, SORT, NEED_STATION_NUMBER; // 线路是正向（1）或反向（0）、站台类型（1：起始站，2：目标站）,序号、乘坐站数

				public String getLINE_ID() {
					return LINE_ID;
				}

				public void setLINE_ID(String lINE_ID) {
					LINE_ID = lINE_ID;
				}

				public String getLINE_NAME() {
					return LINE_NAME;
				}

				public void setLINE_NAME(String lINE_NAME) {
					LINE_NAME = lINE_NAME;
				}

				public String getLINE_ALIAS() {
					return LINE_ALIAS;
				}

				public void setLINE_ALIAS(String lINE_ALIAS) {
					LINE_ALIAS = lINE_ALIAS;
				}

				public int getLINE_ATTR() {
					return LINE_ATTR;
				}

				public void setLINE_ATTR(int lINE_ATTR) {
					LINE_ATTR = lINE_ATTR;
				}

				public int getTYPE_ATTR() {
					return TYPE_ATTR;
				}

				public void setTYPE_ATTR(int tYPE_ATTR) {
					TYPE_ATTR = tYPE_ATTR;
				}

				public String getLINE_START_STATION_NAME() {
					return LINE_START_STATION_NAME;
				}

				public void setLINE_START_STATION_NAME(
						String lINE_START_STATION_NAME) {
					LINE_START_STATION_NAME = lINE_START_STATION_NAME;
				}

				public String getLINE_START_STATION_ALIAS() {
					return LINE_START_STATION_ALIAS;
				}

				public void setLINE_START_STATION_ALIAS(
						String lINE_START_STATION_ALIAS) {
					LINE_START_STATION_ALIAS = lINE_START_STATION_ALIAS;
				}

				public String getLINE_END_STATION_NAME() {
					return LINE_END_STATION_NAME;
				}

				public void setLINE_END_STATION_NAME(
						String lINE_END_STATION_NAME) {
					LINE_END_STATION_NAME = lINE_END_STATION_NAME;
				}

				public String getLINE_END_STATION_ALIAS() {
					return LINE_END_STATION_ALIAS;
				}

				public void setLINE_END_STATION_ALIAS(
						String lINE_END_STATION_ALIAS) {
					LINE_END_STATION_ALIAS = lINE_END_STATION_ALIAS;
				}

				/**
				 * Stored as given; nothing here counts the stations between START_STATION_ALIAS
				 * and END_STATION_ALIAS.
				 */
				public int getNEED_STATION_NUMBER() {
					return NEED_STATION_NUMBER;
				}

				public void setNEED_STATION_NUMBER(int nEED_STATION_NUMBER) {
					NEED_STATION_NUMBER = nEED_STATION_NUMBER;
				}

				public int getSORT() {
					return SORT;
				}

				public void setSORT(int sORT) {
					SORT = sORT;
				}

				public String getSTART_STATION_NAME() {
					return START_STATION_NAME;
				}

				public void setSTART_STATION_NAME(String sTART_STATION_NAME) {
					START_STATION_NAME = sTART_STATION_NAME;
				}

				public String getSTART_STATION_ALIAS() {
					return START_STATION_ALIAS;
				}

				public void setSTART_STATION_ALIAS(String sTART_STATION_ALIAS) {
					START_STATION_ALIAS = sTART_STATION_ALIAS;
				}

				public String getEND_STATION_NAME() {
					return END_STATION_NAME;
				}

				public void setEND_STATION_NAME(String eND_STATION_NAME) {
					END_STATION_NAME = eND_STATION_NAME;
				}

				public String getEND_STATION_ALIAS() {
					return END_STATION_ALIAS;
				}

				public void setEND_STATION_ALIAS(String eND_STATION_ALIAS) {
					END_STATION_ALIAS = eND_STATION_ALIAS;
				}

			}
		}

		/**
		 * The flattest of the three entry kinds: no distances and no sub-list, one object per
		 * line, sitting directly in straightLineLineList.
		 */
		public class StraightLineLineListVo {
			private String LINE_ID, LINE_NAME, LINE_ALIAS, START_STATION_NAME, START_STATION_ALIAS, END_STATION_NAME, END_STATION_ALIAS; // 路线的编号、名称、代号、上车站点名称、下车站点名称
			/**
			 * No value is validated; the int fields default to 0 when absent.
			 */
			private int LINE_ATTR, TYPE_ATTR, SORT, NEED_STATION_NUMBER; // 线路是正向（1）或反向（0）、站台类型（1：起始站，2：目标站）,序号、乘坐站数

			public String getLINE_ID() {
				return LINE_ID;
			}

			public void setLINE_ID(String lINE_ID) {
				LINE_ID = lINE_ID;
			}

			public String getLINE_NAME() {
				return LINE_NAME;
			}

			public void setLINE_NAME(String lINE_NAME) {
				LINE_NAME = lINE_NAME;
			}

			public String getLINE_ALIAS() {
				return LINE_ALIAS;
			}

			public void setLINE_ALIAS(String lINE_ALIAS) {
				LINE_ALIAS = lINE_ALIAS;
			}

			public int getLINE_ATTR() {
				return LINE_ATTR;
			}

			public void setLINE_ATTR(int lINE_ATTR) {
				LINE_ATTR = lINE_ATTR;
			}

			public int getTYPE_ATTR() {
				return TYPE_ATTR;
			}

			public void setTYPE_ATTR(int tYPE_ATTR) {
				TYPE_ATTR = tYPE_ATTR;
			}

			public String getSTART_STATION_NAME() {
				return START_STATION_NAME;
			}

			public void setSTART_STATION_NAME(String sTART_STATION_NAME) {
				START_STATION_NAME = sTART_STATION_NAME;
			}

			public String getSTART_STATION_ALIAS() {
				return START_STATION_ALIAS;
			}

			public void setSTART_STATION_ALIAS(String sTART_STATION_ALIAS) {
				START_STATION_ALIAS = sTART_STATION_ALIAS;
			}

			public String getEND_STATION_NAME() {
				return END_STATION_NAME;
			}

			public void setEND_STATION_NAME(String eND_STATION_NAME) {
				END_STATION_NAME = eND_STATION_NAME;
			}

			public String getEND_STATION_ALIAS() {
				return END_STATION_ALIAS;
			}

			public void setEND_STATION_ALIAS(String eND_STATION_ALIAS) {
				END_STATION_ALIAS = eND_STATION_ALIAS;
			}

			public int getNEED_STATION_NUMBER() {
				return NEED_STATION_NUMBER;
			}

			public void setNEED_STATION_NUMBER(int nEED_STATION_NUMBER) {
				NEED_STATION_NUMBER = nEED_STATION_NUMBER;
			}

			/**
			 * The class never sorts any list by SORT, so list order is whatever order the list had
			 * when it was set.
			 */
			public int getSORT() {
				return SORT;
			}

			public void setSORT(int sORT) {
				SORT = sORT;
			}

		}
	}
}
