/*
 * Every test runs once per row of tanks(): a Tank activity, a subclass of it with a reachable
 * custom function, and its matching service class. @Before builds and starts a fresh activity, and
 * starting it sets up GameAPI. @After clears the static tuType and the log, so no test sees
 * another's output. responses, await and sdk turn the log into assertions, and initSdk gives login
 * and logout tests an initialised SDK.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.RActivityDelegate;
import com.cyverex.gameapi.util.RayMetaUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job of the game, started from a Tank activity as the program joins it. What the game was
 * told is read from the Lua bridge's log, what the SDK was told from the SDK stand-in's log.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TankTest {

	/**
	 * Overrides the public onMarketForLogin(JSONObject) that request 20 finds by reflection, and
	 * keeps its argument in login so the test can read it.
	 */
	public static class HookedTank extends Tank {
		JSONObject login;

		@Override
		public void onMarketForLogin(JSONObject _data) {
			login = _data;
		}
	}

	public static class HookedBaiduTank extends com.dorvovio.hjqx.ewan.baidu.Tank {
		JSONObject login;

		@Override
		public void onMarketForLogin(JSONObject _data) {
			login = _data;
		}
	}

	/**
	 * {0} names each run by its Tank class; the order within each row matches the constructor's
	 * parameters.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> tanks() {
		return Arrays.asList(
				new Object[] {com.dorvovio.hjqx.ewan.baidu.Tank.class, HookedBaiduTank.class,
						com.dorvovio.hjqx.ewan.baidu.AndroidEwantestService.class},
				new Object[] {Tank.class, HookedTank.class, AndroidEwantestService.class});
	}

	/**
	 * Role data for request 15; its fields reappear in the SDK log as serverId=3 serverName=East
	 * roleId=r42 roleName=Hero roleLevel=7.
	 */
	private static final String ROLE =
			"{\"username\":\"Hero\",\"userlv\":\"7\",\"zoneid\":\"3\",\"gameid\":\"r42\",\"zonename\":\"East\"}";

	private final Class<? extends RCocos2dxActivity> tankClass;
	private final Class<? extends RCocos2dxActivity> hookedClass;
	private final Class<? extends PlatformService> ewantestClass;
	private ActivityController<? extends RCocos2dxActivity> controller;
	private RCocos2dxActivity tank;

	public TankTest(Class<? extends RCocos2dxActivity> tankClass,
			Class<? extends RCocos2dxActivity> hookedClass, Class<? extends PlatformService> ewantestClass) {
		this.tankClass = tankClass;
		this.hookedClass = hookedClass;
		this.ewantestClass = ewantestClass;
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(tankClass).setup();
		tank = controller.get();
	}

	@After
	public void reset() {
		// tuType is static and outlives the activity, so without this a test that sets it would
		// change the prices in later tests.
		GameAPI.tuType = false;
		ShadowLog.reset();
	}

	/** The data of each response with this code that the game received. */
	private static List<JSONObject> responses(int code) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// The bridge logs "onPlatformResponse " followed by the JSON. The function name has no
			// space, so everything after the first space parses, e.g. {"code":13,"data":{...}}. A
			// response without data adds null.
			JSONObject response = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
			if (response.getInt("code") == code) {
				found.add(response.optJSONObject("data"));
			}
		}
		return found;
	}

	/** Waits for responses sent from the services' timers and the UI thread. */
	private static List<JSONObject> await(int code, int count) throws Exception {
		// At most 50 rounds of 100 ms, about 5 s: the sleep lets timer threads run, and idle runs
		// tasks posted to the main looper. It returns what it found even when short of count, so
		// callers' size checks fail instead of hanging.
		for (int i = 0; i < 50 && responses(code).size() < count; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return responses(code);
	}

	/** The SDK calls that begin with this name. */
	private static List<String> sdk(String call) {
		List<String> found = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperPlatform")) {
			// A prefix match, since each line carries arguments after the call name, as in
			// "onActivityResult 5 -1".
			if (item.msg.startsWith(call)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	private static void initSdk() throws Exception {
		// Request 10 starts the SDK's init; its result arrives later as response 19.
		GameAPI.apiCall(10, "", null);
		await(19, 1);
	}

	@Test
	public void startSetsUpTheServiceAndTheSdk() {
		assertEquals("EW_", GameAPI.apiCall(1, "", null));
		assertEquals(Arrays.asList("onCreate " + tankClass.getName()), sdk("onCreate"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertTrue(item.msg, item.type < Log.ERROR);
		}
		assertNull(RayMetaUtil.getMetaValue(tank, "NoSuchKey", "int"));
	}

	@Test
	public void loadEndInitialisesTheSdkWithTheMetaData() throws Exception {
		assertEquals("", GameAPI.apiCall(10, "", null));
		// The init result is not sent during apiCall itself; it only shows up once await lets the
		// timer and the looper run.
		assertTrue(responses(19).isEmpty());
		assertEquals(1, await(19, 1).size());
		assertEquals(Arrays.asList("init appId=10001 signKey=local-sign-key packetId=1"), sdk("init"));
		// Removing SignKey from the meta-data and starting a new activity makes the SDK reject
		// init, which is reported as the second response 19 with status 1.
		shadowOf(tank.getPackageManager()).getInternalMutablePackageInfo(tank.getPackageName())
				.applicationInfo.metaData.remove("SignKey");
		Robolectric.buildActivity(tankClass).setup();
		GameAPI.apiCall(10, "", null);
		assertEquals(1, await(19, 2).get(1).getInt("status"));
	}

	@Test
	public void loginGivesTheGameTheSdkUser() throws Exception {
		initSdk();
		List<JSONObject> heard = new ArrayList<>();
		// The listener receives the same reply as Lua, checked by comparing string forms.
		GameAPI.apiCall(13, "", (code, data) -> heard.add(data));
		JSONObject reply = responses(13).get(0);
		assertEquals(0, reply.getInt("status"));
		JSONObject user = reply.getJSONObject("data");
		for (String key : new String[] {"token", "openid", "username", "gamesign"}) {
			assertFalse(key, user.getString(key).isEmpty());
		}
		// type, statement and nick are fixed by the service; nick repeats the "EW_" prefix from
		// request 1.
		assertEquals("4", user.getString("type"));
		assertEquals(1, user.getInt("statement"));
		assertEquals("EW_", user.getString("nick"));
		assertEquals(reply.toString(), heard.get(0).toString());
	}

	@Test
	public void loginBeforeInitFails() throws Exception {
		GameAPI.apiCall(13, "", null);
		// Without init the service answers status 1 with no user and never reaches the SDK's
		// login.
		assertEquals(1, responses(13).get(0).getInt("status"));
		assertFalse(responses(13).get(0).has("data"));
		assertTrue(sdk("login").isEmpty());
	}

	@Test
	public void roleEventsReachTheSdk() {
		GameAPI.apiCall(15, ROLE, null);
		GameAPI.apiCall(16, "{\"userlv\":\"8\"}", null);
		GameAPI.apiCall(17, "", null);
		// Request 15 reports dataType 1 at level 7, 16 reports dataType 3 at level 8, and 17 sends
		// dataType 2 with the stored role at level 8, so the service keeps the role between calls.
		String role = " serverId=3 serverName=East roleId=r42 roleName=Hero roleLevel=";
		assertEquals(Arrays.asList("collectData dataType=1" + role + "7 extend=",
				"collectData dataType=3" + role + "8 extend=", "collectData dataType=2" + role + "8 extend="),
				sdk("collectData"));
	}

	@Test
	public void purchaseAsksTheSdkForThePrice() {
		String item = "{\"zoneid\":\"3\",\"goldnum\":60,\"totalprice\":6}";
		// A purchase answers "" at once. The SDK gets price 6.0 first, then 600.0 with tuType set.
		// Each order starts with zone and gold, "3_60_", but the two orders end differently.
		assertEquals("", GameAPI.apiCall(12, item, null));
		GameAPI.tuType = true;
		GameAPI.apiCall(12, item, null);
		List<String> pays = sdk("pay");
		assertTrue(pays.get(0), pays.get(0).startsWith("pay price=6.0 serverId=3 productName=\u91d1\u5e01 productNumber=60 order=3_60_"));
		assertTrue(pays.get(1), pays.get(1).startsWith("pay price=600.0 serverId=3"));
		String order = pays.get(0).substring(pays.get(0).indexOf("order="));
		assertNotEquals(order, pays.get(1).substring(pays.get(1).indexOf("order=")));
	}

	@Test
	public void logoutSwitchesAccountOncePerGameLogin() throws Exception {
		initSdk();
		GameAPI.apiCall(13, "", null);
		// After login the first logout switches account and sends 9010; a second logout before the
		// next request 15 does not switch again.
		GameAPI.apiCall(11, "", null);
		assertEquals(1, await(9010, 1).size());
		GameAPI.apiCall(11, "", null);
		assertEquals(1, sdk("switchAccount").size());
		GameAPI.apiCall(15, ROLE, null);
		GameAPI.apiCall(11, "", null);
		assertEquals(2, await(9010, 2).size());
	}

	@Test
	public void backKeyAsksTheGameForItsExitDialog() throws Exception {
		// The back key is consumed and goes to SDK logout, whose exit-dialog callback reaches the
		// game as 9998.
		assertTrue(tank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, sdk("logout").size());
		assertEquals(1, responses(9998).size());
	}

	@Test
	public void forceUpdateOpensTheUpdateUrl() {
		GameAPI.apiCall(18, "{\"updateUrl\":\"https://example.com/tank.apk\"}", null);
		Intent update = shadowOf(tank).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("https://example.com/tank.apk", update.getDataString());
		// Without updateUrl the service opens the market page for the app's package instead.
		GameAPI.apiCall(18, "", null);
		assertEquals("market://details?id=com.dorvovio.hjqx.ewan", shadowOf(tank).getNextStartedActivity().getDataString());
	}

	@Test
	public void lifecycleReachesTheSdkAndTheDelegate() throws Exception {
		List<String> delegated = new ArrayList<>();
		tank.rActivityDelegate = new RActivityDelegate() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				delegated.add(requestCode + " " + resultCode);
			}

			@Override
			public void onSaveInstanceState(Bundle savedInstanceState) {
			}
		};
		ShadowLog.reset();
		controller.pause().stop().restart().resume().newIntent(new Intent("tank.OPEN"));
		tank.onActivityResult(5, Activity.RESULT_OK, null);
		for (String call : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent"}) {
			assertEquals(call, 1, sdk(call).size());
		}
		// RESULT_OK is -1, so the delegate and the SDK both see "5 -1".
		assertEquals(Arrays.asList("5 -1"), delegated);
		assertEquals(Arrays.asList("onActivityResult 5 -1"), sdk("onActivityResult"));
		// Response 9003 is only seen after the main looper's clock moves on by 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, responses(9003).size());
	}

	@Test
	public void windowEventsReachTheGame() throws Exception {
		assertFalse(responses(9996).isEmpty());
		tank.onWindowFocusChanged(false);
		assertFalse(responses(9997).get(responses(9997).size() - 1).getBoolean("hasFocus"));
		tank.onRequestPermissionsResult(7, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		JSONObject permissions = responses(9995).get(0);
		assertEquals(7, permissions.getInt("requestCode"));
		// GRANTED maps to true and DENIED to false, keyed by the full permission name.
		assertEquals("{\"android.permission.CAMERA\":true,\"android.permission.RECORD_AUDIO\":false}",
				permissions.getJSONObject("granted").toString());
	}

	@Test
	public void savedStateKeepsTuType() {
		GameAPI.tuType = true;
		Bundle saved = new Bundle();
		// The saved bundle carries tuType, so a new activity created from it restores true after
		// the field was cleared.
		controller.saveInstanceState(saved);
		GameAPI.tuType = false;
		Robolectric.buildActivity(tankClass).setup(saved);
		assertTrue(GameAPI.tuType);
	}

	@Test
	public void customFunctionReachesTheActivityHook() throws Exception {
		// Building this activity makes it the target of request 20. login is read by reflection
		// because the class is known only as a Class value.
		RCocos2dxActivity hooked = Robolectric.buildActivity(hookedClass).setup().get();
		assertEquals("", GameAPI.apiCall(20, "{\"name\":\"onMarketForLogin\",\"data\":{\"uid\":\"u1\"}}", null));
		assertEquals("u1", ((JSONObject) hookedClass.getDeclaredField("login").get(hooked)).getString("uid"));
	}

	@Test
	public void unknownRequestsAnswerNothing() throws Exception {
		assertEquals("", GameAPI.apiCall(99, "", null));
		// Malformed JSON stops in apiCall, so no response 13 is sent; an unknown hook is only
		// logged.
		assertEquals("", GameAPI.apiCall(13, "not json", null));
		assertEquals("", GameAPI.apiCall(20, "{\"name\":\"noSuchHook\",\"data\":{}}", null));
		assertTrue(responses(13).isEmpty());
	}

	@Test
	public void ewantestServiceExitAsksForTheGameDialog() throws Exception {
		// Swaps in a fresh instance of the row's service class directly. Its exit asks the game
		// for the dialog as 9998 without calling SDK logout.
		GameAPI.setup(tank, ewantestClass.getDeclaredConstructor().newInstance(), null);
		GameAPI.apiCall(14, "", null);
		assertEquals(1, responses(9998).size());
		assertTrue(sdk("logout").isEmpty());
	}
}
