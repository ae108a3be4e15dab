/*
 * Holds the provider authority, the database file name and version, the UriMatcher codes the
 * provider switches on, and MIME type strings.
 */
package com.lornera.nbbus.control.provider;

public interface DBTable {
	String AUTHORITY="com.lornera.nbbus.control.provider";
	String DATABASE_NAME="nbbusdb.db";
	int DATABASE_VERSION=1;
	int LINE_ITEMS=1;
	int STATION_ITEMS=2;
	int LINE_HISTORY_ITEMS=3;
	int STATION_HISTORY_ITEMS=4;
	int PLAN_HISTORY_ITEMS=5;
	int LINE_COLLECT_ITEMS=6;
	int STATION_COLLECT_ITEMS=7;
	
	String CONTENT_ITEM_TYPE="vnd.android.cursor.item/vnd.provider.nbbusdb";
	String CONTENT_TYPE="vnd.android.cursor.dir/vnd.provider.nbbusdb";
}
