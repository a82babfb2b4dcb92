/*
 * Plain holder for one record, with no equals override, so records compare by identity.
 */
package com.sy.statistic.www.struct;

/**
 * 一条统计记录
 **/
public class DataStatisticalDataInfo {
	public int type;					//记录类型(DataStatisticsConstantDefine中的数据类型)
	public long id;						//记录ID(提交时的毫秒时间)
	public String data;				//记录内容(JSON)
}
