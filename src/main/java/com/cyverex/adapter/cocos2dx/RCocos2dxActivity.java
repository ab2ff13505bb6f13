/*
 * Base Cocos2d-x activity that passes each Android lifecycle, result, permission, focus and resize
 * event to the static GameAPI layer, always after the superclass call. Activity results and saved
 * state go to the optional RActivityDelegate first and then to GameAPI. The back key is handed to
 * GameAPI instead of the default key handling. Subclasses can override the onMarket hooks, which
 * take JSONObject data.
 */
package com.cyverex.adapter.cocos2dx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PermissionChecker;
import com.cyverex.gameapi.util.RActivityDelegate;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class RCocos2dxActivity extends Cocos2dxActivity {

	public RActivityDelegate rActivityDelegate;
	public Handler handler;
	private boolean isResumeNoticePending = false;  // 延迟通知尚未发出时为 true，避免重复投递

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	// 推送到后台，如打电话，按Home等等
	@Override
	protected void onPause(){
		super.onPause();

		GameAPI.onGamePause();
	}

	// 在stop后，重新回到前台
	@Override
	protected void onRestart(){
		super.onRestart();

		GameAPI.onGameRestart();
	}

	@Override
	public void onStart(){
		super.onStart();
		GameAPI.onGameStart();
	}

	// 游戏离开前台
	@Override
	public void onStop(){
		super.onStop();

		GameAPI.onGameStop();
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);

		GameAPI.onGameNewIntent(intent);
	}

	@Override
	protected void onResume(){
		super.onResume();

		GameAPI.onGameResume();
		
		// 延迟 3 秒后通知游戏
		Handler handler = new Handler();
		// Example: resumes at 0 s and at 1 s give a single response 9003 at about 3 s, because the
		// second resume still sees the flag set. The Runnable clears the flag, so a resume after 3
		// s schedules a new one.
		if (!isResumeNoticePending) {
			isResumeNoticePending = true;
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					GameAPI.outputResponse(9003, null, null);
					isResumeNoticePending = false;
				}
			}, 3000);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// The delegate is optional. When it is set, it sees every result before GameAPI does, so
		// both receive the same result.
		if(null != rActivityDelegate) {
			rActivityDelegate.onActivityResult(requestCode, resultCode, data);
		}
		System.out.println("RCocos2dxActivity onActivityResult");
		GameAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if(null != rActivityDelegate) {
			rActivityDelegate.onSaveInstanceState(savedInstanceState);
		}
		GameAPI.onSaveInstanceState(savedInstanceState);
	}


	//处理返回事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		// Returning true consumes the back key, so super.onKeyDown never runs for it and
		// GameAPI.apiCall(14, ...) alone decides what back does. Every other key falls through to
		// the superclass.
		case KeyEvent.KEYCODE_BACK:
			GameAPI.apiCall(14, "", null);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSizeChanged_R() {
		super.onSizeChanged_R();
		GameAPI.outputResponse(9996, null, null);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		GameAPI.onWindowFocusChanged(hasFocus);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				
		// Permission results go to the PermissionChecker singleton after the framework call.
		PermissionChecker.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		
	}

	public void onMarketForLogin(JSONObject _data) {
		
	}
	
	public void onMarketForRegist(JSONObject _data) {
		
	}
	
	public void onMarketSDKInit(JSONObject _data) 
	{	
	
	}
	
	public void onMarketForBind(JSONObject _data) {
		
	}
		
	public void onMarketSetAccount(JSONObject _data) {
		
	}
	
	public void onMarketForCreateRole(JSONObject _data) {
	
	}

	public void onMarketForPayment(JSONObject _data) {
		
	}

	public void onMarketForPaymentSuccess(JSONObject _data) {
	
	}
	
	public  void onMarketForLaunch(JSONObject _data) {
	
	}

}
