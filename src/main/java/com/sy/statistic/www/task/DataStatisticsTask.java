/*
 * Base for queued work items; compareTo puts higher priority first, e.g. this 10 against 0 gives 0
 * - 10 = -10, so this one runs earlier.
 */
package com.sy.statistic.www.task;

/**
 * 由DataStatisticsTaskManager执行的任务，优先级高的先执行
 **/
public abstract class DataStatisticsTask implements Runnable, Comparable<DataStatisticsTask> {
	
	public static final int TASK_PRIORITY_HEIGHT = 10;						//高优先级
	
	private int priority;
	
	public DataStatisticsTask(int priority){
		this.priority = priority;
	}
	
	@Override
	public int compareTo(DataStatisticsTask another) {
		return another.priority - priority;
	}
}
