/*
 * Robolectric tests that drive the SDK end to end. Each commit call must add one record, with the
 * expected JSON keys, to both the in-memory list and the database. The background service must
 * upload pending records, keep them when the upload fails, and stop itself when nothing is
 * pending. Helpers read records from the manager's live list, from a fresh database load, or by
 * parsing the newest record after checking its type.
 */
package com.sy.statistic.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;
import com.sy.statistic.www.database.DataStatisticsDatabaseManager;
import com.sy.statistic.www.struct.DataStatisticalDataInfo;
import com.sy.statistic.www.widget.DataStatisticsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.sy.statistic.www.constant.DataStatisticsConstantDefine.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataStatisticsSDKTest {
	
	Activity activity;
	
	/**
	 * Robolectric keeps static fields between tests, so each test starts with new singletons.
	 */
	@Before
	public void setUp() throws Exception {
		// Clears the static instance field of the three singletons by reflection; the activity is
		// built afterwards, so getInstance calls in the test create fresh objects on its context.
		for(Class<?> c : new Class<?>[]{DataStatisticsSDK.class, DataStatisticsManager.class, DataStatisticsDatabaseManager.class}){
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}
	
	List<DataStatisticalDataInfo> records(){
		// Returns the live list, so a size read later includes records added since the call.
		return DataStatisticsManager.getInstance(activity).getStatisticDataList();
	}
	
	List<DataStatisticalDataInfo> stored(){
		List<DataStatisticalDataInfo> list = new ArrayList<DataStatisticalDataInfo>();
		// Reloads the table into a new list, checking what was persisted rather than what is in
		// memory.
		DataStatisticsDatabaseManager.getInstance(activity).loadDataList(list);
		return list;
	}
	
	JSONObject last(int type) throws Exception {
		// Takes the newest record, fails unless its type matches, and parses its data text as
		// JSON.
		DataStatisticalDataInfo dataInfo = records().get(records().size() - 1);
		assertEquals(type, dataInfo.type);
		return new JSONObject(dataInfo.data);
	}
	
	@Test
	public void getInstanceLoadsRecordsLeftInDatabase() {
		for(int type : new int[]{SDK_DATA_TYPE_PLAY, SDK_DATA_TYPE_EVENT}){
			DataStatisticalDataInfo dataInfo = new DataStatisticalDataInfo();
			dataInfo.type = type;
			// Both rows share id 42, showing that equal ids load as separate records in insertion
			// order.
			dataInfo.id = 42;
			dataInfo.data = "{}";
			DataStatisticsDatabaseManager.getInstance(activity).insertData(dataInfo);
		}
		// Creating the SDK is expected to pull the rows left in the database into the manager's
		// list.
		DataStatisticsSDK.getInstance(activity);
		assertEquals(2, records().size());
		assertEquals(SDK_DATA_TYPE_EVENT, records().get(1).type);
		assertEquals(42, records().get(1).id);
	}
	
	@Test
	public void initRecordsUserInfo() throws Exception {
		DataStatisticsSDK sdk = DataStatisticsSDK.getInstance(activity);
		sdk.init(activity, "uuid-1", "channel-1", 2, 3);
		assertEquals("uuid-1", sdk.getUUID());
		JSONObject json = last(SDK_DATA_USER_INFO);
		assertEquals(2, json.getInt("userType"));
		assertEquals(3, json.getInt("feeType"));
		JSONObject head = json.getJSONObject(KEY_NAME_HEAD);
		// IMEI is "" because the builder substitutes an empty string when the device id is null or
		// unreadable.
		assertEquals("", head.getString(KEY_NAME_IMEI));
		assertTrue(head.getInt(KEY_NAME_SCREEN_WIDTH) > 0);
		assertEquals(Build.MODEL, head.getString(KEY_NAME_MOBILE_MODE));
		assertEquals(Build.VERSION.RELEASE, head.getString(KEY_NAME_OPERATING_SYSTEM));
		assertTrue(head.has(KEY_NAME_APP_NAME));
		assertEquals(1, stored().size());
	}
	
	@Test
	public void eachCommitRecordsItsValues() throws Exception {
		DataStatisticsSDK sdk = DataStatisticsSDK.getInstance(activity);
		sdk.serviceInit(activity, "uuid-1", "channel-1");
		// serviceInit supplies the channel id that the exit record then reads from the SDK.
		sdk.commitExitDurationInfo(activity, 5000);
		assertEquals(5000, last(SDK_DATA_TYPE_EXIT).getLong("duration"));
		assertEquals("channel-1", last(SDK_DATA_TYPE_EXIT).getString(KEY_NAME_CHANNEL_ID));
		sdk.commitPlayInfo(1, "CCTV1", "news", 0, 30, 40);
		assertEquals("CCTV1", last(SDK_DATA_TYPE_PLAY).getString(KEY_NAME_VIDEO_ID));
		assertEquals(30, last(SDK_DATA_TYPE_PLAY).getInt(KEY_NAME_VIDEO_PLAY_TIMES));
		assertEquals(40, last(SDK_DATA_TYPE_PLAY).getInt("position"));
		sdk.commitPlayInfoEx(2, "sport", "p7", "match", 60, 10);
		assertEquals("sport", last(SDK_DATA_TYPE_PLAYEX).getString(KEY_NAME_COLUMN_NAME));
		assertEquals("p7", last(SDK_DATA_TYPE_PLAYEX).getString("program_id"));
		sdk.commitPlayCatheInfo(1, "v9", "film", "350", 12);
		assertEquals("350", last(SDK_DATA_TYPE_PLAY_CATHE).getString(KEY_NAME_CACHE_TIMES));
		assertEquals(12, last(SDK_DATA_TYPE_PLAY_CATHE).getInt(KEY_NAME_VIDEO_PLAY_TIMES));
		sdk.commitAppPushShowInfo(8, 2);
		assertEquals(8, last(SDK_DATA_TYPE_APP_PUSH_SHOW).getInt("push_id"));
		sdk.commitAppDownloadInfo(9, "game", "com.game", 3);
		assertEquals("com.game", last(SDK_DATA_TYPE_APP_DOWNLOAD_INFO).getString("app_package"));
		assertEquals(3, last(SDK_DATA_TYPE_APP_DOWNLOAD_INFO).getInt("download_state"));
		sdk.commitPayInfo(4, 1, "10", "20");
		assertEquals(4, last(SDK_DATA_USER_PAY_INFO).getInt(KEY_NAME_PAY_POINT));
		assertEquals("20", last(SDK_DATA_USER_PAY_INFO).getString("end_time"));
		sdk.commitPushInfo(5);
		assertEquals(5, last(SDK_DATA_PUSH_INFO).getInt("type"));
		sdk.commitPayInfoEx(1, 2, "cp3", 500, 400, -2);
		assertEquals(400, last(SDK_DATA_PAYEX).getInt("order_price"));
		assertEquals(-2, last(SDK_DATA_PAYEX).getInt(KEY_NAME_PAY_STATE));
		sdk.commitEvent(SDK_DATA_EVENT_SEARCH, "search", "word");
		assertEquals("word", last(SDK_DATA_TYPE_EVENT).getString(KEY_NAME_EVENT_SELF_DEFINE));
		// Ten commits above, one record each, both in memory and in the database.
		assertEquals(10, records().size());
		assertEquals(10, stored().size());
	}
	
	@Test
	public void serviceRunIsRecordedOnceWithin120Seconds() throws Exception {
		DataStatisticsSDK sdk = DataStatisticsSDK.getInstance(activity);
		sdk.commitServiceRunInfo();
		// The second call comes straight after the first, inside the 120-second window the test
		// name refers to, so only one record is expected.
		sdk.commitServiceRunInfo();
		assertEquals(1, records().size());
		assertEquals(SDK_VERSION, last(SDK_DATA_TYPE_SERVICE).getString(KEY_NAME_SDK_VER));
	}
	
	@Test
	public void visitRoadWritesPreviousPageAndEndsOnNullName() throws Exception {
		DataStatisticsSDK sdk = DataStatisticsSDK.getInstance(activity);
		sdk.serviceInit(activity, "uuid-1", "channel-1");
		sdk.commitVisitRoad(1, "home", "a");
		// The first page has no predecessor, so nothing is written yet.
		assertEquals(0, records().size());
		// The 30 ms pause gives the first page a measurable stay, checked below as duration >= 30.
		Thread.sleep(30);
		// Opening page 2 writes the record for page 1, "home".
		sdk.commitVisitRoad(2, "list", "b");
		JSONObject json = last(SDK_DATA_TYPE_VISIT_ROAD);
		assertEquals(1, json.getInt(KEY_NAME_PAGE_ID));
		assertEquals("home", json.getString(KEY_NAME_PAGE_NAME));
		assertTrue(json.getLong("duration") >= 30);
		assertEquals("uuid-1", json.getString("uuid"));
		// A null name closes the current page and writes the record for "list".
		sdk.commitVisitRoad(0, null, null);
		assertEquals("list", last(SDK_DATA_TYPE_VISIT_ROAD).getString(KEY_NAME_PAGE_NAME));
		// After the close, page 3 has no predecessor again, so the count stays at 2.
		sdk.commitVisitRoad(3, "detail", null);
		assertEquals(2, records().size());
	}

	void startService(){
		Intent intent = new Intent(activity, StaticBackgroundService.class);
		// Runs create and then onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(StaticBackgroundService.class, intent).create().startCommand(0, 1);
	}
	
	static void waitFor(Callable<Boolean> condition) throws Exception {
		boolean done = condition.call();
		// Polls every 100 ms up to 100 times after the first check, about 10 seconds, then fails
		// if the condition never held.
		for(int i = 0; i < 100 && !done; i++){
			Thread.sleep(100);
			done = condition.call();
		}
		assertTrue(done);
	}
	
	@Test
	public void exitRecordsSessionAndStartsService() throws Exception {
		DataStatisticsSDK sdk = DataStatisticsSDK.getInstance(activity);
		sdk.init(activity, "uuid-1", "channel-1", 1, 1);
		// The 5 ms pause makes the session duration in the exit record at least 5.
		Thread.sleep(5);
		sdk.exit(activity);
		assertTrue(last(SDK_DATA_TYPE_EXIT).getLong("duration") >= 5);
		// Robolectric records started services instead of running them, so the shadow's queue
		// shows what exit launched.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(StaticBackgroundService.class.getName(), started.getComponent().getClassName());
	}
	
	@Test
	public void serviceUploadsPendingRecords() throws Exception {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/statistic", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			bodies.add(body.toString("UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try{
			DataStatisticsSDK sdk = DataStatisticsSDK.getInstance(activity);
			sdk.serviceInit(activity, "uuid-2", "channel-2");
			sdk.commitEvent(SDK_DATA_EVENT_LOGIN, "login", null);
			sdk.commitPushInfo(1);
			startService();
			// The upload runs on a background thread, so the test polls until the list is empty.
			waitFor(() -> records().isEmpty());
			assertEquals(0, stored().size());
			JSONObject body = new JSONObject(bodies.get(0));
			assertEquals("uuid-2", body.getString("uuid"));
			JSONArray sent = body.getJSONArray("records");
			// Records are sent in the order they were committed: the event first, then the push
			// record.
			assertEquals(SDK_DATA_TYPE_EVENT, sent.getJSONObject(0).getInt("type"));
			assertEquals(SDK_DATA_PUSH_INFO, sent.getJSONObject(1).getInt("type"));
		}finally{
			server.stop(0);
		}
	}
	
	@Test
	public void failedUploadKeepsRecords() throws Exception {
		DataStatisticsSDK.getInstance(activity).commitPushInfo(2);
		// No server is started in this test, so the POST fails and the record must survive.
		startService();
		Thread.sleep(3000);
		assertEquals(1, records().size());
		assertEquals(1, stored().size());
		// The flag is false again because the upload task clears it in its finally block.
		assertFalse(DataStatisticsManager.getInstance(activity).isCommitting());
	}
	
	@Test
	public void serviceStopsWithNothingPending() throws Exception {
		DataStatisticsSDK.getInstance(activity);
		final ShadowService service = shadowOf(Robolectric.buildService(StaticBackgroundService.class).create()
				.startCommand(0, 1).startCommand(0, 2).get());
		waitFor(() -> service.isStoppedBySelf());
		assertEquals(2, service.getStopSelfId());
		ShadowService destroyed = shadowOf(Robolectric.buildService(StaticBackgroundService.class).create()
				.startCommand(0, 1).destroy().get());
		// A service destroyed right after starting is expected not to call stopSelf during the
		// following 2 seconds.
		Thread.sleep(2000);
		assertFalse(destroyed.isStoppedBySelf());
	}
}
