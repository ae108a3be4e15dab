/*
 * Turns a line XML document into a list of LineDBBean objects through SAX callbacks. startElement
 * creates a new bean for each line and firstEnd element and raises a flag for each text field.
 * characters collects text into one shared buffer only while a flag is up, and endElement copies
 * the buffer into the current bean, lowers the flag and clears the buffer. The versionTime
 * attribute of the root Lines element is kept separately, and both results are read through the
 * getters once parsing ends.
 */
package com.lornera.nbbus.control.handler;

import com.lornera.nbbus.domain.FirstEndDBBean;
import com.lornera.nbbus.domain.LineDBBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LinesParserHandler extends DefaultHandler {
	private static final String TAG = LinesParserHandler.class.getSimpleName();

	private List<LineDBBean> lines;
	private LineDBBean line;
	private FirstEndDBBean firstEnd;
	private String versionTime;

	private boolean inLineId = false;
	private boolean inLineName = false;
	private boolean inLineAlias = false;
	private boolean inLineAttr = false;
	private boolean inFirstStationId = false;
	private boolean inEndStationId = false;
	private boolean inAttr = false;

	public List<LineDBBean> getParsedData() {
		return this.lines;
	}

	public String getVersionTime() {
		return this.versionTime;
	}

	/**
	 * The buffer is shared by all text fields; endElement empties it after every closing tag, so
	 * the text of one field never runs into the next.
	 */
	private StringBuffer buf = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inLineId || inLineName || inLineAlias || inLineAttr
				|| inFirstStationId || inEndStationId || inAttr) {
			buf.append(ch, start, length);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		lines = new ArrayList<LineDBBean>();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Tags are matched by localName, which SAX reports only when namespace processing is on.
		if (localName.equals("Lines")) {
			versionTime = attributes.getValue("versionTime");
		} else if (localName.equals("line")) {
			line = new LineDBBean();
		} else if (localName.equals("lineId")) {
			inLineId = true;
		} else if (localName.equals("lineName")) {
			inLineName = true;
		} else if (localName.equals("lineAlias")) {
			inLineAlias = true;
		} else if (localName.equals("lineAttr")) {
			inLineAttr = true;
		} else if (localName.equals("firstEnd")) {
			firstEnd = new FirstEndDBBean();
		} else if (localName.equals("firstStationId")) {
			inFirstStationId = true;
		} else if (localName.equals("endStationId")) {
			inEndStationId = true;
		} else if (localName.equals("attr")) {
			inAttr = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("line")) {
			lines.add(line);
		} else if (localName.equals("lineId")) {
			inLineId = false;
			line.setLineId(buf.toString());
		} else if (localName.equals("lineName")) {
			inLineName = false;
			line.setLineName(buf.toString());
		} else if (localName.equals("lineAlias")) {
			inLineAlias = false;
			line.setLineAlias(buf.toString());
		} else if (localName.equals("lineAttr")) {
			inLineAttr = false;
			// Integer.parseInt throws NumberFormatException if the element text is empty or not a
			// plain integer, and that exception propagates out of the parse.
			line.setLineAttr(Integer.parseInt(buf.toString()));
		} else if (localName.equals("firstEnd")) {
			// The firstEnds list is created on the first firstEnd of a line, so a line with no
			// firstEnd elements keeps a null list.
			if (line.getFirstEnds() == null) {
				line.setFirstEnds(new ArrayList<FirstEndDBBean>());
			}
			line.getFirstEnds().add(firstEnd);
		} else if (localName.equals("firstStationId")) {
			inFirstStationId = false;
			firstEnd.setFirstStationId(buf.toString());
		} else if (localName.equals("endStationId")) {
			inEndStationId = false;
			firstEnd.setEndStationId(buf.toString());
		} else if (localName.equals("attr")) {
			inAttr = false;
			firstEnd.setAttr(Integer.parseInt(buf.toString()));
		}
		buf.setLength(0);
	}
}
