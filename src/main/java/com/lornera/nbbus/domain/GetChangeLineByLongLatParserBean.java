/*
 * Extends ElementParserBean with one content object that holds two lists. specialStraightLineList
 * holds entries whose SubSpecialStraightLine rows each name a single path, and changeLineList
 * holds entries whose SubChangeLine rows name a start path, an end path and a middle station name.
 * Each entry in either list wraps its sub-list with a float start and end distance, and an int
 * isStraight sits beside both lists. Every class here is a plain holder: the getters return the
 * stored references, and nothing computes, filters or orders the entries.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * All five nested classes are non-static inner classes, so serializing any of them also serializes
 * this outer object through the hidden reference; the lists must also be serializable at runtime,
 * for example ArrayList, or writeObject throws NotSerializableException.
 */
public class GetChangeLineByLongLatParserBean extends ElementParserBean
		implements Serializable {
	private ChangeLineByLongLat content;

	public class ChangeLineByLongLat implements Serializable {
		/**
		 * isStraight is an int, not a boolean, and this class never reads its value; an unset
		 * field reads as 0.
		 */
		private int isStraight;
		/**
		 * Both lists start as null and nothing here sets them to empty, so callers that loop over
		 * them need a null check.
		 */
		private List<SpecialStraightLine> specialStraightLineList;
		private List<ChangeLine> changeLineList;

		public List<ChangeLine> getChangeLineList() {
			return changeLineList;
		}

		public void setChangeLineList(List<ChangeLine> changeLineList) {
			this.changeLineList = changeLineList;
		}

		public int getIsStraight() {
			return isStraight;
		}

		public void setIsStraight(int isStraight) {
			this.isStraight = isStraight;
		}

		public List<SpecialStraightLine> getSpecialStraightLineList() {
			return specialStraightLineList;
		}

		public void setSpecialStraightLineList(
				List<SpecialStraightLine> specialStraightLineList) {
			this.specialStraightLineList = specialStraightLineList;
		}
	}

	/**
	 * SpecialStraightLine and ChangeLine have the same shape, a float distance range plus a
	 * sub-list, but they are separate types with no common supertype, so code that handles both
	 * cannot share one parameter type.
	 */
	public class SpecialStraightLine implements Serializable {
		/**
		 * Floats have a 24-bit mantissa, so 123456.789 is stored as 123456.7890625 and equality
		 * tests need a tolerance; the setters accept any pair of values, and nothing keeps
		 * startDistance at or below endDistance.
		 */
		private float startDistance;
		private float endDistance;
		private List<SubSpecialStraightLine> subSpecialStraightLineList;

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

		public List<SubSpecialStraightLine> getSubSpecialStraightLineList() {
			return subSpecialStraightLineList;
		}

		public void setSubSpecialStraightLineList(
				List<SubSpecialStraightLine> subSpecialStraightLineList) {
			this.subSpecialStraightLineList = subSpecialStraightLineList;
		}

	}

	/**
	 * The distance range is stored once per group, and the SubChangeLine rows in subChangeLineList
	 * have no distance fields of their own.
	 */
	public class ChangeLine implements Serializable {
		private float startDistance;
		private float endDistance;
		private List<SubChangeLine> subChangeLineList;

		public List<SubChangeLine> getSubChangeLineList() {
			return subChangeLineList;
		}

		public void setSubChangeLineList(List<SubChangeLine> subChangeLineList) {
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
	 * Each row names one path, with a single BUS_CORP_ID, BUS_PATH_ID and TYPE_ATTR, and it keeps
	 * four separate station names: START_BUS_STATION_NAME, END_BUS_STATION_NAME,
	 * LINE_START_BUS_STATION_NAME and LINE_END_BUS_STATION_NAME.
	 */
	public class SubSpecialStraightLine implements Serializable {
		private int BUS_CORP_ID;
		private int BUS_PATH_ID;
		private String BUS_PATH_NAME;
		private int RN;
		private int SN;
		private String START_BUS_STATION_NAME;
		private String END_BUS_STATION_NAME;
		private String LINE_END_BUS_STATION_NAME;
		private String LINE_START_BUS_STATION_NAME;
		/**
		 * NEED_STATION_NUMBER is a plain int that is changed only through its setter; nothing here
		 * derives it from SN or any other field.
		 */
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

		public String getLINE_START_BUS_STATION_NAME() {
			return LINE_START_BUS_STATION_NAME;
		}

		public void setLINE_START_BUS_STATION_NAME(
				String lINE_START_BUS_STATION_NAME) {
			LINE_START_BUS_STATION_NAME = lINE_START_BUS_STATION_NAME;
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

		public String getLINE_END_BUS_STATION_NAME() {
			return LINE_END_BUS_STATION_NAME;
		}

		public void setLINE_END_BUS_STATION_NAME(
				String lINE_END_BUS_STATION_NAME) {
			LINE_END_BUS_STATION_NAME = lINE_END_BUS_STATION_NAME;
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
	 * SubChangeLine pairs start-side fields with end-side ones for path id, path name, corp id,
	 * type attribute, station name, station number and SN. It also holds MIDDLE_BUS_STATION_NAME
	 * and the four ELSB, ELEB, SLSB and SLEB names. Keeping each pair consistent is left to
	 * whatever fills the object.
	 */
	public class SubChangeLine implements Serializable {
		private String START_BUS_STATION_NAME;
		private String START_BUS_PATH_NAME;
		private String MIDDLE_BUS_STATION_NAME;
		private String END_BUS_STATION_NAME;
		private String END_BUS_PATH_NAME;
		private int START_SN;
		private int END_SN;
		private int RN;
		/**
		 * STATION_NUMBER is stored apart from START_STATION_NUMBER and END_STATION_NUMBER; no code
		 * here checks or computes any relation between them, so changing one leaves the others as
		 * they were.
		 */
		private int STATION_NUMBER;
		private int START_BUS_PATH_ID;
		private int END_BUS_PATH_ID;
		private String ELSB_STATION_NAME;
		private String ELEB_STATION_NAME;
		private String SLSB_STATION_NAME;
		private String SLEB_STATION_NAME;
		/**
		 * RN1 is a separate int from RN, with its own getter and setter; both default to 0.
		 */
		private int RN1;
		private int END_BUS_CORP_ID;
		private int START_STATION_NUMBER;
		private int END_STATION_NUMBER;
		private int END_TYPE_ATTR;
		private int START_TYPE_ATTR;
		private int START_BUS_CORP_ID;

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

		public void setMIDDLE_BUS_STATION_NAME(
				String mIDDLE_BUS_STATION_NAME) {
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

		public void setSTART_BUS_STATION_NAME(
				String sTART_BUS_STATION_NAME) {
			START_BUS_STATION_NAME = sTART_BUS_STATION_NAME;
		}

		public String getSTART_BUS_PATH_NAME() {
			return START_BUS_PATH_NAME;
		}

		public void setSTART_BUS_PATH_NAME(String sTART_BUS_PATH_NAME) {
			START_BUS_PATH_NAME = sTART_BUS_PATH_NAME;
		}
	}

	/**
	 * Returns the stored content object itself, so changes made through it are seen by every
	 * holder of this bean; it is null until content is assigned.
	 */
	public ChangeLineByLongLat getContent() {
		return content;
	}

	public void setContent(ChangeLineByLongLat content) {
		this.content = content;
	}
}
