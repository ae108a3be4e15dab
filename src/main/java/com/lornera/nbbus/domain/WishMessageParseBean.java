/*
 * Models a parsed greeting-message response. It extends the parser base bean with one content
 * object that carries the message text, one image address for each platform and a picture update
 * time, all kept as strings.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

public class WishMessageParseBean extends ElementParserBean {

	private WishMessageParseBeanContent content;

	public WishMessageParseBeanContent getContent() {
		return content;
	}
	public void setContent(WishMessageParseBeanContent content) {
		this.content = content;
	}

	/**
	 * This is a non-static inner class, so creating one needs an enclosing WishMessageParseBean
	 * instance. Anything that fills these fields by name depends on the exact upper-case
	 * spellings.
	 */
	public class WishMessageParseBeanContent{

		private String WISH_MESSAGE;
		private String MAIN_PIC_IOS_URL;
		private String MAIN_PIC_ANDROID_URL;
		private String MAIN_PIC_UPDATE_TIME;

		public String getWISH_MESSAGE() {
			return WISH_MESSAGE;
		}
		public void setWISH_MESSAGE(String wISH_MESSAGE) {
			WISH_MESSAGE = wISH_MESSAGE;
		}
		public String getMAIN_PIC_IOS_URL() {
			return MAIN_PIC_IOS_URL;
		}
		public void setMAIN_PIC_IOS_URL(String mAIN_PIC_IOS_URL) {
			MAIN_PIC_IOS_URL = mAIN_PIC_IOS_URL;
		}
		public String getMAIN_PIC_ANDROID_URL() {
			return MAIN_PIC_ANDROID_URL;
		}
		public void setMAIN_PIC_ANDROID_URL(String mAIN_PIC_ANDROID_URL) {
			MAIN_PIC_ANDROID_URL = mAIN_PIC_ANDROID_URL;
		}
		public String getMAIN_PIC_UPDATE_TIME() {
			return MAIN_PIC_UPDATE_TIME;
		}
		public void setMAIN_PIC_UPDATE_TIME(String mAIN_PIC_UPDATE_TIME) {
			MAIN_PIC_UPDATE_TIME = mAIN_PIC_UPDATE_TIME;
		}
	}
}
