/*
 * One shared instance turns the arrays that Android passes to onRequestPermissionsResult into JSON
 * and hands it to GameAPI.outputResponse without a listener, so only the Lua side hears it.
 */
package com.cyverex.gameapi;

import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限申请的结果以 9995 回传给游戏：请求码和每个权限是否已授予。
 */
public class PermissionChecker {

	private static final PermissionChecker instance = new PermissionChecker();

	public static PermissionChecker instance() {
		return instance;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		JSONObject data = new JSONObject();
		JSONObject granted = new JSONObject();
		try {
			for (int i = 0; i < permissions.length; i++) {
				// Reads both arrays by the same index; a repeated permission name keeps its last
				// result.
				granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
			}
			data.put("requestCode", requestCode);
			data.put("granted", granted);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		GameAPI.outputResponse(9995, data);
	}
}
