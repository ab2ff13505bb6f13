/*
 * Base of the platform services that GameAPI calls for the game. The platform calls do no
 * platform work here and answer ""; subclasses override what their SDK does. The format helpers
 * build the data that the services hand back to the game.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GameAPI.setup calls setup once with its activity and listener; subclasses must supply setup,
 * getChannelID and getPlatformPrefix. The four fields are never assigned in this class, so a
 * subclass fills the ones it uses.
 */
public abstract class PlatformService {

	protected Activity parent;
	protected Activity currentAct;
	protected ActionListener initListener;
	protected ActionListener loginListener;

	public abstract void setup(Activity _parentAct, ActionListener listener);

	public abstract String getChannelID();

	public abstract String getPlatformPrefix();

	/** 与 GameAPI 建立连接的 activity */
	public Activity getCurrentActivity() {
		// Returns the activity given to GameAPI.setup, not parent or currentAct; it is null before
		// setup runs.
		return GameAPI.activity;
	}

	public String getLoadEnd(JSONObject data) {
		return "";
	}

	public String login(JSONObject data, ActionListener listener) {
		return "";
	}

	public String logout(JSONObject data, ActionListener listener) {
		return "";
	}

	public String purchase(StoreItem item, ActionListener listener) {
		return "";
	}

	public String onExit(JSONObject data, ActionListener listener) {
		return "";
	}

	public String gameLoginCallback(JSONObject data) {
		return "";
	}

	public String getRayUserLvUp(JSONObject data) {
		return "";
	}

	public String getRayNoviceGuideEnd() {
		return "";
	}

	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		return "";
	}

	/**
	 * GameAPI ignores the String these lifecycle hooks return.
	 */
	public String onGameResume() {
		return "";
	}

	public String onGamePause() {
		return "";
	}

	public String onGameStart() {
		return "";
	}

	public String onGameRestart() {
		return "";
	}

	public String onGameStop() {
		return "";
	}

	public String onGameNewIntent(Intent intent) {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void destroy() {
	}

	public double getTotalPrice(StoreItem item) {
		// Does not read GameAPI.tuType: {"totalprice":6} gives 6.0 here, so any ×100 rule is left
		// to a subclass.
		return item.getTotalPrice();
	}

	public JSONObject formatDataLoginData(String token, String openid, String username, String etime,
			String gamesign, String type, int statement, String nick, String pic, String custemstr,
			String alibabatoken) {
		// With Android's org.json a null argument removes its key, so the result holds only the
		// non-null fields.
		JSONObject data = new JSONObject();
		try {
			data.put("token", token);
			data.put("openid", openid);
			data.put("username", username);
			data.put("etime", etime);
			data.put("gamesign", gamesign);
			data.put("type", type);
			// statement is the only number; every other field is text.
			data.put("statement", statement);
			data.put("nick", nick);
			data.put("pic", pic);
			data.put("custemstr", custemstr);
			data.put("alibabatoken", alibabatoken);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return data;
	}

	/** 回传给游戏的数据：{"status": status, "data": data} */
	public JSONObject formatCppData(int status, JSONObject data) {
		// A null data gives {"status":status} with no data key.
		JSONObject cppData = new JSONObject();
		try {
			cppData.put("status", status);
			cppData.put("data", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return cppData;
	}

	/** 订单号：区服、金币数量加上每次不同的后缀 */
	public String formatDataCustomInfo(StoreItem item) {
		// Example: zone "3" and 60 gold give "3_60_" plus 32 hex digits, which is the random UUID
		// without its four hyphens.
		return item.getZoneID() + "_" + item.getGoldNum() + "_" + UUID.randomUUID().toString().replace("-", "");
	}
}
