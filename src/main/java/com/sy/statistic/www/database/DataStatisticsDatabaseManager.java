/*
 * Keeps each statistics record that has not yet been uploaded in one SQLite table of id, type and
 * data columns, so pending records survive a process restart. One shared instance serves all
 * callers, and its load, insert and delete methods are synchronized on it, so calls from different
 * threads run one at a time. Records are inserted as they are made, loaded back in insertion
 * order, and deleted in a batch once the server accepts them.
 */
package com.sy.statistic.www.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sy.statistic.www.struct.DataStatisticalDataInfo;

import java.util.List;

/**
 * 保存没有上报的统计记录，记录上报成功后删除
 **/
public class DataStatisticsDatabaseManager extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "data_statistics.db";
	private static final int DATABASE_VERSION = 1;
	
	private static final String TABLE_NAME = "statistic_data";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_DATA = "data";
	
	private static DataStatisticsDatabaseManager instance = null;
	
	private DataStatisticsDatabaseManager(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public static synchronized DataStatisticsDatabaseManager getInstance(Context context){
		if(instance == null){
			// Wrapping getApplicationContext keeps the shared helper from holding on to an
			// Activity.
			instance = new DataStatisticsDatabaseManager(context.getApplicationContext());
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// id可能重复(同一毫秒提交的记录)，所以用rowid区分记录
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER, "
				+ COLUMN_TYPE + " INTEGER, " + COLUMN_DATA + " TEXT)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * 把数据库中的记录按保存顺序加到list中
	 **/
	public synchronized void loadDataList(List<DataStatisticalDataInfo> list){
		// Sorting by the implicit rowid returns rows oldest first, matching the order they were
		// inserted.
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "rowid");
		try{
			while(cursor.moveToNext()){
				DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
				dataInfo.id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
				dataInfo.type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE));
				dataInfo.data = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA));
				list.add(dataInfo);
			}
		}finally{
			cursor.close();
		}
	}
	
	/**
	 * 保存一条记录
	 **/
	public synchronized void insertData(DataStatisticalDataInfo dataInfo){
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, dataInfo.id);
		values.put(COLUMN_TYPE, dataInfo.type);
		values.put(COLUMN_DATA, dataInfo.data);
		getWritableDatabase().insert(TABLE_NAME, null, values);
	}
	
	/**
	 * 删除已上报的记录，每条只删一行
	 **/
	public synchronized void deleteDataList(List<DataStatisticalDataInfo> list){
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try{
			for(DataStatisticalDataInfo dataInfo : list){
				// The inner SELECT picks one matching rowid with LIMIT 1, so if two identical rows
				// share id, type and data, passing one item removes one of them and leaves the
				// other; IS rather than = lets a null data value match a null column.
				db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE rowid IN (SELECT rowid FROM " + TABLE_NAME
						+ " WHERE " + COLUMN_ID + " = ? AND " + COLUMN_TYPE + " = ? AND " + COLUMN_DATA + " IS ? LIMIT 1)",
						new Object[]{dataInfo.id, dataInfo.type, dataInfo.data});
			}
			// Without this mark endTransaction rolls back, so an exception in any single delete
			// undoes the whole batch.
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}
}
