/*
 * Joins the game, its activity and the platform service. The game's requests come in through
 * apiCall and go to the service set up here; every response goes back to the game's Lua side,
 * and to the caller's listener when one is given. Activity events are passed on to the service.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here is static and shared by the whole process: setup must run before apiCall or any
 * lifecycle call, since each of them dereferences service.
 */
public class GameAPI {

	/** 为 true 时平台价格乘以 100 */
	public static boolean tuType = false;

	/**
	 * Package-private so that PlatformService.getCurrentActivity can read the activity given to
	 * setup.
	 */
	static Activity activity;
	private static PlatformService service;
	/**
	 * Set only by initCustomFunctions and read only for request 20; it need not be the same object
	 * as activity.
	 */
	private static Activity customActivity;

	// 游戏 Lua 端接收所有回调的全局函数
	private static final String LUA_RESPONSE_FUNCTION = "onPlatformResponse";

	public static void setup(Activity _activity, PlatformService _service, ActionListener listener)
	{
		activity = _activity;
		service = _service;
		service.setup(_activity, listener);
	}

	/**
	 * 游戏的唯一入口：data 为 JSON 文本（"" 即空对象），返回平台服务的结果；未知的请求返回 ""。
	 */
	public static String apiCall(int code, String data, ActionListener listener)
	{
		JSONObject obj;
		try {
			// An empty string becomes {} so requests without arguments still parse. Malformed JSON
			// returns "" before dispatch, so the service never sees it. A null data throws
			// NullPointerException.
			obj = new JSONObject(data.isEmpty() ? "{}" : data);
		} catch (JSONException e) {
			return "";
		}
		// Codes without a case, such as 19 or 99, fall through to "".
		switch (code)
		{
		case 1: return service.getPlatformPrefix();
		case 2: return service.getChannelID();
		case 10: return service.getLoadEnd(obj);
		case 11: return service.logout(obj, listener);
		case 12: return service.purchase(new StoreItem(obj), listener);
		case 13: return service.login(obj, listener);
		case 14: return service.onExit(obj, listener);
		case 15: return service.gameLoginCallback(obj);
		case 16: return service.getRayUserLvUp(obj);
		case 17: return service.getRayNoviceGuideEnd();
		case 18: return service.forceUpdateApp(obj, listener);
		// Example: {"name":"onMarketForLogin","data":{"uid":"u1"}} calls
		// customActivity.onMarketForLogin with {"uid":"u1"}; a missing data key passes null.
		case 20: return callCustomFunction(obj.optString("name"), obj.optJSONObject("data"));
		}
		return "";
	}

	// 自定义函数：调用 activity 上以 JSONObject 为参数的同名 public 方法
	private static String callCustomFunction(String name, JSONObject data)
	{
		try {
			// getMethod finds only public methods, inherited ones too, with exactly one JSONObject
			// parameter. A missing method and an exception thrown inside it both arrive as
			// ReflectiveOperationException and are only logged. customActivity must already be set
			// by initCustomFunctions.
			customActivity.getClass().getMethod(name, JSONObject.class).invoke(customActivity, data);
		} catch (ReflectiveOperationException e) {
			Log.w("GameAPI", "custom function " + name, e);
		}
		return "";
	}

	public static void outputResponse(int code, JSONObject data)
	{
		outputResponse(code, data, null);
	}

	public static void outputResponse(int code, JSONObject data, ActionListener listener)
	{
		// The game receives {"code":code,"data":data}; a null data leaves the data key out.
		JSONObject response = new JSONObject();
		try {
			response.put("code", code);
			response.put("data", data);
		} catch (JSONException e) {
			// Both keys are constants, so put cannot fail here; wrapping the exception keeps
			// callers free of checked exceptions.
			throw new IllegalStateException(e);
		}
		// Lua hears first, then the listener gets the same data object.
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_RESPONSE_FUNCTION, response.toString());
		if (listener != null) {
			listener.callback(code, data);
		}
	}

	public static void initCustomFunctions(Bundle savedInstanceState, Activity _activity)
	{
		customActivity = _activity;
		if (savedInstanceState != null) {
			// A bundle without the key keeps the current value.
			tuType = savedInstanceState.getBoolean("tuType", tuType);
		}
	}

	public static void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putBoolean("tuType", tuType);
	}

	/**
	 * The String results of these lifecycle calls on the service are discarded.
	 */
	public static void onGamePause()
	{
		service.onGamePause();
	}

	public static void onGameResume()
	{
		service.onGameResume();
	}

	public static void onGameStart()
	{
		service.onGameStart();
	}

	public static void onGameStop()
	{
		service.onGameStop();
	}

	public static void onGameRestart()
	{
		service.onGameRestart();
	}

	public static void onGameNewIntent(Intent intent)
	{
		service.onGameNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		service.onActivityResult(requestCode, resultCode, data);
	}

	public static void onWindowFocusChanged(boolean hasFocus)
	{
		JSONObject data = new JSONObject();
		try {
			data.put("hasFocus", hasFocus);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// Focus changes go only to Lua, as response 9997.
		outputResponse(9997, data);
	}
}
