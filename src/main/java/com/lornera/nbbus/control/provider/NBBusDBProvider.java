/*
 * Exposes the seven tables through a ContentProvider. A static UriMatcher maps each
 * authority/table-name URI to a DBTable code. Insert, delete, update and query switch on that code
 * to pick the table, and pass the selection, arguments and sort order straight to SQLite. An
 * unmatched URI throws. Each write notifies observers, and cursors from query register for the
 * table URI so they can reload. The database is opened in onCreate and kept in a field, and
 * applyBatch wraps the framework's per-operation dispatch in one transaction on that handle.
 */
package com.lornera.nbbus.control.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class NBBusDBProvider extends ContentProvider{
	private NBBusDBHelper dbHelper;
	/**
	 * This handle is opened in onCreate and used by delete, update, query and applyBatch.
	 */
	private SQLiteDatabase db;
	public static final String TAG="NBBusDBProvider";
	/**
	 * Only table-level paths are registered, with no table/# pattern. A URI with a row id appended
	 * therefore matches NO_MATCH and takes each method's default branch.
	 */
	private static final UriMatcher uriMatcher;
	static{
		uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(DBTable.AUTHORITY, AssociateDB.LineTB.TABLE_NAME, DBTable.LINE_ITEMS);
		uriMatcher.addURI(DBTable.AUTHORITY, AssociateDB.StationTB.TABLE_NAME, DBTable.STATION_ITEMS);
		uriMatcher.addURI(DBTable.AUTHORITY, AssociateDB.LineHistoryTB.TABLE_NAME, DBTable.LINE_HISTORY_ITEMS);
		uriMatcher.addURI(DBTable.AUTHORITY, AssociateDB.StationHistoryTB.TABLE_NAME, DBTable.STATION_HISTORY_ITEMS);
		uriMatcher.addURI(DBTable.AUTHORITY, AssociateDB.PlanHistoryTB.TABLE_NAME, DBTable.PLAN_HISTORY_ITEMS);
		uriMatcher.addURI(DBTable.AUTHORITY, AssociateDB.LineCollectTB.TABLE_NAME, DBTable.LINE_COLLECT_ITEMS);
		uriMatcher.addURI(DBTable.AUTHORITY, AssociateDB.StationCollectTB.TABLE_NAME, DBTable.STATION_COLLECT_ITEMS);
	}
	@Override
	public synchronized boolean onCreate() {
		// Opening the writable database here forces the helper's onCreate or onUpgrade to run
		// during provider startup rather than on the first request.
		dbHelper=new NBBusDBHelper(getContext(),DBTable.DATABASE_VERSION);
		db=dbHelper.getWritableDatabase();
		return db!=null;
	}
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * The ContentValues go to SQLite unchanged. SQLiteDatabase.insert returns -1 on failure, so
	 * rowID > 0 leaves _uri null and sends no notification. A success on table_station with row 12
	 * returns and notifies .../table_station/12.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri _uri=null;
		// SQLiteOpenHelper returns its cached open database here, so this is the same connection
		// the field holds.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		switch(uriMatcher.match(uri)){
			case DBTable.LINE_ITEMS:
				// rowID is declared in the first case and reused by later cases because all cases
				// share the switch's scope.
				long rowID=db.insert(AssociateDB.LineTB.TABLE_NAME,null, values);
				if(rowID>0){
					_uri=ContentUris.withAppendedId(AssociateDB.LineTB.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case DBTable.STATION_ITEMS:
				rowID=db.insert(AssociateDB.StationTB.TABLE_NAME, null, values);
				if(rowID>0){
					_uri=ContentUris.withAppendedId(AssociateDB.StationTB.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case DBTable.LINE_HISTORY_ITEMS:
				rowID=db.insert(AssociateDB.LineHistoryTB.TABLE_NAME, null, values);
				if(rowID>0){
					_uri=ContentUris.withAppendedId(AssociateDB.LineHistoryTB.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case DBTable.STATION_HISTORY_ITEMS:
				rowID=db.insert(AssociateDB.StationHistoryTB.TABLE_NAME, null, values);
				if(rowID>0){
					_uri=ContentUris.withAppendedId(AssociateDB.StationHistoryTB.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;	
			case DBTable.PLAN_HISTORY_ITEMS:
				rowID=db.insert(AssociateDB.PlanHistoryTB.TABLE_NAME, null, values);
				if(rowID>0){
					_uri=ContentUris.withAppendedId(AssociateDB.PlanHistoryTB.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;
			case DBTable.LINE_COLLECT_ITEMS:
				rowID=db.insert(AssociateDB.LineCollectTB.TABLE_NAME, null, values);
				if(rowID>0){
					_uri=ContentUris.withAppendedId(AssociateDB.LineCollectTB.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;	
			case DBTable.STATION_COLLECT_ITEMS:
				rowID=db.insert(AssociateDB.StationCollectTB.TABLE_NAME, null, values);
				if(rowID>0){
					_uri=ContentUris.withAppendedId(AssociateDB.StationCollectTB.CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(_uri, null);
				}
				break;	
			default:
				// Unknown URIs here throw SQLException, while delete, update and query throw
				// IllegalArgumentException.
				throw new SQLException("Failed to insert row into the " + uri);
		}
		return _uri;
	}

	/**
	 * A null selection makes SQLiteDatabase.delete remove every row of the chosen table and return
	 * that count.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count=0;
		switch(uriMatcher.match(uri)){
			case DBTable.LINE_ITEMS:
				count=db.delete(AssociateDB.LineTB.TABLE_NAME, selection, selectionArgs);
				break;
			case DBTable.STATION_ITEMS:
				count=db.delete(AssociateDB.StationTB.TABLE_NAME, selection, selectionArgs);
				break;
			case DBTable.LINE_HISTORY_ITEMS:
				count=db.delete(AssociateDB.LineHistoryTB.TABLE_NAME, selection, selectionArgs);
				break;
			case DBTable.STATION_HISTORY_ITEMS:
				count=db.delete(AssociateDB.StationHistoryTB.TABLE_NAME, selection, selectionArgs);
				break;
			case DBTable.PLAN_HISTORY_ITEMS:
				count=db.delete(AssociateDB.PlanHistoryTB.TABLE_NAME, selection, selectionArgs);
				break;
			case DBTable.LINE_COLLECT_ITEMS:
				count=db.delete(AssociateDB.LineCollectTB.TABLE_NAME, selection, selectionArgs);
				break;
			case DBTable.STATION_COLLECT_ITEMS:
				count=db.delete(AssociateDB.StationCollectTB.TABLE_NAME, selection, selectionArgs);
				break;	
			default:
				Log.w(TAG, "delete count "+count);
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The notification is sent even when count is 0, and it uses the table URI that query
		// cursors registered on.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * A null selection updates every row of the chosen table, and count is the number of rows
	 * changed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		int count=0;
		switch(uriMatcher.match(uri)){
			case DBTable.LINE_ITEMS:
				count=db.update(AssociateDB.LineTB.TABLE_NAME, values, selection, selectionArgs);
				break;
			case DBTable.STATION_ITEMS:
				count=db.update(AssociateDB.StationTB.TABLE_NAME, values, selection, selectionArgs);
				break;
			case DBTable.LINE_HISTORY_ITEMS:
				count=db.update(AssociateDB.LineHistoryTB.TABLE_NAME, values, selection, selectionArgs);
				break;
			case DBTable.STATION_HISTORY_ITEMS:
				count=db.update(AssociateDB.StationHistoryTB.TABLE_NAME, values, selection, selectionArgs);
				break;
			case DBTable.PLAN_HISTORY_ITEMS:
				count=db.update(AssociateDB.PlanHistoryTB.TABLE_NAME, values, selection, selectionArgs);
				break;
			case DBTable.LINE_COLLECT_ITEMS:
				count=db.update(AssociateDB.LineCollectTB.TABLE_NAME, values, selection, selectionArgs);
				break;
			case DBTable.STATION_COLLECT_ITEMS:
				count=db.update(AssociateDB.StationCollectTB.TABLE_NAME, values, selection, selectionArgs);
				break;	
			default:
				Log.i(TAG, "NBBusDBProvider update count"+count);
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * There is no grouping or having clause, and a null projection returns every column of the
	 * table.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
		Cursor c=null;
		switch(uriMatcher.match(uri)){
			case DBTable.LINE_ITEMS:
				c=db.query(AssociateDB.LineTB.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case DBTable.STATION_ITEMS:
				c=db.query(AssociateDB.StationTB.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case DBTable.LINE_HISTORY_ITEMS:
				c=db.query(AssociateDB.LineHistoryTB.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case DBTable.STATION_HISTORY_ITEMS:
				c=db.query(AssociateDB.StationHistoryTB.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case DBTable.PLAN_HISTORY_ITEMS:
				c=db.query(AssociateDB.PlanHistoryTB.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case DBTable.LINE_COLLECT_ITEMS:
				c=db.query(AssociateDB.LineCollectTB.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case DBTable.STATION_COLLECT_ITEMS:
				c=db.query(AssociateDB.StationCollectTB.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if(uri!=null){
			 // Cursors observe descendants of the registered URI, so a cursor on table_line also
			 // reloads when insert notifies table_line/5.
			 c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}
	/**
	 * super.applyBatch calls this provider's insert, update and delete once per operation. All of
	 * them run inside one transaction on db, so an exception from any operation rolls back every
	 * earlier one. Observers are still notified per operation while the batch runs.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		db.beginTransaction();
		try{
			ContentProviderResult[] results = super.applyBatch(operations);
			// This is reached only if every operation returned normally. endTransaction in the
			// finally block then commits, and on any exception it rolls back instead.
			db.setTransactionSuccessful();
			Log.i(TAG,"NBBusDBProvider applyBatch count ----->>"+results.length);
			return results;
		}finally{
			db.endTransaction();
		}
	}

}
