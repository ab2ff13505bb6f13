/*
 * Stand-in for the cocos2d-x bridge from Java to the game's Lua side: the engine is not rebuilt.
 * Each call is written to the Android log, so a run shows what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String function, String value) {
		Log.i("Cocos2dxLuaJavaBridge", function + " " + value);
		return 0;
	}
}
