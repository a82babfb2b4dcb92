/*
 * Collects statistics as typed records through one shared instance and queues them for upload.
 * Every commit method builds a DataStatisticalDataInfo with a type code from
 * DataStatisticsConstantDefine, the current time in milliseconds as its id and a payload from
 * DataStatisticsDataAssemble, then appends it with DataStatisticsManager.addStatisticData.
 * Creating the instance stops StaticBackgroundService and has the database manager load records
 * not yet uploaded into the manager's list. exit records the time since init and starts the
 * service, which uploads what has been queued. init should run before exit: otherwise initTime
 * stays 0 and the reported duration becomes the whole current epoch time in milliseconds.
 */
package com.sy.statistic.www;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sy.statistic.www.constant.DataStatisticsConstantDefine;
import com.sy.statistic.www.database.DataStatisticsDatabaseManager;
import com.sy.statistic.www.database.ParameterInfo;
import com.sy.statistic.www.struct.DataStatisticalDataInfo;
import com.sy.statistic.www.widget.DataStatisticsDataAssemble;
import com.sy.statistic.www.widget.DataStatisticsManager;

public class DataStatisticsSDK {
	
    /**
     * Created by the first getInstance call and never reset by this class.
     */
    private static DataStatisticsSDK instance = null;
	
	/**
	 * Context from the first getInstance call. The commit methods use it, except
	 * commitExitDurationInfo, which takes its own; init and exit also use their own argument.
	 */
	private Context context = null;
	
	/**
	 * Wall-clock millisecond of the last init call; exit subtracts it to get the session length.
	 */
	private long initTime = 0;
	
	/**
	 * Null until init or serviceInit sets it; commitVisitRoad passes it into each visit-road
	 * payload.
	 */
	private String uuid = null;
	
	private String channelID = null;
	
	/**
	 * Set only by init, so it stays 0 when only serviceInit has run.
	 */
	private int userType;
	
	public int getUserType() {
		return userType;
	}

	/**
	 * Runs once, from the first getInstance. The service is stopped first; then the manager's own
	 * list is handed to the database manager to be filled with records that were not uploaded.
	 */
	private DataStatisticsSDK(Context context){
		this.context = context;
		//停止上报服务
		StaticBackgroundService.stopservice(context);
		//把数据库中没有上报的记录加载上来
		DataStatisticsDatabaseManager
		.getInstance(context)
		.loadDataList(DataStatisticsManager.getInstance(context).getStatisticDataList());
	}
	
	/**
	 * Later calls return the existing instance and ignore their context argument, so the first
	 * caller's context is the one bound for good.
	 */
	public static DataStatisticsSDK getInstance(Context context){
		if(instance == null){
			instance = new DataStatisticsSDK(context);
		}
		return instance;
	}
	/**
	 * 获取uuid
	 **/
	public String getUUID(){
		return uuid;
	}
	
	/**
	 * 获取channelID
	 **/
	public String getChannelID(){
		return channelID;
	}
	
	/**
	 * SDK初始化(必须放在程序入口)
	 **/
	public void init(Activity context,String uuid, String channelID, int userType, int feeType){
		// Saved for exit, which measures the session from this moment.
		initTime = System.currentTimeMillis();
		this.uuid = uuid;
		this.channelID = channelID;	
		this.userType = userType;
		
		//存储用户信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_USER_INFO;
		// Creation time in milliseconds serves as the record id; every commit method sets its id
		// the same way.
		dataInfo.id = System.currentTimeMillis();
		// Uses the Activity passed here, not the stored context, to build the user-info payload;
		// feeType is only forwarded to the payload and is not kept.
		dataInfo.data = DataStatisticsDataAssemble.assembleUserInfo(context, userType, feeType);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	/**
	 * Sets only the identifiers. Unlike init, it leaves initTime and userType as they were and
	 * queues no user-info record.
	 */
	public void serviceInit(Context context,String uuid, String channelID){
		this.uuid = uuid;
		this.channelID = channelID;	
	}
	
	/**
	 * 提交本次时长信息
	 * @param duration 本次在线时长
	 **/
	public void commitExitDurationInfo(Context context, long duration){
		//存储退出时长数据
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_EXIT;
		dataInfo.id = System.currentTimeMillis();
		// The duration comes from the caller; exit passes milliseconds since init.
		dataInfo.data = DataStatisticsDataAssemble.assembleExitData(context, duration);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	/**
	 * 提交播放信息
	 * @param program_type 节目类型： 1，点播；2，直播；3，应用
	 * @param video_id 节目ID：点播节目为CID，直播节目为频道ID(如：CCTV1)，应用节目为APPID
	 * @param video_name 节目名称：点播节目为视频名称，直播节目为频道名称(如：CCTV1)，应用节目为APP名称
	 * @param play_type 播放类型：0，局部浏览；1，播放完毕；大于0为其他播放器自定义错误类型
	 * @param duration 本次播放时长
	 * @param position 当前播放点，（秒）
	 **/
	public void commitPlayInfo(int program_type,
								String video_id,
								String video_name,
								int play_type,
								int duration,
								int position){
		//存储播放数据
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_PLAY;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assemblePlayInfoData(context,
				program_type, video_id, video_name, play_type, duration, position);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	/**
	 * 提交播放信息
	 * @param program_type 节目类型： 1，点播；2，直播；3，应用
	 * @param column_name 栏目名称
	 * @param program_id 节目ID（如：CID或者频道ID）
	 * @param program_name 节目名称
	 * @param duration 本次播放时长
	 * @param position 当前播放点，（秒）
	 **/
	public void commitPlayInfoEx(int program_type,
								String column_name,
								String program_id,
								String program_name,
								int duration,
								int position){
		//存储播放数据
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_PLAYEX;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assemblePlayExInfoData(context,
				program_type, column_name, program_id, program_name, duration, position);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	/**
	 * 提交播放缓存信息
	 * @param program_type 节目类型： 1，点播；2，直播；3，应用
	 * @param video_id 节目ID：点播节目为CID，直播节目为频道ID(如：CCTV1)，应用节目为APPID
	 * @param video_name 节目名称：点播节目为视频名称，直播节目为频道名称(如：CCTV1)，应用节目为APP名称
	 * @param time 缓存用时(ms)
	 * @param duration 缓存所占播放时间（秒）
	 **/
	public void commitPlayCatheInfo(int program_type, 
									String video_id, 
									String video_name,
									String time,
									int duration){
		//存储缓存数据
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_PLAY_CATHE;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assemblePlayCatheInfoData(context,
				program_type, video_id, video_name, time, duration);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);				
	}
	
	/**
	 * 提交PUSH展示信息
	 * @param push_id PUSH消息ID
	 * @param push_type 推送展示方式：0：专题推荐；1：应用推荐；2：App下载通知；3.系统通知
	 **/
	public void commitAppPushShowInfo(int push_id, int push_type){
		//存储PUSH展示信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_APP_PUSH_SHOW;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assembleAppPushShowInfo(context, push_id, push_type);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	/**
	 * 提交App下载信息
	 * @param app_push_id App推送ID
	 * @param app_name 应用名称
	 * @param app_package App包名
	 * @param download_state 下载状态：1：启动下载；2.下载失败；3.下载成功；4：安装开始； 5：安装失败； 6：安装成功
	 **/
	public void commitAppDownloadInfo(int app_push_id, String app_name, String app_package, int download_state){
		//存储App下载信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_APP_DOWNLOAD_INFO;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assembleAppDownloadInfo(context, 
				app_push_id, app_name, app_package, download_state);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	/**
	 * 提交服务运行信息
	 **/
	public void commitServiceRunInfo(){
		// A record is queued only when more than 120, in the units ParameterInfo.getCurrentIntTime
		// returns, has passed since the saved run time.
		if(ParameterInfo.getCurrentIntTime() - ParameterInfo.getServiceRunTime(context) > 120){
			//存储服务运行信息
			DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
			dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_SERVICE;
			dataInfo.id = System.currentTimeMillis();
			dataInfo.data = DataStatisticsDataAssemble.assembleServiceRunData(context);
			DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
		}
		// Saved on every call, so the gap is measured from the previous call, not from the last
		// queued record. After a call at 1000, calls at 1100 and 1200 each see a gap of 100 and
		// queue nothing.
		ParameterInfo.saveServiceRunTime(context);
	}
	
	/**
	 * 提交收费信息
	 * @param pay_point  计费点：0：专题点播；1：内置播放器；
	 * 2：局部产品；3：开机向导； 4：应用商店产品；5：开机内置播放器；6：缓存
	 * @param pay_way 计费方式：1：短信计费；2：WAP 计费；3：USSD 计费；4：其他计费方式
	 * @param start_time 订购开始时间（大于真实时间，为小时）
	 * @param end_time 订购结束时间（大于真实时间，为小时）
	 **/
	public void commitPayInfo(int pay_point, int pay_way, String start_time, String end_time){
		//存储收费信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_USER_PAY_INFO;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assemblePayInfoData(context,
				pay_point, pay_way, start_time, end_time);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	/**
	 * 提交推送信息
	 **/
	public void commitPushInfo(int type){
		//存储推送信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_PUSH_INFO;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assemblePushInfoData(context,type);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	/**
	 * 提交收费信息
	 * @param pay_type 计费类型：1：包月；2：点卡；3：点视频付费；4：筐筐付费；5：广告
	 * @param pay_point 计费点：0：专题点播；1：内置播放器；2：局部产品；3：开机向导； 4：应用商店产品；
	 * 5：开机内置播放器；6：缓存
	 * @param pay_cpID 计费产品ID
	 * @param request_price 价格请求原价 ，单位为分
	 * @param order_price 价格订单价格 ，单位为分
	 * @param pay_state 计费支付状态，1：支付成功；2：发送计费请求成功；3：支付未决；5：成功提示；-1：发送计费请求失败；-2：支付失败；-3：支付取消
	 **/
	public void commitPayInfoEx(int pay_type, int pay_point, String pay_cpID, 
			int request_price, int order_price, int pay_state){
		//存储收费信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_PAYEX;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assemblePayInfoDataEx(context,
				pay_type, pay_point, pay_cpID, request_price, order_price, pay_state);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}	
	
	/**
	 * 页面访问信息
	 **/
	class PageVisitInfo{
		public  String duration;				//页面停留的时长
		public  int   id;									//页面标识编号
		public  String name;							//页面名称
		public  String selfDefine;				//自定义页面信息
		public 	long  time;  						//页面访问时间
	}
	private PageVisitInfo pageInfo = null;								//当前访问页面信息缓存
	/**
	 * 提交用户行为轨迹信息
	 * @param pageID 页面ID(自定义，0代表非SDK采集页面)
	 * @param pageName 页面名称
	 * @param selfDefine 自定义页面信息
	 **/
	public void commitVisitRoad(int pageID, String pageName, String selfDefine){
		//存储行为轨迹信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		// The first call after construction, or after a reset, only remembers the page. Nothing is
		// queued until the next call supplies the page that follows.
		if(pageInfo == null){
			pageInfo = new PageVisitInfo();
			pageInfo.time = System.currentTimeMillis();
			pageInfo.id = pageID;
			pageInfo.name = pageName;
			pageInfo.selfDefine = selfDefine;
		}
		else{
			dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_VISIT_ROAD;
			dataInfo.id = System.currentTimeMillis();
			//计算页面停留的时长
			long duration  = System.currentTimeMillis() - pageInfo.time;
			dataInfo.data = DataStatisticsDataAssemble.assembleVisitRoadData(context,
					pageInfo.time, pageInfo.name, pageInfo.id, duration, pageInfo.selfDefine,uuid);
			DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
			// The new page becomes the cache and is timed from now.
			pageInfo.time = System.currentTimeMillis();
			pageInfo.id = pageID;
			pageInfo.name = pageName;
			pageInfo.selfDefine = selfDefine;
		}
		// A null pageName still flushes the previous page but then clears the cache, so the next
		// call starts over and queues no record. A null call when nothing is cached queues
		// nothing.
		if(pageName == null){
			pageInfo = null;
		}
	}
	
	
	
	
	/**
	 * 提交自定义事件数据
	 * @param eventType 事件类型
	 * @param eventName 事件名称
	 * @param selfDefine 自定义事件信息
	 **/
	public void commitEvent(int eventType, String eventName, String selfDefine){
		//存储自定义事件信息
		DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
		dataInfo.type = DataStatisticsConstantDefine.SDK_DATA_TYPE_EVENT;
		dataInfo.id = System.currentTimeMillis();
		dataInfo.data = DataStatisticsDataAssemble.assembleEventData(context,
				eventType, eventName, selfDefine);
		DataStatisticsManager.getInstance(context).addStatisticData(dataInfo);
	}
	
	public void exit(Context context){
		//计算本次在线时长
		long duration  = System.currentTimeMillis() - initTime;
		// A non-positive difference, such as after the clock is set back, queues no exit record,
		// but the service is still started.
		if(duration > 0l){
			commitExitDurationInfo(context, duration);
		}
		//启动上报服务
		this.startService(context);
	}
	
	public void startService(Context context){
		// Explicit intent for StaticBackgroundService; its onStartCommand schedules the upload
		// timer.
		Intent it = new Intent(context,StaticBackgroundService.class);
		context.startService(it);
	}
}
