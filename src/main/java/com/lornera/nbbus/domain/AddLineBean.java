/*
 * Holds one AddLine record, a line id, a line name and an int type value, behind a single bean
 * field with plain getters and setters.
 */
package com.lornera.nbbus.domain;

public class AddLineBean {
	private AddLine bean;

	/**
	 * AddLine is a non-static inner class, so code creating one needs an AddLineBean instance, as
	 * in outer.new AddLine().
	 */
	public class AddLine {
		private String lineId;
		private int typeAttr;
		private String linename;

		public String getLinename() {
			return linename;
		}

		public void setLinename(String linename) {
			this.linename = linename;
		}

		public String getLineId() {
			return lineId;
		}

		public void setLineId(String lineId) {
			this.lineId = lineId;
		}

		public int getTypeAttr() {
			return typeAttr;
		}

		public void setTypeAttr(int typeAttr) {
			this.typeAttr = typeAttr;
		}
	}

	public AddLine getBean() {
		return bean;
	}

	public void setBean(AddLine bean) {
		this.bean = bean;
	}
}
