/*
 * Meets the PlatformService contract with minimal behavior. Lifecycle and game-event hooks defer
 * to the base class, while purchase, logout and force-update return an empty string. Exit is
 * reported to the game directly as response 9998. Its platform prefix is the same "EW_" that
 * AndroidYiWanService returns.
 */
package com.cyverex.android.tank;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONObject;

public class AndroidEwantestService extends PlatformService 
{
	/**
	 * Private and never assigned in this class, so getChannelID always returns null.
	 */
	private String ChannelID;

	public void userLoginCollectData()
	{
		
	}
	
	@Override
	public String getChannelID() {
		return ChannelID;
	}
	
	@Override
	public void setup(Activity _parentAct, ActionListener listener) 
	{
		
	}

	//平台接口初始化
	public void initSDK() 
	{
		
	}
	
	@Override
	public String getLoadEnd(JSONObject data) 
	{
		return super.getLoadEnd(data);
	}
	
	@Override
	public String getRayNoviceGuideEnd() {
		return super.getRayNoviceGuideEnd();
	}
	
	@Override
	public String purchase(StoreItem item, ActionListener listener) 
	{
		return "";
	}
	@Override
	public String forceUpdateApp(JSONObject object, ActionListener listener) {
		return "";
	}

	public String login(JSONObject data, ActionListener listener) 
	{
		// Not marked @Override, but it passes the same data and listener to the base
		// implementation.
		return super.login(data, listener);
	}

	@Override
	public String logout(JSONObject object, ActionListener listener) {
		return "";
	}
	
	/**
	 * SDK退出游戏
	 * @param data
	 * @param listener
	 * @return
	 */
	public String onExit(JSONObject data, ActionListener listener) 
	{
		System.out.println("onNo3rdExiterProvide");
		// No SDK exit flow is involved: the game is told at once through response 9998, with no
		// data and no listener, and the call returns synchronously.
		GameAPI.outputResponse(9998, null,null);
		return "";
	}
	public String gameLoginCallback(JSONObject data) {
		return "";
	}
	@Override
	public String getRayUserLvUp(JSONObject data) {
		
		return super.getRayUserLvUp(data);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public String onGameResume() {
		
		return super.onGameResume();
	}
	@Override
	public String onGamePause() {
		
		return super.onGamePause();
	}
	@Override
	public String onGameStart() {
		return super.onGameStart();
	}
	@Override
	public String onGameRestart() {
		return super.onGameRestart();
	}
	@Override
	public String onGameStop() {
		return super.onGameStop();
	}
	@Override
	public String onGameNewIntent(Intent intent) {
		return super.onGameNewIntent(intent);
	}
	// 销毁应用
	@Override
	public void destroy() 
	{
	    
	}
	
	@Override
	public String getPlatformPrefix() {
		return "EW_";
	}
}
