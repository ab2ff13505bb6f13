/*
 * A single static lookup of the app's own manifest meta-data, read through the package manager.
 */
package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RayMetaUtil {

	/**
	 * 读取 application 的 meta-data，type 为 "int" 时按整数读取，否则按字符串读取；manifest 中没有该项时返回 null。
	 */
	public static String getMetaValue(Context context, String name, String type)
	{
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData == null || !metaData.containsKey(name)) {
				return null;
			}
			if ("int".equals(type)) {
				// An int entry becomes decimal text; an entry of another type asked for as "int"
				// gives Bundle.getInt's default, "0".
				return String.valueOf(metaData.getInt(name));
			}
			return metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
