/*
 * Turns the values for each kind of record into a flat JSON string, mostly by passing alternating
 * keys and values to assemble. The user-info builder differs: it first reads device, screen and
 * package details from the Context into a nested head object. Int and long arguments are boxed and
 * written as JSON numbers, while a null String argument leaves its key out, so a missing optional
 * value appears as an absent key rather than a null.
 */
package com.sy.statistic.www.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sy.statistic.www.DataStatisticsSDK;

import org.json.JSONException;
import org.json.JSONObject;

import static com.sy.statistic.www.constant.DataStatisticsConstantDefine.*;

/**
 * 把每种记录的数据组装成JSON文本，Key值见DataStatisticsConstantDefine，没有定义Key值的数据以参数名为Key
 **/
public class DataStatisticsDataAssemble {
	
	/**
	 * 用户信息：设备信息、用户类型和计费类型
	 **/
	public static String assembleUserInfo(Context context, int userType, int feeType){
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Both start as "", so a SecurityException from either call leaves an empty string rather
		// than a null.
		String imei = "";
		String imsi = "";
		try{
			imei = telephony.getDeviceId();
			imsi = telephony.getSubscriberId();
		}catch(SecurityException e){
			//没有读取手机状态的权限
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		PackageManager packageManager = context.getPackageManager();
		String appVer = "";
		try{
			appVer = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		}catch(PackageManager.NameNotFoundException e){
		}
		JSONObject head = new JSONObject();
		try{
			// Null ids are turned into "" so these keys always appear in head, since a null value
			// would drop them.
			head.put(KEY_NAME_IMEI, imei == null ? "" : imei)
				.put(KEY_NAME_IMSI, imsi == null ? "" : imsi)
				.put(KEY_NAME_SCREEN_WIDTH, metrics.widthPixels)
				.put(KEY_NAME_SCREEN_HEIGHT, metrics.heightPixels)
				.put(KEY_NAME_MOBILE_MODE, Build.MODEL)
				.put(KEY_NAME_OPERATING_SYSTEM, Build.VERSION.RELEASE)
				.put(KEY_NAME_APP_NAME, packageManager.getApplicationLabel(context.getApplicationInfo()).toString())
				.put(KEY_NAME_APP_VER, appVer);
		}catch(JSONException e){
		}
		// The head object sits under KEY_NAME_HEAD, with userType and feeType beside it at the top
		// level.
		return assemble(KEY_NAME_HEAD, head, "userType", userType, "feeType", feeType);
	}
	
	/**
	 * 退出信息：本次在线时长
	 **/
	public static String assembleExitData(Context context, long duration){
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The channel id comes from the SDK singleton and the time is in milliseconds; if
		// getChannelID returns null, the channel key is left out.
		return assemble(KEY_NAME_SDK_VER, SDK_VERSION,
				KEY_NAME_OPERATER, telephony.getNetworkOperatorName(),
				KEY_NAME_CHANNEL_ID, DataStatisticsSDK.getInstance(context).getChannelID(),
				KEY_NAME_TIME, System.currentTimeMillis(),
				"duration", duration);
	}
	
	public static String assemblePlayInfoData(Context context, int program_type, String video_id, String video_name,
			int play_type, int duration, int position){
		// The duration argument is stored under KEY_NAME_VIDEO_PLAY_TIMES, not under a "duration"
		// key.
		return assemble("program_type", program_type, KEY_NAME_VIDEO_ID, video_id, KEY_NAME_VIDEO_NAME, video_name,
				"play_type", play_type, KEY_NAME_VIDEO_PLAY_TIMES, duration, "position", position);
	}
	
	public static String assemblePlayExInfoData(Context context, int program_type, String column_name, String program_id,
			String program_name, int duration, int position){
		return assemble("program_type", program_type, KEY_NAME_COLUMN_NAME, column_name, "program_id", program_id,
				"program_name", program_name, KEY_NAME_VIDEO_PLAY_TIMES, duration, "position", position);
	}
	
	public static String assemblePlayCatheInfoData(Context context, int program_type, String video_id, String video_name,
			String time, int duration){
		// The time string goes under KEY_NAME_CACHE_TIMES, and duration goes under
		// KEY_NAME_VIDEO_PLAY_TIMES.
		return assemble("program_type", program_type, KEY_NAME_VIDEO_ID, video_id, KEY_NAME_VIDEO_NAME, video_name,
				KEY_NAME_CACHE_TIMES, time, KEY_NAME_VIDEO_PLAY_TIMES, duration);
	}
	
	public static String assembleAppPushShowInfo(Context context, int push_id, int push_type){
		return assemble("push_id", push_id, "push_type", push_type);
	}
	
	public static String assembleAppDownloadInfo(Context context, int app_push_id, String app_name, String app_package,
			int download_state){
		return assemble("app_push_id", app_push_id, KEY_NAME_APP_NAME, app_name, "app_package", app_package,
				"download_state", download_state);
	}
	
	/**
	 * 服务运行信息：SDK版本、联网方式和时间
	 **/
	public static String assembleServiceRunData(Context context){
		// getActiveNetworkInfo returns null when no network is active, which becomes an empty type
		// name rather than a missing key.
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return assemble(KEY_NAME_SDK_VER, SDK_VERSION,
				KEY_NAME_NET_TYPE, network == null ? "" : network.getTypeName(),
				KEY_NAME_TIME, System.currentTimeMillis());
	}
	
	public static String assemblePayInfoData(Context context, int pay_point, int pay_way, String start_time, String end_time){
		return assemble(KEY_NAME_PAY_POINT, pay_point, "pay_way", pay_way, "start_time", start_time, "end_time", end_time);
	}
	
	public static String assemblePushInfoData(Context context, int type){
		return assemble("type", type);
	}
	
	public static String assemblePayInfoDataEx(Context context, int pay_type, int pay_point, String pay_cpID,
			int request_price, int order_price, int pay_state){
		return assemble("pay_type", pay_type, KEY_NAME_PAY_POINT, pay_point, "pay_cpID", pay_cpID,
				"request_price", request_price, "order_price", order_price, KEY_NAME_PAY_STATE, pay_state);
	}
	
	/**
	 * 行为轨迹：页面、访问时间和停留时长
	 **/
	public static String assembleVisitRoadData(Context context, long time, String name, int id, long duration,
			String selfDefine, String uuid){
		// The page id and name come from the caller, and the uuid is passed in rather than read
		// from the SDK.
		return assemble(KEY_NAME_PAGE_ID, id, KEY_NAME_PAGE_NAME, name, KEY_NAME_TIME, time,
				"duration", duration, "selfDefine", selfDefine, "uuid", uuid);
	}
	
	public static String assembleEventData(Context context, int eventType, String eventName, String selfDefine){
		return assemble(KEY_NAME_EVENT_TYPE, eventType, KEY_NAME_EVENT_NAME, eventName, KEY_NAME_EVENT_SELF_DEFINE, selfDefine);
	}
	
	/**
	 * 按Key、值、Key、值……的顺序组装JSON，值为null的Key不输出
	 **/
	private static String assemble(Object... keyValues){
		JSONObject json = new JSONObject();
		try{
			// Steps two at a time: index i holds the key and i + 1 its value, e.g. ("a", 1, "b",
			// null) yields {"a":1}. A JSONException stops the loop, and the pairs put before it
			// are still returned.
			for(int i = 0; i < keyValues.length; i += 2){
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
		}catch(JSONException e){
		}
		return json.toString();
	}
}
