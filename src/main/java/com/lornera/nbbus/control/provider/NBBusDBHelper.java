/*
 * Creates and rebuilds the SQLite database behind the provider. On a new database file
 * SQLiteOpenHelper calls onCreate, which runs one CREATE TABLE per table described in AssociateDB,
 * each with an autoincrement _id key. When the version passed to the constructor is higher than
 * the stored one, onUpgrade drops all seven tables and calls onCreate again, so every stored row
 * is lost on upgrade. Table and column names come only from AssociateDB, which keeps this SQL in
 * step with the provider's URIs.
 */
package com.lornera.nbbus.control.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class NBBusDBHelper extends SQLiteOpenHelper {
	private static final String TAG=NBBusDBHelper.class.getSimpleName();
	private Context mContext;
	
	/**
	 * This form lets the caller choose the file name, cursor factory and version. The two-argument
	 * form fixes the name to DBTable.DATABASE_NAME and uses the default factory.
	 */
	public NBBusDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
		mContext=context;
	}
	/**
	 * The provider calls this form with DBTable.DATABASE_VERSION, so raising that constant is what
	 * triggers onUpgrade on an existing database.
	 */
	public NBBusDBHelper(Context context, int dataBaseVersion){
		super(context, DBTable.DATABASE_NAME, null, dataBaseVersion);
		mContext=context;
	}
	/**
	 * SQLiteOpenHelper runs this once, inside a transaction, when the file has no schema yet, so a
	 * failing statement leaves no partial set of tables. No table references another, so the
	 * creation order does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createLineTB(db);
		createStationTB(db);
		createLineHistoryTB(db);
		createStationHistoryTB(db);
		createPlanHistoryTB(db);
		createLineCollectTB(db);
		createStationCollectTB(db);
	}
	/**
	 * The built SQL reads " create table table_line ( _id INTEGER PRIMARY KEY AUTOINCREMENT,
	 * line_id text, ... exp6 text );". Only the last column lacks a trailing comma, so a new
	 * column must go before exp6 or the separators must be adjusted.
	 */
	private void createLineTB(SQLiteDatabase db){
		String sql=" create table "+ AssociateDB.LineTB.TABLE_NAME +" ( "+
					  BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					  AssociateDB.LineTB.LINE_ID+" text, "+
					  AssociateDB.LineTB.LINE_NAME+" text, "+
					  AssociateDB.LineTB.LINE_ALIAS+" text, "+
					  AssociateDB.LineTB.LINE_ATTR+" INTEGER, "+
					  AssociateDB.LineTB.FIRST_STATION_ID+" text, "+
					  AssociateDB.LineTB.END_STATION_ID+" text, "+
					  AssociateDB.LineTB.ATTR+" text, "+
					  AssociateDB.LineTB.EXP1+" text, "+
					  AssociateDB.LineTB.EXP2+" text, "+
					  AssociateDB.LineTB.EXP3+" text, "+
					  AssociateDB.LineTB.EXP4+" text, "+
					  AssociateDB.LineTB.EXP5+" text, "+
					  AssociateDB.LineTB.EXP6+" text"+
					  " );";
		 // execSQL throws SQLException on malformed SQL, which aborts onCreate and rolls back the
		 // helper's transaction.
		 db.execSQL(sql);
		 Log.i(TAG, " db execSQL createLineTB");
	}
	/**
	 * Same pattern as the line table, with every station column typed as text.
	 */
	private void createStationTB(SQLiteDatabase db){
		String sql=" create table "+ AssociateDB.StationTB.TABLE_NAME +" ( "+
					  BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					  AssociateDB.StationTB.STATION_ID+" text, "+
					  AssociateDB.StationTB.STATION_NAME+" text, "+
					  AssociateDB.StationTB.STATION_ALIAS+" text, "+
					  AssociateDB.StationTB.PINYIN+" text, "+
					  AssociateDB.StationTB.EXP1+" text, "+
					  AssociateDB.StationTB.EXP2+" text, "+
					  AssociateDB.StationTB.EXP3+" text, "+
					  AssociateDB.StationTB.EXP4+" text, "+
					  AssociateDB.StationTB.EXP5+" text, "+
					  AssociateDB.StationTB.EXP6+" text"+
					  " );";
		 db.execSQL(sql);
		 Log.i(TAG, " db execSQL createStationTB");
		}
	/**
	 * The history and collect builders below share one layout and differ only in table name and
	 * keyword column.
	 */
	private void createLineHistoryTB(SQLiteDatabase db){
		String sql=" create table "+ AssociateDB.LineHistoryTB.TABLE_NAME +" ( "+
					  BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					  AssociateDB.LineHistoryTB.LINE_KEYWORD+" text, "+
					  AssociateDB.LineHistoryTB.EXP1+" text, "+
					  AssociateDB.LineHistoryTB.EXP2+" text, "+
					  AssociateDB.LineHistoryTB.EXP3+" text, "+
					  AssociateDB.LineHistoryTB.EXP4+" text, "+
					  AssociateDB.LineHistoryTB.EXP5+" text, "+
					  AssociateDB.LineHistoryTB.EXP6+" text"+
					  " );";
		 db.execSQL(sql);
		 Log.i(TAG, " db execSQL createLineHistoryTB");
		}
	private void createLineCollectTB(SQLiteDatabase db){
		String sql=" create table "+ AssociateDB.LineCollectTB.TABLE_NAME +" ( "+
					  BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					  AssociateDB.LineCollectTB.LINE_COLLECT_KEYWORD+" text, "+
					  AssociateDB.LineCollectTB.EXP1+" text, "+
					  AssociateDB.LineCollectTB.EXP2+" text, "+
					  AssociateDB.LineCollectTB.EXP3+" text, "+
					  AssociateDB.LineCollectTB.EXP4+" text, "+
					  AssociateDB.LineCollectTB.EXP5+" text, "+
					  AssociateDB.LineCollectTB.EXP6+" text"+
					  " );";
		
		 db.execSQL(sql);
		 Log.i(TAG, " db execSQL createLineCollectTBTB");
	}
	private void createStationCollectTB(SQLiteDatabase db){
		String sql=" create table "+ AssociateDB.StationCollectTB.TABLE_NAME +" ( "+
					  BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					  AssociateDB.StationCollectTB.STATION_COLLECT_KEYWORD+" text, "+
					  AssociateDB.StationCollectTB.EXP1+" text, "+
					  AssociateDB.StationCollectTB.EXP2+" text, "+
					  AssociateDB.StationCollectTB.EXP3+" text, "+
					  AssociateDB.StationCollectTB.EXP4+" text, "+
					  AssociateDB.StationCollectTB.EXP5+" text, "+
					  AssociateDB.StationCollectTB.EXP6+" text"+
					  " );";
	
	 db.execSQL(sql);
	 Log.i(TAG, " db execSQL createLineCollectTBTB");
	}
	private void createStationHistoryTB(SQLiteDatabase db){
		String sql=" create table "+ AssociateDB.StationHistoryTB.TABLE_NAME +" ( "+
					  BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					  AssociateDB.StationHistoryTB.STATION_KEYWORD+" text, "+
					  AssociateDB.StationHistoryTB.EXP1+" text, "+
					  AssociateDB.StationHistoryTB.EXP2+" text, "+
					  AssociateDB.StationHistoryTB.EXP3+" text, "+
					  AssociateDB.StationHistoryTB.EXP4+" text, "+
					  AssociateDB.StationHistoryTB.EXP5+" text, "+
					  AssociateDB.StationHistoryTB.EXP6+" text"+
					  " );";
		 db.execSQL(sql);
		Log.i(TAG, " db execSQL createStationHistoryTB");
		}
	private void createPlanHistoryTB(SQLiteDatabase db){
		String sql=" create table "+ AssociateDB.PlanHistoryTB.TABLE_NAME +" ( "+
					  BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
					  AssociateDB.PlanHistoryTB.PLAN_KEYWORD+" text, "+
					  AssociateDB.PlanHistoryTB.EXP1+" text, "+
					  AssociateDB.PlanHistoryTB.EXP2+" text, "+
					  AssociateDB.PlanHistoryTB.EXP3+" text, "+
					  AssociateDB.PlanHistoryTB.EXP4+" text, "+
					  AssociateDB.PlanHistoryTB.EXP5+" text, "+
					  AssociateDB.PlanHistoryTB.EXP6+" text"+
					  " );";
		 db.execSQL(sql);
		 Log.i(TAG, " db execSQL createPlanHistoryTB");
		}
	/**
	 * This ignores oldVersion and newVersion, so every upgrade step is the same drop-and-recreate.
	 * It discards saved history and collection rows along with the line and station data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps each drop from failing when a table was never created.
		db.execSQL("DROP TABLE IF EXISTS "+AssociateDB.LineTB.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+AssociateDB.StationTB.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+AssociateDB.LineHistoryTB.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+AssociateDB.StationHistoryTB.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+AssociateDB.PlanHistoryTB.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+AssociateDB.LineCollectTB.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+AssociateDB.StationCollectTB.TABLE_NAME);
		// Rebuilding through onCreate means the schema after an upgrade is exactly the one a fresh
		// install gets.
		onCreate(db);
	}

}
