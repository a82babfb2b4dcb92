/*
 * Uploads a snapshot of the pending records as one JSON POST, and removes exactly those records
 * from memory and the database only when the server answers 200. Any failure leaves the records in
 * place for a later attempt, and the finally block clears the manager's committing flag whatever
 * the outcome.
 */
package com.sy.statistic.www.widget;

import android.content.Context;

import com.sy.statistic.www.DataStatisticsSDK;
import com.sy.statistic.www.constant.DataStatisticsConstantDefine;
import com.sy.statistic.www.struct.DataStatisticalDataInfo;
import com.sy.statistic.www.task.DataStatisticsTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 把没有上报的记录一次POST到统计服务器，服务器返回200后删除这些记录
 **/
public class DataStatisticsCommitTask extends DataStatisticsTask {
	
	private Context context = null;
	
	private List<DataStatisticalDataInfo> dataList = null;			//DataStatisticsManager中的列表
	
	public DataStatisticsCommitTask(Context context, int priority, List<DataStatisticalDataInfo> dataList){
		super(priority);
		this.context = context;
		this.dataList = dataList;
	}
	
	@Override
	public void run() {
		DataStatisticsManager manager = DataStatisticsManager.getInstance(context);
		try{
			//列表在上报期间还会增加，只上报和删除当前的记录
			List<DataStatisticalDataInfo> commitList = new ArrayList<DataStatisticalDataInfo>(dataList);
			// commit returns false for any status other than 200, and only true leads to removal;
			// removal drops the same objects that were sent, so records added during the upload
			// stay pending.
			if(commit(commitList)){
				manager.removeStatisticData(commitList);
			}
		}catch(Exception e){
			//上报失败，记录保留到下次上报
		}finally{
			manager.setCommitState(false);
		}
	}
	
	private boolean commit(List<DataStatisticalDataInfo> commitList) throws Exception {
		DataStatisticsSDK sdk = DataStatisticsSDK.getInstance(context);
		JSONArray records = new JSONArray();
		// Each record becomes an object of type, id and data, with data kept as its stored JSON
		// text, so it arrives as a string rather than a nested object.
		for(DataStatisticalDataInfo dataInfo : commitList){
			records.put(new JSONObject().put("type", dataInfo.type).put("id", dataInfo.id).put("data", dataInfo.data));
		}
		JSONObject body = new JSONObject();
		body.put("uuid", sdk.getUUID());
		body.put(DataStatisticsConstantDefine.KEY_NAME_CHANNEL_ID, sdk.getChannelID());
		body.put(DataStatisticsConstantDefine.KEY_NAME_SDK_VER, DataStatisticsConstantDefine.SDK_VERSION);
		body.put("records", records);
		
		// Both timeouts are 10 seconds, so a stalled server ends the attempt with an exception
		// instead of blocking this task's thread indefinitely.
		HttpURLConnection connection = (HttpURLConnection) new URL(DataStatisticsConstantDefine.SERVER_URL).openConnection();
		try{
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getResponseCode sends the request and waits for the status line.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		}finally{
			connection.disconnect();
		}
	}
}
