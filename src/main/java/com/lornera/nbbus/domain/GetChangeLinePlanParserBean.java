/*
 * Holds one transfer-plan result as a tree of plain value objects. The outer bean carries a single
 * ChangeLinePlan in content, and that plan holds three separate lists of StraightLineLine,
 * SpecialStraightLine and changeLine entries. The last two of those each wrap a list of row
 * records (SubSpecialStraightLine, subChangeLine). Every nested type is a non-static inner class,
 * so each instance is bound to an enclosing GetChangeLinePlanParserBean and is created through
 * one, as in bean.new ChangeLinePlan(). No method validates or computes anything: each accessor
 * reads or writes one field, and lists pass by reference both ways.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * 换乘方案解析bean
 * 
 *
 */

public class GetChangeLinePlanParserBean extends ElementParserBean implements Serializable {
	/**
	 * Null until setContent is called, since nothing here builds a default plan; code walking the
	 * tree must check it first.
	 */
	private ChangeLinePlan content;
	
	public ChangeLinePlan getContent() {
		return content;
	}
	public void setContent(ChangeLinePlan content) {
		this.content = content;
	}
	/**
	 * The three lists are set separately, and nothing here makes isStraight agree with which list
	 * holds entries, so readers of a plan must decide how to combine the flag with the lists.
	 */
	public class ChangeLinePlan implements Serializable{
		/**
		 * Plain int with no range check; a plan whose setIsStraight was never called reads back 0,
		 * which cannot be told apart from an explicit 0.
		 */
		private int isStraight;
		/**
		 * Each list field starts null and is stored and returned by reference, so adding to a list
		 * obtained from a getter changes this plan directly. A null list must also be handled
		 * apart from an empty one.
		 */
		private List<StraightLineLine> straightLineLineList;
		private List<SpecialStraightLine> specialStraightLineList;
		private List<changeLine> changeLineList;
		public int getIsStraight() {
			return isStraight;
		}
		public void setIsStraight(int isStraight) {
			this.isStraight = isStraight;
		}
		public List<StraightLineLine> getStraightLineLineList() {
			return straightLineLineList;
		}
		public void setStraightLineLineList(
				List<StraightLineLine> straightLineLineList) {
			this.straightLineLineList = straightLineLineList;
		}
		public List<SpecialStraightLine> getSpecialStraightLineList() {
			return specialStraightLineList;
		}
		public void setSpecialStraightLineList(
				List<SpecialStraightLine> specialStraightLineList) {
			this.specialStraightLineList = specialStraightLineList;
		}
		public List<changeLine> getChangeLineList() {
			return changeLineList;
		}
		public void setChangeLineList(List<changeLine> changeLineList) {
			this.changeLineList = changeLineList;
		}
		
	}
	/**
	 * Property names stay upper-case under the Java Beans naming rules, because a name whose first
	 * two letters are capitals is kept as it is. For example, getBUS_PATH_NAME maps to the
	 * property BUS_PATH_NAME and getSN maps to SN, each matching its field exactly.
	 */
	public class StraightLineLine implements Serializable{
		private String END_BUS_STATION_NAME;
		private String BUS_PATH_NAME;
		/**
		 * Unset int fields in these rows read back 0 and unset String fields read back null; no
		 * setter rejects either value.
		 */
		private int SN;
		private int BUS_CORP_ID;
		private String START_BUS_STATION_NAME;
		private int BUS_PATH_ID;
		private int NEED_STATION_NUMBER;
		private int TYPE_ATTR;
		public String getEND_BUS_STATION_NAME() {
			return END_BUS_STATION_NAME;
		}
		public void setEND_BUS_STATION_NAME(String eND_BUS_STATION_NAME) {
			END_BUS_STATION_NAME = eND_BUS_STATION_NAME;
		}
		public String getBUS_PATH_NAME() {
			return BUS_PATH_NAME;
		}
		public void setBUS_PATH_NAME(String bUS_PATH_NAME) {
			BUS_PATH_NAME = bUS_PATH_NAME;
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
		public int getNEED_STATION_NUMBER() {
			return NEED_STATION_NUMBER;
		}
		public void setNEED_STATION_NUMBER(int nEED_STATION_NUMBER) {
			NEED_STATION_NUMBER = nEED_STATION_NUMBER;
		}
		public int getTYPE_ATTR() {
			return TYPE_ATTR;
		}
		public void setTYPE_ATTR(int tYPE_ATTR) {
			TYPE_ATTR = tYPE_ATTR;
		}
	}
	/**
	 * Groups SubSpecialStraightLine rows under one pair of distance values. Because startDistance
	 * and endDistance are float, each keeps only about seven significant decimal digits of
	 * whatever value is set.
	 */
	public class SpecialStraightLine  implements Serializable{
		private float startDistance;
		private float endDistance;
		/**
		 * Null until set, and it holds rows in whatever order the caller stored them, since
		 * nothing here sorts or checks them.
		 */
		private List<SubSpecialStraightLine> subSpecialStraightLineList;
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
		public List<SubSpecialStraightLine> getSubSpecialStraightLineList() {
			return subSpecialStraightLineList;
		}
		public void setSubSpecialStraightLineList(
				List<SubSpecialStraightLine> subSpecialStraightLineList) {
			this.subSpecialStraightLineList = subSpecialStraightLineList;
		}
		
	}
	/**
	 * Repeats all eight StraightLineLine fields and adds RN, LINE_START_BUS_STATION_NAME and
	 * LINE_END_BUS_STATION_NAME. The two types share no supertype, so code moving data between
	 * them copies field by field and must handle the extra three itself.
	 */
	public class SubSpecialStraightLine implements Serializable{
		private String END_BUS_STATION_NAME;
		private int BUS_CORP_ID;
		private int RN;
		private String START_BUS_STATION_NAME;
		private int BUS_PATH_ID;
		private String BUS_PATH_NAME;
		private String LINE_END_BUS_STATION_NAME;
		private int SN;
		private String LINE_START_BUS_STATION_NAME;
		private int NEED_STATION_NUMBER;
		private int TYPE_ATTR;
		public String getEND_BUS_STATION_NAME() {
			return END_BUS_STATION_NAME;
		}
		public void setEND_BUS_STATION_NAME(String eND_BUS_STATION_NAME) {
			END_BUS_STATION_NAME = eND_BUS_STATION_NAME;
		}
		public int getBUS_CORP_ID() {
			return BUS_CORP_ID;
		}
		public void setBUS_CORP_ID(int bUS_CORP_ID) {
			BUS_CORP_ID = bUS_CORP_ID;
		}
		public int getRN() {
			return RN;
		}
		public void setRN(int rN) {
			RN = rN;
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
		public String getBUS_PATH_NAME() {
			return BUS_PATH_NAME;
		}
		public void setBUS_PATH_NAME(String bUS_PATH_NAME) {
			BUS_PATH_NAME = bUS_PATH_NAME;
		}
		public String getLINE_END_BUS_STATION_NAME() {
			return LINE_END_BUS_STATION_NAME;
		}
		public void setLINE_END_BUS_STATION_NAME(String lINE_END_BUS_STATION_NAME) {
			LINE_END_BUS_STATION_NAME = lINE_END_BUS_STATION_NAME;
		}
		public int getSN() {
			return SN;
		}
		public void setSN(int sN) {
			SN = sN;
		}
		public String getLINE_START_BUS_STATION_NAME() {
			return LINE_START_BUS_STATION_NAME;
		}
		public void setLINE_START_BUS_STATION_NAME(String lINE_START_BUS_STATION_NAME) {
			LINE_START_BUS_STATION_NAME = lINE_START_BUS_STATION_NAME;
		}
		public int getNEED_STATION_NUMBER() {
			return NEED_STATION_NUMBER;
		}
		public void setNEED_STATION_NUMBER(int nEED_STATION_NUMBER) {
			NEED_STATION_NUMBER = nEED_STATION_NUMBER;
		}
		public int getTYPE_ATTR() {
			return TYPE_ATTR;
		}
		public void setTYPE_ATTR(int tYPE_ATTR) {
			TYPE_ATTR = tYPE_ATTR;
		}
	}
	/**
	 * Same shape as SpecialStraightLine but holding subChangeLine rows; the two group types share
	 * no supertype, so code handling both has to treat them separately.
	 */
	public class changeLine implements Serializable{
		private float startDistance;
		private float endDistance;
		/**
		 * Null until set, and passed by reference like every other list in this bean.
		 */
		private List<subChangeLine> subChangeLineList;
		public List<subChangeLine> getSubChangeLineList() {
			return subChangeLineList;
		}
		public void setSubChangeLineList(List<subChangeLine> subChangeLineList) {
			this.subChangeLineList = subChangeLineList;
		}
		public float getEndDistance() {
			return endDistance;
		}
		public void setEndDistance(float endDistance) {
			this.endDistance = endDistance;
		}
		public float getStartDistance() {
			return startDistance;
		}
		public void setStartDistance(float startDistance) {
			this.startDistance = startDistance;
		}
		
	}
	/**
	 * Every START_ field here has an END_ counterpart (path id and name, corp id, SN, station
	 * number, station name, TYPE_ATTR), and each is set on its own. No setter keeps a pair
	 * consistent, so a caller filling one side must fill the other.
	 */
	public class subChangeLine implements Serializable{
		/**
		 * ELEB_STATION_NAME, SLSB_STATION_NAME, SLEB_STATION_NAME and ELSB_STATION_NAME differ
		 * only in letter order. Each has its own getter and setter, and none is derived from
		 * another.
		 */
		private String ELEB_STATION_NAME;
		private String SLSB_STATION_NAME;
		private String END_BUS_STATION_NAME;
		private int END_BUS_PATH_ID;
		private int END_SN;
		private int START_BUS_CORP_ID;
		private String MIDDLE_BUS_STATION_NAME;
		private int START_BUS_PATH_ID;
		private int START_SN;
		private String START_BUS_STATION_NAME; 
		private String START_BUS_PATH_NAME;
		private String END_BUS_PATH_NAME;
		private int END_BUS_CORP_ID;
		/**
		 * RN and RN1 are distinct int fields with separate accessors, so setting one leaves the
		 * other at whatever it held, 0 if never set.
		 */
		private int RN;
		private String SLEB_STATION_NAME;
		/**
		 * STATION_NUMBER is stored apart from START_STATION_NUMBER and END_STATION_NUMBER, and
		 * nothing here sums the two into it, so all three must be set by the caller.
		 */
		private int STATION_NUMBER;
		private String ELSB_STATION_NAME;
		private int START_STATION_NUMBER;
		private int END_STATION_NUMBER;
		private int START_TYPE_ATTR;
		private int END_TYPE_ATTR;
		private int RN1;
		/**
		 * The accessors below are not in field order, but each one still touches only the field it
		 * is named after.
		 */
		public int getEND_STATION_NUMBER() {
			return END_STATION_NUMBER;
		}
		public void setEND_STATION_NUMBER(int eND_STATION_NUMBER) {
			END_STATION_NUMBER = eND_STATION_NUMBER;
		}
		public int getSTART_TYPE_ATTR() {
			return START_TYPE_ATTR;
		}
		public void setSTART_TYPE_ATTR(int sTART_TYPE_ATTR) {
			START_TYPE_ATTR = sTART_TYPE_ATTR;
		}
		public int getEND_TYPE_ATTR() {
			return END_TYPE_ATTR;
		}
		public void setEND_TYPE_ATTR(int eND_TYPE_ATTR) {
			END_TYPE_ATTR = eND_TYPE_ATTR;
		}
		
		public String getELSB_STATION_NAME() {
			return ELSB_STATION_NAME;
		}
		public void setELSB_STATION_NAME(String eLSB_STATION_NAME) {
			ELSB_STATION_NAME = eLSB_STATION_NAME;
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
		public int getEND_BUS_CORP_ID() {
			return END_BUS_CORP_ID;
		}
		public void setEND_BUS_CORP_ID(int eND_BUS_CORP_ID) {
			END_BUS_CORP_ID = eND_BUS_CORP_ID;
		}
		public int getEND_BUS_PATH_ID() {
			return END_BUS_PATH_ID;
		}
		public void setEND_BUS_PATH_ID(int eND_BUS_PATH_ID) {
			END_BUS_PATH_ID = eND_BUS_PATH_ID;
		}
		public int getSTART_BUS_CORP_ID() {
			return START_BUS_CORP_ID;
		}
		public void setSTART_BUS_CORP_ID(int sTART_BUS_CORP_ID) {
			START_BUS_CORP_ID = sTART_BUS_CORP_ID;
		}
		public String getMIDDLE_BUS_STATION_NAME() {
			return MIDDLE_BUS_STATION_NAME;
		}
		public void setMIDDLE_BUS_STATION_NAME(String mIDDLE_BUS_STATION_NAME) {
			MIDDLE_BUS_STATION_NAME = mIDDLE_BUS_STATION_NAME;
		}
		public String getELEB_STATION_NAME() {
			return ELEB_STATION_NAME;
		}
		public void setELEB_STATION_NAME(String eLEB_STATION_NAME) {
			ELEB_STATION_NAME = eLEB_STATION_NAME;
		}
		public String getEND_BUS_PATH_NAME() {
			return END_BUS_PATH_NAME;
		}
		public void setEND_BUS_PATH_NAME(String eND_BUS_PATH_NAME) {
			END_BUS_PATH_NAME = eND_BUS_PATH_NAME;
		}
		public String getEND_BUS_STATION_NAME() {
			return END_BUS_STATION_NAME;
		}
		public void setEND_BUS_STATION_NAME(String eND_BUS_STATION_NAME) {
			END_BUS_STATION_NAME = eND_BUS_STATION_NAME;
		}
		public String getSLEB_STATION_NAME() {
			return SLEB_STATION_NAME;
		}
		public void setSLEB_STATION_NAME(String sLEB_STATION_NAME) {
			SLEB_STATION_NAME = sLEB_STATION_NAME;
		}
		public int getSTATION_NUMBER() {
			return STATION_NUMBER;
		}
		public void setSTATION_NUMBER(int sTATION_NUMBER) {
			STATION_NUMBER = sTATION_NUMBER;
		}
		public String getSLSB_STATION_NAME() {
			return SLSB_STATION_NAME;
		}
		public void setSLSB_STATION_NAME(String sLSB_STATION_NAME) {
			SLSB_STATION_NAME = sLSB_STATION_NAME;
		}
		public int getSTART_STATION_NUMBER() {
			return START_STATION_NUMBER;
		}
		public void setSTART_STATION_NUMBER(int sTART_STATION_NUMBER) {
			START_STATION_NUMBER = sTART_STATION_NUMBER;
		}
		public int getEND_SN() {
			return END_SN;
		}
		public void setEND_SN(int eND_SN) {
			END_SN = eND_SN;
		}
		public int getSTART_BUS_PATH_ID() {
			return START_BUS_PATH_ID;
		}
		public void setSTART_BUS_PATH_ID(int sTART_BUS_PATH_ID) {
			START_BUS_PATH_ID = sTART_BUS_PATH_ID;
		}
		public int getSTART_SN() {
			return START_SN;
		}
		public void setSTART_SN(int sTART_SN) {
			START_SN = sTART_SN;
		}
		public String getSTART_BUS_STATION_NAME() {
			return START_BUS_STATION_NAME;
		}
		public void setSTART_BUS_STATION_NAME(String sTART_BUS_STATION_NAME) {
			START_BUS_STATION_NAME = sTART_BUS_STATION_NAME;
		}
		public String getSTART_BUS_PATH_NAME() {
			return START_BUS_PATH_NAME;
		}
		public void setSTART_BUS_PATH_NAME(String sTART_BUS_PATH_NAME) {
			START_BUS_PATH_NAME = sTART_BUS_PATH_NAME;
		}

	}
}
