/*
 * GameAPI.outputResponse calls callback with the same code and data it sends to Lua.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * 平台服务把结果回调给游戏。
 */
public interface ActionListener {

	void callback(int code, JSONObject data);
}
