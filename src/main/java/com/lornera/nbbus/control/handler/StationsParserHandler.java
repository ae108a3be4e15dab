/*
 * Reads a station XML document into a list of StationDBBean objects with SAX, one bean per station
 * element. A flag for each field lets characters gather text into a shared buffer only inside
 * those fields, and endElement stores that text on the current bean and clears the buffer. The
 * versionTime attribute of the root Stations element is kept for getVersionTime. getParsedData
 * returns null until startDocument has run.
 */
package com.lornera.nbbus.control.handler;

import com.lornera.nbbus.domain.StationDBBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StationsParserHandler extends DefaultHandler {
	private static final String TAG = StationsParserHandler.class
			.getSimpleName();

	private List<StationDBBean> stations;
	private StationDBBean station;
	private String versionTime;

	private boolean inStationId = false;
	private boolean inStationName = false;
	private boolean inStationAlias = false;
	private boolean inPinyin = false;
	private boolean inStationLon = false;
	private boolean inStationLat = false;

	public List<StationDBBean> getParsedData() {
		return this.stations;
	}

	public String getVersionTime() {
		return this.versionTime;
	}

	private StringBuffer buf = new StringBuffer();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Whitespace between tags and the text of any other element are skipped, since no flag is
		// raised for them.
		if (inStationId || inStationName || inStationAlias || inPinyin
				|| inStationLon || inStationLat) {
			buf.append(ch, start, length);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		stations = new ArrayList<StationDBBean>();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Tags are compared by localName, which SAX reports only when namespace processing is on.
		if (localName.equals("Stations")) {
			versionTime = attributes.getValue("versionTime");
		} else if (localName.equals("station")) {
			station = new StationDBBean();
		} else if (localName.equals("stationId")) {
			inStationId = true;
		} else if (localName.equals("stationName")) {
			inStationName = true;
		} else if (localName.equals("stationAlias")) {
			inStationAlias = true;
		} else if (localName.equals("pinyin")) {
			inPinyin = true;
		} else if (localName.equals("stationLongitude")) {
			inStationLon = true;
		} else if (localName.equals("stationLatitude")) {
			inStationLat = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("station")) {
			stations.add(station);
		} else if (localName.equals("stationId")) {
			inStationId = false;
			station.setStationId(buf.toString());
		} else if (localName.equals("stationName")) {
			inStationName = false;
			station.setStationName(buf.toString());
		} else if (localName.equals("stationAlias")) {
			inStationAlias = false;
			station.setStationAlias(buf.toString());
		} else if (localName.equals("pinyin")) {
			inPinyin = false;
			station.setPinyin(buf.toString());
		} else if (localName.equals("stationLongitude")) {
			inStationLon = false;
			// Longitude and latitude are stored as the raw element text, with no number parsing.
			station.setStationLongitude(buf.toString());
		} else if (localName.equals("stationLatitude")) {
			inStationLat = false;
			station.setStationLatitude(buf.toString());
		}
		// Because characters may deliver one field's text in several chunks, the buffer is read
		// only at the closing tag and is cleared here after every element.
		buf.setLength(0);
	}
}
