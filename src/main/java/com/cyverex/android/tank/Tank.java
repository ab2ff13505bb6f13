/*
 * Entry activity. Loading the class loads the native cocos2dlua library. onCreate connects GameAPI
 * to an AndroidYiWanService with an empty result listener, then initializes the custom functions
 * from the saved state.
 */
package com.cyverex.android.tank;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

import org.json.JSONObject;

/**
 * 游戏的入口 activity。
 */
public class Tank extends RCocos2dxActivity
{
	static {
    	System.loadLibrary ("cocos2dlua");
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		// Only java.lang.Error is caught and logged; exceptions propagate. The one-second sleep
		// afterwards blocks the UI thread during creation.
		try {
				// 生成平台对象，注册回调，进行游戏的SDK初始化
				GameAPI.setup(this, new AndroidYiWanService(), new ActionListener() {

					@Override
					public void callback(int response, JSONObject data) {

					}
				});

				GameAPI.initCustomFunctions(savedInstanceState, this);

			}
		    catch (Error e)
		    {
		    	Log.d("111",e.getMessage());
			}
			SystemClock.sleep(1000);
	}

}
