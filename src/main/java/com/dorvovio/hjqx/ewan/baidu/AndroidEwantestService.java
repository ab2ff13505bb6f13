/*
 * Stub platform service that gives the game the fixed "EW_" prefix and does little else. Lifecycle
 * hooks, login, level-up, tutorial-end and load-end calls pass straight to PlatformService.
 * Logout, purchase, login callback and force-update return an empty string without doing anything.
 * Exit is the one method with its own behaviour: it reports response code 9998 to GameAPI with no
 * listener.
 */
package com.dorvovio.hjqx.ewan.baidu;

import android.app.Activity;
import android.content.Intent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONObject;

public class AndroidEwantestService extends PlatformService {

	/**
	 * Never assigned in this class, so getChannelID always returns null.
	 */
	private String ChannelID;


	@Override
	public String getChannelID() {
		return ChannelID;

	}

	@Override
	public String getPlatformPrefix() {
		return "EW_";
	}

	@Override
	public void setup(final Activity parent, final ActionListener listener) {

	}



	@Override
	public String getLoadEnd(final JSONObject obj) {

		return super.getLoadEnd(obj);
	}



	@Override
	public String login(final JSONObject data, final ActionListener loginListener) {


		return super.login(data, loginListener);

	}



	@Override
	public String getRayNoviceGuideEnd() {




		return super.getRayNoviceGuideEnd();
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
	public String onGameNewIntent(final Intent intent) {


		return super.onGameNewIntent(intent);
	}



	@Override
	public String logout(final JSONObject data, final ActionListener logoutListener) {


		return "";
	}

	@Override
	public String onExit(final JSONObject data, final ActionListener exitListener) {
		// Both arguments are ignored. The method only logs and emits code 9998 with null data and
		// a null listener, so the caller's exitListener is never called.
		System.out.println("onNo3rdExiterProvide");
		GameAPI.outputResponse(9998, null, null);
		return "";
	}


	@Override
	public String getRayUserLvUp(final JSONObject data) {

		return super.getRayUserLvUp(data);
	}



	@Override
	public void destroy() {



	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {


		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public String gameLoginCallback(final JSONObject data) {
		return "";
	}

	@Override
	public String forceUpdateApp(final JSONObject data,final ActionListener forceUpdateListener) {
		return "";

	}

	/**
	 * userLoginCollectData and initSDK share their names with methods of AndroidYiWanService but
	 * override nothing and do nothing here.
	 */
	public void userLoginCollectData() {
		return;

	}

	public void initSDK()
	{
		return;
	}


	@Override
	public String purchase(final StoreItem itemInfo, final ActionListener purchaseListener) {

		return "";
	}

}
