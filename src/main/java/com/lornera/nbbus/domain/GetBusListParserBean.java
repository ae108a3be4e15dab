/*
 * Extends ElementParserBean with a list of BusInfoMap entries, each carrying ids, LAT and LON
 * doubles, a float SPEED, NEXT_SN and NEXT_DISTANCE values and a task status, plus one LeaveTime
 * record with a START_TIME string. The outer class and both inner classes are Serializable. The
 * getters hand back the stored references, so a caller that changes the returned list changes this
 * bean as well.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding or
 * removing a field changes it, and copies serialized earlier then fail to load.
 */
public class GetBusListParserBean extends ElementParserBean implements
		Serializable {
	private List<BusInfoMap> busInfoMapList;
	private LeaveTime leaveTimeMap;

	/**
	 * LeaveTime and BusInfoMap are non-static inner classes, so serializing one of them also
	 * writes its enclosing GetBusListParserBean through the hidden outer reference, which works
	 * because the outer class is Serializable too.
	 */
	public class LeaveTime implements Serializable {
		private int BUS_CORP_ID;
		private int BUS_PATH_ID;
		/**
		 * START_TIME is the only text field in this class; it is returned exactly as stored and is
		 * never parsed into a time type.
		 */
		private String START_TIME;
		private int VEHICLE_ID;
		private int TASK_STATUS;

		public int getTASK_STATUS() {
			return TASK_STATUS;
		}

		public void setTASK_STATUS(int tASK_STATUS) {
			TASK_STATUS = tASK_STATUS;
		}

		public String getSTART_TIME() {
			return START_TIME;
		}

		public void setSTART_TIME(String sTART_TIME) {
			START_TIME = sTART_TIME;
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

		public int getVEHICLE_ID() {
			return VEHICLE_ID;
		}

		public void setVEHICLE_ID(int vEHICLE_ID) {
			VEHICLE_ID = vEHICLE_ID;
		}
	}

	public class BusInfoMap implements Serializable {
		private int BUS_CORP_ID;
		private int BUS_PATH_ID;
		private int RN;
		private int VEHICLE_ID;
		private int FLAG;
		private int NEXT_SN;
		/**
		 * LAT and LON are doubles, but SPEED is a float and keeps only about seven significant
		 * digits.
		 */
		private double LAT;
		private double LON;
		private float SPEED;
		private int NEXT_DISTANCE;
		private int TASK_STATUS;

		public int getNEXT_DISTANCE() {
			return NEXT_DISTANCE;
		}

		public void setNEXT_DISTANCE(int nEXT_DISTANCE) {
			NEXT_DISTANCE = nEXT_DISTANCE;
		}

		public int getTASK_STATUS() {
			return TASK_STATUS;
		}

		public void setTASK_STATUS(int tASK_STATUS) {
			TASK_STATUS = tASK_STATUS;
		}

		public float getSPEED() {
			return SPEED;
		}

		public void setSPEED(float sPEED) {
			SPEED = sPEED;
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

		public int getNEXT_SN() {
			return NEXT_SN;
		}

		public void setNEXT_SN(int nEXT_SN) {
			NEXT_SN = nEXT_SN;
		}

		public int getBUS_PATH_ID() {
			return BUS_PATH_ID;
		}

		public void setBUS_PATH_ID(int bUS_PATH_ID) {
			BUS_PATH_ID = bUS_PATH_ID;
		}

		public int getFLAG() {
			return FLAG;
		}

		public void setFLAG(int fLAG) {
			FLAG = fLAG;
		}

		public int getVEHICLE_ID() {
			return VEHICLE_ID;
		}

		public void setVEHICLE_ID(int vEHICLE_ID) {
			VEHICLE_ID = vEHICLE_ID;
		}

		public double getLAT() {
			return LAT;
		}

		public void setLAT(double lAT) {
			LAT = lAT;
		}

		public double getLON() {
			return LON;
		}

		public void setLON(double lON) {
			LON = lON;
		}
	}

	public List<BusInfoMap> getBusInfoMapList() {
		return busInfoMapList;
	}

	public void setBusInfoMapList(List<BusInfoMap> busInfoMapList) {
		this.busInfoMapList = busInfoMapList;
	}

	public LeaveTime getLeaveTimeMap() {
		return leaveTimeMap;
	}

	public void setLeaveTimeMap(LeaveTime leaveTimeMap) {
		this.leaveTimeMap = leaveTimeMap;
	}
}
