/*
 * Shared numeric codes and key-name strings for the statistics records. The record type codes 1 to
 * 13 are written into DataStatisticalDataInfo.type, each by exactly one DataStatisticsSDK method.
 * The event codes 1 to 7 form a separate set that reuses the same numbers, and DataStatisticsSDK
 * never reads them itself. The String constants are key names and fixed values for payload fields.
 * Renaming a constant is harmless, but changing a string's value changes the key under which the
 * field appears wherever it is used.
 */
package com.sy.statistic.www.constant;

/**
 *定义统计SDK中的常量
 **/
public class DataStatisticsConstantDefine {
	
	//此处定义上传的数据的Key值名称
	
	/**
	 * 数据类型定义
	 **/
	public 	static final 	int  SDK_DATA_TYPE_EXIT = 1;							//退出
	/**
	 * Queued by commitPlayInfo; commitPlayInfoEx uses 11 for its own payload layout.
	 */
	public 	static final	int SDK_DATA_TYPE_PLAY = 2;							//播放
		
	/**
	 * Queued by commitPlayCatheInfo.
	 */
	public 	static final	int SDK_DATA_TYPE_PLAY_CATHE = 3;					//缓存

	/**
	 * Queued by commitAppPushShowInfo.
	 */
	public 	static final	int SDK_DATA_TYPE_APP_PUSH_SHOW = 4;				//APP展示
	
	/**
	 * Queued by commitAppDownloadInfo.
	 */
	public 	static final	int SDK_DATA_TYPE_APP_DOWNLOAD_INFO = 5;		//APP下载信息
	
	/**
	 * Queued only by commitServiceRunInfo, and only when its time gap exceeds 120.
	 */
	public 	static final	int SDK_DATA_TYPE_SERVICE = 6;								//服务运行

	/**
	 * Queued by init, once for each call.
	 */
	public 	static final	int SDK_DATA_USER_INFO = 7;									//用户信息
	
	/**
	 * Queued by commitPayInfo, which carries the start and end time of the order.
	 */
	public 	static final	int SDK_DATA_USER_PAY_INFO = 8;						//用户支付信息

	/**
	 * Queued by commitPushInfo with its int type argument.
	 */
	public 	static final	int SDK_DATA_PUSH_INFO = 9;									//推送信息
	/**
	 * Queued by commitPayInfoEx, which carries prices in fen and a signed pay state.
	 */
	public 	static final	int SDK_DATA_PAYEX = 10;									//扩展支付信息
	
	/**
	 * Queued by commitPlayInfoEx, whose payload carries a column name instead of a play type.
	 */
	public 	static final	int SDK_DATA_TYPE_PLAYEX = 11;							//播放
	
	/**
	 * Queued by commitVisitRoad, once for each page left, so one fewer record than page calls in a
	 * trail.
	 */
	public 	static final	int SDK_DATA_TYPE_VISIT_ROAD = 12;						//行为轨迹
	
	/**
	 * Queued by commitEvent, which forwards its eventType argument as given into the payload.
	 */
	public 	static final	int SDK_DATA_TYPE_EVENT = 13;									//自定义事件
	
	/**
	 * 常见事件定义
	 **/
	public 	static final	int SDK_DATA_EVENT_SEARCH = 1;      					//搜索事件
	/**
	 * Event codes restart at 1 and share values with the record type codes. A bare 2 therefore
	 * means SHARE as an eventType but PLAY as a record type.
	 */
	public 	static final	int SDK_DATA_EVENT_SHARE = 2;      						//分享事件
	public 	static final	int SDK_DATA_EVENT_COLLECT = 3;						//收藏事件
	public 	static final	int SDK_DATA_EVENT_LOGIN = 4;							//登陆
	public 	static final	int SDK_DATA_EVENT_REGISTER = 5;						//注册
	public 	static final	int SDK_DATA_EVENT_RECOMMEND = 6;					//个性推荐
	
	/**
	 * DataStatisticsSDK reports session length as record type 1 from exit and does not use this
	 * code.
	 */
	public 	static final	int SDK_DATA_EVENT_ONLINE_DURATION	= 7;				//在线时长
	
	
	
	/**
	 * 退出 KEY
	 **/
	public static final String KEY_NAME_SDK_VER = "sdk_ver";  										//SDK版本号
	/**
	 * Value sent under the key named by KEY_NAME_SDK_VER.
	 */
	public static final String SDK_VERSION = "1.0";  										//SDK版本号的值
	public static final String SERVER_URL = "http://127.0.0.1:18080/statistic";  		//统计服务器上报地址
	
	public static final String KEY_NAME_OPERATER = "operater";  										//运营商
	public static final String KEY_NAME_CHANNEL_ID = "channel_id"; 										//产品渠道号
	public static final String KEY_NAME_SUB_CHANNEL_ID = "sub_channel_id"; 										//子产品渠道号
	public static final String KEY_NAME_TIME = "time";                    							//启动参数时间

	
	/**
	 * 启动参数KEY
	 **/
	public static final String KEY_NAME_HEAD = "head";  							//设备信息	
	public static final String KEY_NAME_ACCOUNT = "account"; 						//SDK自动获取账号
	public static final String KEY_NAME_IMEI = "imei";  							//IMEI
	public static final String KEY_NAME_IMSI = "imsi"; 								//IMSI
	public static final String KEY_NAME_SCREEN_WIDTH = "screen_width"; 				//屏幕宽度
	public static final String KEY_NAME_SCREEN_HEIGHT = "screen_height";  			//屏幕高度
	public static final String KEY_NAME_MOBILE_MODE = "mode";  						//手机型号
	public static final String KEY_NAME_OPERATING_SYSTEM = "system";  				//操作系统
	public static final String KEY_NAME_APP_NAME = "app_name"; 						//产品名称
	public static final String KEY_NAME_APP_VER = "app_ver"; 						//产品版本号
	public static final String KEY_NAME_LOGIN_NAME = "login_name"; 					//用户名
	public static final String KEY_NAME_LOGIN_PASSWORD = "login_password"; 			//用户密码


	/**
	 * Push展示KEY
	 **/
	public static final String KEY_NAME_NET_TYPE = "net_type";  									//联网方式
	public static final String KEY_NAME_BANNER_ID = "banner_id";  				//Banner ID
	public static final String KEY_NAME_BANNER_CLICK_TIMES = "banner_click_times";  				//Banner点击次数

	/**
	 * 页面KEY
	 **/
	public static final String KEY_NAME_PAGE_ID = "page_id";            //页面ID
	public static final String KEY_NAME_PAGE_NAME = "page_name";        //页面名称


	/**
	 * 播放KEY
	 **/
	public static final String KEY_NAME_COLUMN_NAME = "column_name"; 					//栏目名
	public static final String KEY_NAME_COLUMN_ID = "column_id";            				//栏目ID
	
	public static final String KEY_NAME_VIDEO_ID = "video_id";            				//视频ID
	public static final String KEY_NAME_VIDEO_NAME = "video_name";       				//视频名称
	
	/**
	 * The key string is "duration", not a name built from the constant's own name.
	 */
	public static final String KEY_NAME_VIDEO_PLAY_TIMES = "duration";         			//播放时长
	public static final String KEY_NAME_VIDEO_CLICK_TIMES = "video_click_time"; 	 	//点击时间
	public static final String KEY_NAME_CACHE_TIMES = "cache_times";        		//缓存时间


	/**
	 * 收藏KEY
	 **/
	public static final String KEY_NAME_COLLECT_CONTENT= "collect_content"; 		//收藏内容 (ID）
	public static final String KEY_NAME_COLLECT_TIMES= "collect_times";					//收藏次数

	/**
	 * 分享KEY
	 **/
	public static final String KEY_NAME_SHARE_TIMES= "share_times";							//分享次数
	public static final String KEY_NAME_SHARE_DES= "share_des";										//分享目标
	public static final String KEY_NAME_SHARE_CONTENT= "share_content"; 					//分享内容 (ID）

	/**
	 * 注册KEY
	 **/
	public static final String KEY_NAME_REGISTER_PHONENUM = "register_phonenum";		//注册手机号
	public static final String KEY_NAME_REGISTER_NICKNAME = "register_nickname";		//注册昵称
	public static final String KEY_NAME_REGISTER_NAME = "register_name";					//注册用户名
	public static final String KEY_NAME_REGISTER_PASSWORD = "register_password"; 	//注册密码
	public static final String KEY_NAME_REGISTER_SEX = "register_sex"; 						//性别
	public static final String KEY_NAME_REGISTER_AGE = "register_age"; 						//年龄
	public static final String KEY_NAME_REGISTER_EMAIL = "register_email"; 					//邮箱
	public static final String KEY_NAME_REGISTER_ADDRESS = "register_addr"; 			//地址
	

	/**
	 * 搜索KEY
	 **/
	public static final String KEY_NAME_SEARCH_KEY= "search_key";									//搜索词
	public static final String KEY_NAME_SEARCH_TIMES= "search_times";							//搜索次数




	/**
	 * 收费KEY
	 **/
	public static final String KEY_NAME_PAY_POINT = "pay_point";          			//计费点
	public static final String KEY_NAME_PAY_SP_CODE = "pay_sp_code";      			//支付sp编码
	/**
	 * The key string is "order_id", without the pay_ prefix that the other charge keys carry.
	 */
	public static final String KEY_NAME_PAY_ORDER_ID = "order_id";     				//订单号
	public static final String KEY_NAME_PAY_STATE = "pay_state";    					//支付状态
	public static final String KEY_NAME_PAY_PRICE = "pay_price"; 						//价格
	public static final String KEY_NAME_PAY_SUCCESS_PRICE = "pay_success_price"; //实际支付价格
	/**
	 * Key for an error code sent alongside the pay state keys above.
	 */
	public static final String KEY_NAME_PAY_ERROR_CODE = "pay_error_code"; 				//错误码

	/**
	 * 反馈KEY
	 **/
	public static final String KEY_NAME_SUGGEST_TYPE = "suggest_type";
	public static final String KEY_NAME_SUGGEST_PHONENUM= "suggest_phonenum";
	public static final String KEY_NAME_SUGGEST_NICKNAME= "suggest_nickname";
	public static final String KEY_NAME_SUGGEST_CONTENT= "suggest_content";

	/**
	 * 自定义事件
	 **/
	public static final String KEY_NAME_EVENT_TYPE= "event_type";                   //事件类型
	public static final String KEY_NAME_EVENT_NAME= "event_name";                   //事件名称
	public static final String KEY_NAME_EVENT_SELF_DEFINE= "event_self_define";     //自定义信息
}
