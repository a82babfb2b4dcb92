/*
 * Background service that uploads queued statistics on a timer. Each start schedules a task, at
 * most once, that first runs after one second and then every two minutes. The task reads
 * DataStatisticsManager's pending list; if no commit is running, it marks one as running and
 * submits a DataStatisticsCommitTask for that list. When the list is empty, the task cancels the
 * timer and stops the service. The start callbacks and the timer thread share the timer and
 * lastStartId under the service's lock.
 */
package com.sy.statistic.www;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sy.statistic.www.struct.DataStatisticalDataInfo;
import com.sy.statistic.www.task.DataStatisticsTask;
import com.sy.statistic.www.task.DataStatisticsTaskManager;
import com.sy.statistic.www.widget.DataStatisticsCommitTask;
import com.sy.statistic.www.widget.DataStatisticsManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StaticBackgroundService extends Service {

	private IBinder binder = new LocalBinder();
	public class LocalBinder extends Binder {
		StaticBackgroundService getService() {
			return StaticBackgroundService.this;
		}
	}


	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Id of the latest start request. It is handed to stopSelf so that stopping from an older tick
	 * cannot end a newer start.
	 */
	private int lastStartId = 0;
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		timerStart();
		super.onStart(intent, startId);
	}
	
	private synchronized void timerStart(){
		// A running timer is kept, so repeated starts never stack a second schedule.
		if(timer == null){
			timer = new Timer();
			timerTask = new TimerTask(){
				@Override
				public void run() {
					//检查是否有需要上报的数据
					List<DataStatisticalDataInfo> dataList = DataStatisticsManager.getInstance(StaticBackgroundService.this).getStatisticDataList();
					// The check and the cancel hold the service's lock, so a start that comes meanwhile
					// either makes this tick see its records or schedules a fresh Timer after the cancel,
					// and stopSelf leaves the service running when it has been started again since.
					synchronized(StaticBackgroundService.this){
						if(dataList == null || dataList.size() <=0){
							cancelTimer();	
							stopSelf(lastStartId);
						}
						else{
							if(!DataStatisticsManager.getInstance(StaticBackgroundService.this).isCommitting()){
								// Marking the commit state before submitting keeps later ticks
								// from sending the same list again while the check at the line
								// above reports a commit in progress.
								DataStatisticsManager.getInstance(StaticBackgroundService.this).setCommitState(true);
								DataStatisticsTaskManager.getInstance().submit(new DataStatisticsCommitTask(StaticBackgroundService.this, 
										DataStatisticsTask.TASK_PRIORITY_HEIGHT, dataList ));
							}
						}
					}
				}
			};
			timer.schedule(timerTask,1000,2*60*1000);
		}
	}
	
	private synchronized void cancelTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		timerStart();
		// Asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * 停止服务
	 **/
	public static void stopservice(Context c){
		Intent iService = new Intent(c, StaticBackgroundService.class); 
		iService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.stopService(iService);
	}
	
}
