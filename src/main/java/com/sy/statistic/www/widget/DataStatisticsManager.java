/*
 * Holds the pending records in a synchronized in-memory list mirrored by the database table, so
 * every add and removal goes to both in the same call. It also carries a volatile committing flag
 * that upload code reads and clears across threads.
 */
package com.sy.statistic.www.widget;

import android.content.Context;

import com.sy.statistic.www.database.DataStatisticsDatabaseManager;
import com.sy.statistic.www.struct.DataStatisticalDataInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理没有上报的统计记录：内存中的列表和数据库中的记录保持一致
 **/
public class DataStatisticsManager {
	
	private static DataStatisticsManager instance = null;
	
	private Context context = null;
	
	/**
	 * 应用线程、服务的定时器线程和上报线程同时使用
	 */
	private List<DataStatisticalDataInfo> statisticDataList = Collections.synchronizedList(new ArrayList<DataStatisticalDataInfo>());
	
	private volatile boolean committing = false;						//是否正在上报
	
	private DataStatisticsManager(Context context){
		this.context = context;
	}
	
	public static synchronized DataStatisticsManager getInstance(Context context){
		if(instance == null){
			instance = new DataStatisticsManager(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * 获取没有上报的记录列表
	 **/
	public List<DataStatisticalDataInfo> getStatisticDataList(){
		// This is the live list, not a copy; iterating it safely requires synchronizing on the
		// list itself.
		return statisticDataList;
	}
	
	/**
	 * 添加一条记录，并存入数据库
	 **/
	public void addStatisticData(DataStatisticalDataInfo dataInfo){
		statisticDataList.add(dataInfo);
		DataStatisticsDatabaseManager.getInstance(context).insertData(dataInfo);
	}
	
	/**
	 * 删除已上报的记录(列表和数据库)
	 **/
	public void removeStatisticData(List<DataStatisticalDataInfo> list){
		// removeAll matches by identity because the record class has no equals, so only the
		// objects passed are dropped even if another record has the same values; the database then
		// deletes one row per object.
		statisticDataList.removeAll(list);
		DataStatisticsDatabaseManager.getInstance(context).deleteDataList(list);
	}
	
	public boolean isCommitting(){
		return committing;
	}
	
	public void setCommitState(boolean committing){
		this.committing = committing;
	}
}
