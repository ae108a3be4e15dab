/*
 * Declares the schema shared by the database helper and the content provider. Each of the seven
 * nested classes holds one table's name, its column names and a content URI made from the provider
 * authority plus that table name. NBBusDBHelper builds its CREATE TABLE statements from these
 * names. NBBusDBProvider registers the same table names with its UriMatcher, so each table name is
 * both the SQL table and the last path segment of its URI.
 */
package com.lornera.nbbus.control.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface AssociateDB {
	interface AssociateColumns extends BaseColumns{
		String CONTENT_URI_BASE="content://"+DBTable.AUTHORITY+"/";
	}
	/**
	 * These columns mirror the statement in NBBusDBHelper.createLineTB, where line_attr is INTEGER
	 * and every other column except _id is text.
	 */
	final class LineTB implements AssociateColumns{
		/**
		 * The six exp names recur with the same literals in every table class here, and the helper
		 * creates each of them as a text column.
		 */
		public static String EXP1="exp1";
		public static String EXP2="exp2";
		public static String EXP3="exp3";
		public static String EXP4="exp4";
		public static String EXP5="exp5";
		public static String EXP6="exp6";
		/**
		 * Renaming a table changes both the SQL table and its URI path. An installed database
		 * keeps its old tables until DATABASE_VERSION is raised, because only onUpgrade drops and
		 * recreates them.
		 */
		public static final String TABLE_NAME="table_line";
		/**
		 * After a successful insert the provider returns this URI with the new row id appended,
		 * for example table_line/5. The matcher registers no id path, so that URI passed back to
		 * query, update or delete throws.
		 */
		public static final Uri CONTENT_URI=Uri.parse(AssociateColumns.CONTENT_URI_BASE+TABLE_NAME);

		public static final String LINE_ID="line_id";
		public static final String LINE_NAME="line_name";
		public static final String LINE_ALIAS="line_alias";
		public static final String LINE_ATTR="line_attr";
		/**
		 * First and end station ids are plain text columns, and the schema declares no link from
		 * them to table_station.
		 */
		public static final String FIRST_STATION_ID="first_station_id";
		public static final String END_STATION_ID="end_station_id";
		public static final String ATTR="attr";
	}
	final class StationTB implements AssociateColumns{
		public static final String TABLE_NAME="table_station";
		public static final Uri CONTENT_URI=Uri.parse(AssociateColumns.CONTENT_URI_BASE+TABLE_NAME);
		public static String EXP1="exp1";
		public static String EXP2="exp2";
		public static String EXP3="exp3";
		public static String EXP4="exp4";
		public static String EXP5="exp5";
		public static String EXP6="exp6";
		public static final String STATION_ID="station_id";
		public static final String STATION_NAME="station_name";
		public static final String STATION_ALIAS="station_alias";
		public static final String PINYIN="pinyin";
	}
	/**
	 * Each history and collect table holds only _id, one keyword text column and the six exp
	 * columns.
	 */
	final class LineHistoryTB implements AssociateColumns{
		public static String EXP1="exp1";
		public static String EXP2="exp2";
		public static String EXP3="exp3";
		public static String EXP4="exp4";
		public static String EXP5="exp5";
		public static String EXP6="exp6";
		public static final String TABLE_NAME="table_line_history";
		public static final Uri CONTENT_URI=Uri.parse(AssociateColumns.CONTENT_URI_BASE+TABLE_NAME);
		
		public static final String LINE_KEYWORD="line_keyword";
	}
	final class LineCollectTB implements AssociateColumns{
		public static String EXP1="exp1";
		public static String EXP2="exp2";
		public static String EXP3="exp3";
		public static String EXP4="exp4";
		public static String EXP5="exp5";
		public static String EXP6="exp6";
		public static final String TABLE_NAME="table_line_collect";
		public static final Uri CONTENT_URI=Uri.parse(AssociateColumns.CONTENT_URI_BASE+TABLE_NAME);
		
		public static final String LINE_COLLECT_KEYWORD="line_collect_keyword";
	}
	final class StationHistoryTB implements AssociateColumns{
		public static String EXP1="exp1";
		public static String EXP2="exp2";
		public static String EXP3="exp3";
		public static String EXP4="exp4";
		public static String EXP5="exp5";
		public static String EXP6="exp6";
		public static final String TABLE_NAME="table_station_history";
		public static final Uri CONTENT_URI=Uri.parse(AssociateColumns.CONTENT_URI_BASE+TABLE_NAME);
		
		public static final String STATION_KEYWORD="station_keyword";
	}
	final class StationCollectTB implements AssociateColumns{
		public static String EXP1="exp1";
		public static String EXP2="exp2";
		public static String EXP3="exp3";
		public static String EXP4="exp4";
		public static String EXP5="exp5";
		public static String EXP6="exp6";
		public static final String TABLE_NAME="table_station_collect";
		public static final Uri CONTENT_URI=Uri.parse(AssociateColumns.CONTENT_URI_BASE+TABLE_NAME);
		
		public static final String STATION_COLLECT_KEYWORD="station_collect_keyword";
	}
	final class PlanHistoryTB implements AssociateColumns{
		public static String EXP1="exp1";
		public static String EXP2="exp2";
		public static String EXP3="exp3";
		public static String EXP4="exp4";
		public static String EXP5="exp5";
		public static String EXP6="exp6";
		public static final String TABLE_NAME="table_plan_history";
		public static final Uri CONTENT_URI=Uri.parse(AssociateColumns.CONTENT_URI_BASE+TABLE_NAME);
		
		public static final String PLAN_KEYWORD="plan_keyword";
	}
}
