/*
 * Runs tasks one at a time on a single worker thread, with waiting tasks ordered by their
 * compareTo.
 */
package com.sy.statistic.www.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在一个后台线程中逐个执行任务
 **/
public class DataStatisticsTaskManager {
	
	private static DataStatisticsTaskManager instance = null;
	
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
			new PriorityBlockingQueue<Runnable>());
	
	public static synchronized DataStatisticsTaskManager getInstance(){
		if(instance == null){
			instance = new DataStatisticsTaskManager();
		}
		return instance;
	}
	
	/**
	 * 提交任务(用execute，队列按任务的优先级排序)
	 **/
	public void submit(DataStatisticsTask task){
		// execute hands the task itself to the priority queue; submit would wrap it in a
		// FutureTask, which is not Comparable, and the queue would reject it.
		executor.execute(task);
	}
}
