/*
 * Main game activity. The cocos2dlua native library loads with the class, and onCreate then
 * connects GameAPI to an AndroidYiWanService with an empty setup listener and sets up custom
 * functions.
 */
package com.dorvovio.hjqx.ewan.baidu;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

import org.json.JSONObject;

public class Tank extends RCocos2dxActivity {

	static {
         System.loadLibrary("cocos2dlua");
    }
	
	
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Only Error is caught and logged; exceptions still propagate.
		try{
			GameAPI.setup(this, new AndroidYiWanService(),
					new ActionListener() {

						@Override
						public void callback(int requestCode, JSONObject data) {
						}
						
					});
			
			//初始化自定义函数
			GameAPI.initCustomFunctions(savedInstanceState, this);
		}catch(Error e){

			Log.d("111", e.getMessage());
		}
		
		// Blocks the UI thread for 1000 ms before onCreate returns.
		SystemClock.sleep(1000);
		
	}
}
