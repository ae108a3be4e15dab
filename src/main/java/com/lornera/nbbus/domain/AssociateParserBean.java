/*
 * Holds a list of modification records, each with a time string, an id and a JSON string that is
 * parsed only when read. Reading MODIFY_CONTENT runs Gson to build an
 * AssociateContentModifyParserBean, which wraps a message type, an op type and a line and station
 * record; that record in turn holds a list of first and end station id pairs. Nothing is cached:
 * each getter call parses the stored string again, so a fresh object graph comes back every time
 * and edits to it are never written back to the string.
 */
package com.lornera.nbbus.domain;

import com.google.gson.Gson;
import com.lornera.elementlib.domain.ElementParserBean;

import java.util.List;

public class AssociateParserBean extends ElementParserBean {
	private List<AssociateContentParserBean> content;

	public class AssociateContentParserBean {
		/**
		 * Raw JSON text is stored here, but the getter below returns the parsed form while the
		 * setter takes a string, so reads and writes of this property use different types; Gson
		 * itself works on this field, so serializing the bean writes the raw string.
		 */
		private String MODIFY_TIMES;
		private String MODIFY_CONTENT;
		private String MODIFY_ID;

		/**
		 * A null or zero-length string returns null without calling Gson; any other text goes to a
		 * new Gson instance, which throws JsonSyntaxException when the text is not valid JSON.
		 */
		public AssociateContentModifyParserBean getMODIFY_CONTENT() {
			if (MODIFY_CONTENT != null && MODIFY_CONTENT.length()>0) {
				return new Gson().fromJson(MODIFY_CONTENT,
						AssociateContentModifyParserBean.class);
			}
			return null;
		}

		public void setMODIFY_CONTENT(String mODIFY_CONTENT) {
			MODIFY_CONTENT = mODIFY_CONTENT;
		}

		public String getMODIFY_ID() {
			return MODIFY_ID;
		}

		public void setMODIFY_ID(String mODIFY_ID) {
			MODIFY_ID = mODIFY_ID;
		}

		public String getMODIFY_TIMES() {
			return MODIFY_TIMES;
		}

		public void setMODIFY_TIMES(String mODIFY_TIMES) {
			MODIFY_TIMES = mODIFY_TIMES;
		}

	}

	public class AssociateContentModifyParserBean {
		/**
		 * Gson matches JSON keys to field names by default, so renaming messageType, content,
		 * opType or any field of the nested classes stops those keys from being read out of
		 * MODIFY_CONTENT.
		 */
		private String messageType;
		private AssociateContentModifyContentParserBean content;
		private String opType;

		public class AssociateContentModifyContentParserBean {
			private String LINE_ID;
			private String LINE_NAME;
			private String LINE_ALIAS;
			/**
			 * LINE_ATTR, and ATTR further down, are ints, so a key missing from the JSON leaves
			 * them at 0, which cannot be told apart from an explicit 0.
			 */
			private int LINE_ATTR;
			private String STATION_ID;
			private String STATION_NAME;
			private String STATION_ALIAS;
			private String PINYIN;
			/**
			 * The coordinates are kept as strings, so any numeric use needs the caller to parse
			 * them first.
			 */
			private String STATION_LONGITUDE;
			private String STATION_LATITUDE;
			/**
			 * Gson uses the declared generic element type of this field to build each entry; when
			 * the key is missing, the list stays null rather than empty.
			 */
			private List<AssociateFirstEndParserBean> FIRST_ENDS;

			public class AssociateFirstEndParserBean {
				private String FIRST_STATION_ID;
				private String END_STATION_ID;
				private int ATTR;

				public String getFIRST_STATION_ID() {
					return FIRST_STATION_ID;
				}

				public void setFIRST_STATION_ID(String fIRST_STATION_ID) {
					FIRST_STATION_ID = fIRST_STATION_ID;
				}

				public String getEND_STATION_ID() {
					return END_STATION_ID;
				}

				public void setEND_STATION_ID(String eND_STATION_ID) {
					END_STATION_ID = eND_STATION_ID;
				}

				public int getATTR() {
					return ATTR;
				}

				public void setATTR(int aTTR) {
					ATTR = aTTR;
				}

			}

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

			public String getSTATION_ID() {
				return STATION_ID;
			}

			public void setSTATION_ID(String sTATION_ID) {
				STATION_ID = sTATION_ID;
			}

			public String getSTATION_NAME() {
				return STATION_NAME;
			}

			public void setSTATION_NAME(String sTATION_NAME) {
				STATION_NAME = sTATION_NAME;
			}

			public String getSTATION_ALIAS() {
				return STATION_ALIAS;
			}

			public void setSTATION_ALIAS(String sTATION_ALIAS) {
				STATION_ALIAS = sTATION_ALIAS;
			}

			public String getPINYIN() {
				return PINYIN;
			}

			public void setPINYIN(String pINYIN) {
				PINYIN = pINYIN;
			}

			public String getSTATION_LONGITUDE() {
				return STATION_LONGITUDE;
			}

			public void setSTATION_LONGITUDE(String sTATION_LONGITUDE) {
				STATION_LONGITUDE = sTATION_LONGITUDE;
			}

			public String getSTATION_LATITUDE() {
				return STATION_LATITUDE;
			}

			public void setSTATION_LATITUDE(String sTATION_LATITUDE) {
				STATION_LATITUDE = sTATION_LATITUDE;
			}

			public List<AssociateFirstEndParserBean> getFIRST_ENDS() {
				return FIRST_ENDS;
			}

			public void setFIRST_ENDS(
					List<AssociateFirstEndParserBean> fIRST_ENDS) {
				FIRST_ENDS = fIRST_ENDS;
			}
		}

		public String getOpType() {
			return opType;
		}

		public void setOpType(String opType) {
			this.opType = opType;
		}

		public String getMessageType() {
			return messageType;
		}

		public void setMessageType(String messageType) {
			this.messageType = messageType;
		}

		public AssociateContentModifyContentParserBean getContent() {
			return content;
		}

		public void setContent(
				AssociateContentModifyContentParserBean content) {
			this.content = content;
		}
	}

	public List<AssociateContentParserBean> getContent() {
		return content;
	}

	public void setContent(List<AssociateContentParserBean> content) {
		this.content = content;
	}
}
