/*
 * Stores and reads one timestamp, in whole seconds, in a private SharedPreferences file so it
 * persists across process restarts.
 */
package com.sy.statistic.www.database;

import android.content.Context;

/**
 * SDK在SharedPreferences中保存的参数
 **/
public class ParameterInfo {
	
	private static final String PREFERENCES_NAME = "data_statistics_parameter";
	
	private static final String KEY_NET_PAY_TIME = "net_pay_time";			//上次服务运行记录时间
	
	/**
	 * 获取当前时间(秒)
	 **/
	public static int getCurrentIntTime(){
		// Milliseconds are divided by 1000 and then narrowed to int, so 5,999 ms gives 5.
		return (int)(System.currentTimeMillis() / 1000);
	}
	
	/**
	 * 获取保存的时间(秒)，没有保存过为0
	 **/
	public static int getServiceRunTime(Context context){
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(KEY_NET_PAY_TIME, 0);
	}
	
	/**
	 * 保存当前时间(秒)
	 **/
	public static void saveServiceRunTime(Context context){
		// commit() writes synchronously and returns only after the value is stored.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
		.edit().putInt(KEY_NET_PAY_TIME, getCurrentIntTime()).commit();
	}
}
