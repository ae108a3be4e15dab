/*
 * Wraps the app's content provider tables for bus lines, stations, search histories and saved
 * keywords behind one process-wide instance. Each method builds ContentValues or a selection with
 * bound arguments and sends it through the Context's ContentResolver. Returned cursors are mapped
 * back into beans or strings. Each method that calls the resolver catches and logs its own
 * exceptions, so failures surface as empty lists, null, false or a silent no-op rather than as
 * thrown errors. Line rows pack their first/end station pairs into three pipe-joined columns,
 * written by getLineContentValues and read back by getLineFromCursor, so those two must change
 * together.
 */
package com.lornera.nbbus.control.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lornera.elementlib.common.LogTool;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.domain.FirstEndDBBean;
import com.lornera.nbbus.domain.LineDBBean;
import com.lornera.nbbus.domain.StationDBBean;

import java.util.ArrayList;
import java.util.List;

public class AssociateDBManager {
	private static final String TAG = AssociateDBManager.class.getSimpleName();
	private static AssociateDBManager instance = null;
	/**
	 * Kept from the first getInstance call; every later call reuses it, whatever Context that call
	 * passes.
	 */
	private Context context;
	
	private AssociateDBManager(Context context){
		this.context = context;
	}
	
	/**
	 * Lazily creates the single instance under the class lock. The context argument only matters
	 * on the first call, so whichever Context arrives first is held for the life of the process.
	 */
	public static synchronized AssociateDBManager getInstance(Context context) {
		if (null == instance) {
			instance = new AssociateDBManager(context);
		}
		return instance;
	}
	
	// -------------------- LINE TABLE -------------------
	public synchronized void addLineList(List<LineDBBean> lineList) {
		// Inserts every bean in one applyBatch call on the provider authority rather than one
		// insert per row. A null lineList throws at size(); the catch logs it, and the finally
		// then sees addLineOpts still null.
		ArrayList<ContentProviderOperation> addLineOpts = null;
		try {
			addLineOpts = new ArrayList<ContentProviderOperation>(lineList.size());
			ContentValues values;
			for (LineDBBean lineBean : lineList) {
				values = getLineContentValues(lineBean);
				addLineOpts.add(ContentProviderOperation.newInsert(
						AssociateDB.LineTB.CONTENT_URI).withValues(values)
						.build());
			}
			ContentProviderResult[] results = context.getContentResolver()
					.applyBatch("com.lornera.nbbus.control.provider", addLineOpts);
			Log.i(TAG, "addLineList results ->" + results);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			// Runs whether or not the batch succeeded. The caller's list is handed to
			// Utility.freeList here, alongside the operation list.
			if (addLineOpts != null) {
				addLineOpts.clear();
			}
			Utility.freeList(addLineOpts);
			Utility.freeList(lineList);
		}
	}
	
	/**
	 * Single-row insert through the same value mapping as the batch path. Exceptions are only
	 * logged, so the caller gets no signal of failure.
	 */
	public void addLine(LineDBBean bean) {
		try {
			ContentValues values = getLineContentValues(bean);
			this.context.getContentResolver().insert(
					AssociateDB.LineTB.CONTENT_URI, values);
			Log.d(TAG, "AssociateDBManager addLine--- > success ");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public boolean deleteLine(LineDBBean bean) {
		// Starts true and turns false only when the delete throws. A call that matches no line_id
		// therefore still returns true; the matched count is only logged.
		boolean deleted = true;
		try {
			String where = "line_id = ?";
		
			int count = context.getContentResolver().delete(AssociateDB.LineTB.CONTENT_URI, 
					where, new String[]{bean.getLineId()});
			Log.i(TAG, "AssociateDBManager deleteLine success count----->> " + count);
		} catch (Exception e) {
			LogTool.e(TAG, e);
			deleted = false;
		}
		return deleted;
	}
	
	public void updateLine(LineDBBean bean) {
		Log.w(TAG, "updateLine ----  > ");
		try {
			String where = "line_id = ?";
			// Rewrites every row whose line_id matches with the bean's values. When the bean has
			// no first/end pairs, the values carry no first_station_id, end_station_id or attr
			// keys, so those columns are not part of the update.
			int count = context.getContentResolver().update(AssociateDB.LineTB.CONTENT_URI, 
					getLineContentValues(bean), where, new String[]{bean.getLineId()});
			Log.i(TAG, "AssociateDBManager updateLine success count----->> " + count);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public List<LineDBBean> getLineList() {
		// Never returns null. A null or empty cursor, or an exception midway, yields the list as
		// built so far, which may be empty or partial; rows come back in _id order.
		List<LineDBBean> lineList = new ArrayList<LineDBBean>();
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(
					AssociateDB.LineTB.CONTENT_URI,
					null, null, null,
					"_id");

			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getLineList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					lineList.add(getLineFromCursor(c));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			// Closed in finally so the cursor is released even when mapping a row throws.
			if (c != null) c.close();
		}
		return lineList;
	}
	
	public List<LineDBBean> getLineList(String searchString) {
		List<LineDBBean> lineList = new ArrayList<LineDBBean>();
		Cursor c = null;
		try {
			// GROUP BY is appended to the selection to return one row per alias
			String where = "line_alias LIKE ? GROUP BY line_alias";
			Log.i("test", where);
			// The search text is wrapped in % on both sides, so it matches anywhere in line_alias.
			// A % or _ inside it also acts as a wildcard, and a null searchString becomes the text
			// "null". Within each alias group, SQLite picks which row supplies the other columns.
			c = this.context.getContentResolver().query(
					AssociateDB.LineTB.CONTENT_URI,
					null, where, new String[]{"%" + searchString + "%"},
					"_id");

			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getLineList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					lineList.add(getLineFromCursor(c));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return lineList;
	}
	
	/**
	 * Maps the current cursor row without moving it; the caller owns positioning and closing.
	 */
	private LineDBBean getLineFromCursor(Cursor c){
		LineDBBean bean = new LineDBBean();
		bean.setDBId(c.getLong(c.getColumnIndex("_id")));
		bean.setLineId(c.getString(c.getColumnIndex("line_id")));
		bean.setLineName(c.getString(c.getColumnIndex("line_name")));
		bean.setLineAlias(c.getString(c.getColumnIndex("line_alias")));
		bean.setLineAttr(c.getInt(c.getColumnIndex("line_attr")));
		// Rows stored without first/end pairs keep a null first_station_id and leave the bean's
		// firstEnds unset.
		if(!c.isNull(c.getColumnIndex("first_station_id"))){
			String firstStationIdStr = c.getString(c.getColumnIndex("first_station_id"));
			String endStationIdStr = c.getString(c.getColumnIndex("end_station_id"));
			String attrStr = c.getString(c.getColumnIndex("attr"));
			if(firstStationIdStr != null && firstStationIdStr.length() > 0){
				List<FirstEndDBBean> feList = new ArrayList<FirstEndDBBean>();
				// The split argument is a regex, so the pipe must be escaped. The three arrays are
				// matched by index: first_station_id "A|C", end_station_id "B|D" and attr "1|2"
				// build the pairs (A,B,1) and (C,D,2). If end_station_id or attr has fewer parts,
				// or attr holds a non-number, this throws, and the calling list method logs it and
				// stops.
				String fsidArr[] = firstStationIdStr.split("\\|");
				String esidArr[] = endStationIdStr.split("\\|");
				String attrArr[] = attrStr.split("\\|");
				for(int i=0; i<fsidArr.length; i++){
					FirstEndDBBean feBean = new FirstEndDBBean();
					feBean.setFirstStationId(fsidArr[i]);
					feBean.setEndStationId(esidArr[i]);
					feBean.setAttr(Integer.parseInt(attrArr[i]));
					feList.add(feBean);
				}
				bean.setFirstEnds(feList);
			}
		}
		return bean;
	}
	
	/**
	 * Produces the column map shared by addLine, addLineList and updateLine.
	 */
	private ContentValues getLineContentValues(LineDBBean bean){
		ContentValues values = new ContentValues();
		values.put("line_id", bean.getLineId());
		values.put("line_name", bean.getLineName());
		values.put("line_alias", bean.getLineAlias());
		values.put("line_attr", bean.getLineAttr());
		if(bean.getFirstEnds() != null && bean.getFirstEnds().size()>0){
			String firstStationIdStr = "";
			String endStationIdStr = "";
			String attrStr = "";
			// Joins each FirstEndDBBean field into its own string, with a pipe between entries but
			// none after the last, mirroring the split in getLineFromCursor. A station id that
			// itself contains a pipe would shift every later pair on reading.
			for(int i=0; i<bean.getFirstEnds().size(); i++){
				FirstEndDBBean feBean = bean.getFirstEnds().get(i);
				firstStationIdStr += feBean.getFirstStationId();
				endStationIdStr += feBean.getEndStationId();
				attrStr += feBean.getAttr();
				if(i < bean.getFirstEnds().size()-1){
					firstStationIdStr += "|";
					endStationIdStr += "|";
					attrStr += "|";
				}
			}
			values.put("first_station_id", firstStationIdStr);
			values.put("end_station_id", endStationIdStr);
			values.put("attr", attrStr);
		}
		return values;
	}
	
	
	// -------------------- STATION TABLE -------------------
	public synchronized void addStationList(List<StationDBBean> stationList) {
		// Same batch pattern as addLineList, against the station table, including the null-list
		// and finally behaviour.
		ArrayList<ContentProviderOperation> addStationOpts = null;
		try {
			addStationOpts = new ArrayList<ContentProviderOperation>(stationList.size());
			ContentValues values;
			for (StationDBBean stationBean : stationList) {
				values = getStationContentValues(stationBean);
				addStationOpts.add(ContentProviderOperation.newInsert(
						AssociateDB.StationTB.CONTENT_URI).withValues(values)
						.build());
			}
			ContentProviderResult[] results = context.getContentResolver()
					.applyBatch("com.lornera.nbbus.control.provider", addStationOpts);
			Log.i(TAG, "addStationList results ->" + results);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (addStationOpts != null) {
				addStationOpts.clear();
			}
			Utility.freeList(addStationOpts);
			Utility.freeList(stationList);
		}
	}
	
	public void addStation(StationDBBean bean) {
		try {
			ContentValues values = getStationContentValues(bean);
			this.context.getContentResolver().insert(
					AssociateDB.StationTB.CONTENT_URI, values);
			Log.d(TAG, "AssociateDBManager addStation--- > success ");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public boolean deleteStation(StationDBBean bean) {
		// As with deleteLine, true means the delete did not throw, not that a row was removed.
		boolean deleted = true;
		try {
			String where = "station_id = ?";
		
			int count = context.getContentResolver().delete(AssociateDB.StationTB.CONTENT_URI, 
					where, new String[]{bean.getStationId()});
			Log.i(TAG, "AssociateDBManager deleteStation success count----->> " + count);
		} catch (Exception e) {
			LogTool.e(TAG, e);
			deleted = false;
		}
		return deleted;
	}
	
	public boolean clearStation() {
		boolean deleted = true;
		try {
			// A null selection deletes every station row. The method returns false only if the
			// provider throws.
			int count = context.getContentResolver().delete(AssociateDB.StationTB.CONTENT_URI, null, null);
			Log.i(TAG, "AssociateDBManager clearStation success count----->> " + count);
		} catch (Exception e) {
			LogTool.e(TAG, e);
			deleted = false;
		}
		return deleted;
	}
	
	public void updateStation(StationDBBean bean) {
		Log.w(TAG, "updateStation ----  > ");
		try {
			String where = "station_id = ?";
			// Matches on station_id, so every row sharing that id receives the bean's values.
			int count = context.getContentResolver().update(AssociateDB.StationTB.CONTENT_URI, 
					getStationContentValues(bean), where, new String[]{bean.getStationId()});
			Log.i(TAG, "AssociateDBManager updateStation success count----->> " + count);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public List<StationDBBean> getStationList() {
		// Returns all stations in _id order, or an empty list when there are no rows or an error
		// occurs.
		List<StationDBBean> stationList = new ArrayList<StationDBBean>();
		Cursor c = null;
		try {
			c = this.context.getContentResolver().query(
					AssociateDB.StationTB.CONTENT_URI,
					null, null, null,
					"_id");

			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getStationList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					stationList.add(getStationFromCursor(c));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return stationList;
	}
	
	public List<StationDBBean> getStationList(String searchString) {
		List<StationDBBean> stationList = new ArrayList<StationDBBean>();
		Cursor c = null;
		try {
			// GROUP BY is appended to the selection to return one row per alias
			String where = "station_alias LIKE ? GROUP BY station_alias";
			Log.i("test", where);
			// Same contains-match and per-alias grouping as the line search, applied to
			// station_alias; a null searchString likewise becomes "%null%".
			c = this.context.getContentResolver().query(
					AssociateDB.StationTB.CONTENT_URI,
					null, where, new String[]{"%" + searchString + "%"},
					"_id");

			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getStationList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					stationList.add(getStationFromCursor(c));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return stationList;
	}
	
	public StationDBBean getStationById(String stationId) {
		StationDBBean bean = null;
		Cursor c = null;
		try {
			String where = "station_id = ?";
			// String.valueOf on a null id passes the text "null" as the argument. When several
			// rows share the id, the _id ordering makes the lowest _id win. Null comes back when
			// none match or the query fails.
			c = this.context.getContentResolver().query(
					AssociateDB.StationTB.CONTENT_URI,
					null, where, new String[]{String.valueOf(stationId)},
					"_id");

			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getStationById success count----->> " + c.getCount());
				c.moveToFirst();
				if (!c.isAfterLast()) {
					bean = getStationFromCursor(c);
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return bean;
	}
	
	public boolean hasStationAlias(String stationAlias) {
		boolean has = false;
		Cursor c = null;
		try {
			String where = "station_alias = ?";
			// Only the row count is used. An error is logged and reported as false, the same as no
			// match.
			c = this.context.getContentResolver().query(
					AssociateDB.StationTB.CONTENT_URI,
					null, where, new String[]{String.valueOf(stationAlias)},
					"_id");

			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager hasStationAlias success count----->> " + c.getCount());
				has = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return has;
	}
	
	/**
	 * Longitude and latitude live in the EXP1 and EXP2 columns named by AssociateDB.StationTB,
	 * kept as strings in both directions.
	 */
	private StationDBBean getStationFromCursor(Cursor c){
		StationDBBean bean = new StationDBBean();
		bean.setDBId(c.getLong(c.getColumnIndex("_id")));
		bean.setStationId(c.getString(c.getColumnIndex("station_id")));
		bean.setStationName(c.getString(c.getColumnIndex("station_name")));
		bean.setStationAlias(c.getString(c.getColumnIndex("station_alias")));
		bean.setPinyin(c.getString(c.getColumnIndex("pinyin")));
		bean.setStationLongitude(c.getString(c.getColumnIndex(AssociateDB.StationTB.EXP1)));
		bean.setStationLatitude(c.getString(c.getColumnIndex(AssociateDB.StationTB.EXP2)));
		return bean;
	}
	
	/**
	 * Mirror of getStationFromCursor; the column names here and there must stay in step.
	 */
	private ContentValues getStationContentValues(StationDBBean bean){
		ContentValues values = new ContentValues();
		values.put("station_id", bean.getStationId());
		values.put("station_name", bean.getStationName());
		values.put("station_alias", bean.getStationAlias());
		values.put("pinyin", bean.getPinyin());
		values.put(AssociateDB.StationTB.EXP1, bean.getStationLongitude());
		values.put(AssociateDB.StationTB.EXP2, bean.getStationLatitude());
		return values;
	}
	
	// -------------------- LINE HISTORY TABLE -------------------
	public void addLineHistory(String keyword){
		try {
			// Removing any existing row with this keyword first keeps one entry per keyword. The
			// new insert normally gets a higher _id, so the keyword moves to the top of
			// getLineHistoryList. deleteLineHistory catches its own errors, so a failed delete
			// still lets the insert go ahead.
			deleteLineHistory(keyword);
			ContentValues values = new ContentValues();
			values.put("line_keyword", keyword);
			this.context.getContentResolver().insert(
					AssociateDB.LineHistoryTB.CONTENT_URI, values);
			Log.d(TAG, "AssociateDBManager addLineHistory--- > success ");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public boolean deleteLineHistory(String keyword){
		// Here true means the delete call returned, including when it removed nothing.
		boolean deleted = false;
		try {
			String where = "line_keyword = ?";
			int count = context.getContentResolver().delete(AssociateDB.LineHistoryTB.CONTENT_URI,
					where, new String[]{keyword});
			Log.i(TAG, "AssociateDBManager deleteLineHistory success count----->> " + count);
			deleted = true;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return deleted;
	}
	
	public List<String> getLineHistoryList(){
		List<String> historyList = new ArrayList<String>();
		Cursor c = null;
		try {
			// The sort string carries "limit 20" after the ordering. When it reaches SQLite
			// unchanged, the list holds at most the 20 keywords with the highest _id, newest
			// first.
			c = this.context.getContentResolver().query(
					AssociateDB.LineHistoryTB.CONTENT_URI,
					null, null, null,
					"_id desc limit 20");
			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getLineHistoryList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					historyList.add(c.getString(c.getColumnIndex("line_keyword")));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return historyList;
	}
	
	// -------------------- STATION HISTORY TABLE -------------------
	public void addStationHistory(String keyword){
		try {
			// Same delete-then-insert step as addLineHistory, for the station history table.
			deleteStationHistory(keyword);
			ContentValues values = new ContentValues();
			values.put("station_keyword", keyword);
			this.context.getContentResolver().insert(
					AssociateDB.StationHistoryTB.CONTENT_URI, values);
			Log.d(TAG, "AssociateDBManager addStationHistory--- > success ");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public boolean deleteStationHistory(String keyword){
		boolean deleted = false;
		try {
			String where = "station_keyword = ?";
			int count = context.getContentResolver().delete(AssociateDB.StationHistoryTB.CONTENT_URI,
					where, new String[]{keyword});
			Log.i(TAG, "AssociateDBManager deleteStationHistory success count----->> " + count);
			deleted = true;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return deleted;
	}
	
	public List<String> getStationHistoryList(){
		List<String> historyList = new ArrayList<String>();
		Cursor c = null;
		try {
			// Newest first and capped at 20 by the sort string, like the line history.
			c = this.context.getContentResolver().query(
					AssociateDB.StationHistoryTB.CONTENT_URI,
					null, null, null,
					"_id desc limit 20");
			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getStationHistoryList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					historyList.add(c.getString(c.getColumnIndex("station_keyword")));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return historyList;
	}
	
	// -------------------- PLAN HISTORY KEYWORD TABLE -------------------
	public void addPlanHistory(String keyword){
		try {
			// Delete-then-insert again, so repeating a plan keyword moves it to the front instead
			// of duplicating it.
			deletePlanHistory(keyword);
			ContentValues values = new ContentValues();
			values.put("plan_keyword", keyword);
			this.context.getContentResolver().insert(
					AssociateDB.PlanHistoryTB.CONTENT_URI, values);
			Log.d(TAG, "AssociateDBManager addPlanHistory--- > success ");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public boolean deletePlanHistory(String keyword){
		boolean deleted = false;
		try {
			String where = "plan_keyword = ?";
			int count = context.getContentResolver().delete(AssociateDB.PlanHistoryTB.CONTENT_URI,
					where, new String[]{keyword});
			Log.i(TAG, "AssociateDBManager deletePlanHistory success count----->> " + count);
			deleted = true;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return deleted;
	}
	
	public List<String> getPlanHistoryList(){
		List<String> historyList = new ArrayList<String>();
		Cursor c = null;
		try {
			// Plan keywords come back newest first, at most 20.
			c = this.context.getContentResolver().query(
					AssociateDB.PlanHistoryTB.CONTENT_URI,
					null, null, null,
					"_id desc limit 20");
			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getPlanHistoryList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					historyList.add(c.getString(c.getColumnIndex("plan_keyword")));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return historyList;
	}
	
	
	// -------------------- LINE COLLECT TABLE -------------------
	public void addLineCollect(String keyword){
		try {
			// Saved lines use the same de-duplicating delete and insert as the histories, so
			// saving an existing keyword only refreshes its position.
			deleteLineCollect(keyword);
			ContentValues values = new ContentValues();
			values.put("line_collect_keyword", keyword);
			this.context.getContentResolver().insert(
					AssociateDB.LineCollectTB.CONTENT_URI, values);
			Log.d(TAG, "AssociateDBManager addLineCollect--- > success ");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public boolean deleteLineCollect(String keyword){
		boolean deleted = false;
		try {
			String where = "line_collect_keyword = ?";
			int count = context.getContentResolver().delete(AssociateDB.LineCollectTB.CONTENT_URI,
					where, new String[]{keyword});
			Log.i(TAG, "AssociateDBManager deleteLineCollect success count----->> " + count);
			deleted = true;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return deleted;
	}
	
	public List<String> getLineCollectList(){
		List<String> collectList = new ArrayList<String>();
		Cursor c = null;
		try {
			// Saved lines are capped at 20 as well, so older saved keywords stay in the table but
			// drop out of this list.
			c = this.context.getContentResolver().query(
					AssociateDB.LineCollectTB.CONTENT_URI,
					null, null, null,
					"_id desc limit 20");
			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getLineCollectList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					collectList.add(c.getString(c.getColumnIndex("line_collect_keyword")));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return collectList;
	}
	
	// -------------------- STATION COLLECT TABLE -------------------
	public void addStationCollect(String keyword){
		try {
			// Clears any earlier copy of the keyword before inserting, keeping one row per saved
			// station keyword.
			deleteStationCollect(keyword);
			ContentValues values = new ContentValues();
			values.put("station_collect_keyword", keyword);
			this.context.getContentResolver().insert(
					AssociateDB.StationCollectTB.CONTENT_URI, values);
			Log.d(TAG, "AssociateDBManager addLineCollect--- > success ");
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	public boolean deleteStationCollect(String keyword){
		boolean deleted = false;
		try {
			String where = "station_collect_keyword = ?";
			int count = context.getContentResolver().delete(AssociateDB.StationCollectTB.CONTENT_URI,
					where, new String[]{keyword});
			Log.i(TAG, "AssociateDBManager deleteLineCollect success count----->> " + count);
			deleted = true;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return deleted;
	}
	
	public List<String> getStationCollectList(){
		List<String> collectList = new ArrayList<String>();
		Cursor c = null;
		try {
			// The station_collect_keyword column read here must match the one written in
			// addStationCollect; results are capped at 20, newest first.
			c = this.context.getContentResolver().query(
					AssociateDB.StationCollectTB.CONTENT_URI,
					null, null, null,
					"_id desc limit 20");
			if (c != null && c.getCount() > 0) {
				Log.i(TAG, "AssociateDBManager getLineCollectList success count----->> " + c.getCount());
				c.moveToFirst();
				while (!c.isAfterLast()) {
					collectList.add(c.getString(c.getColumnIndex("station_collect_keyword")));
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			if (c != null) c.close();
		}
		return collectList;
	}
}
