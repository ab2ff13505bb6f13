/*
 * Reads the three fields from the request once; a missing key gives the opt default, "", 0 or NaN.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * 游戏请求购买的商品：区服、金币数量和总价。
 */
public class StoreItem {

	private String zoneID;
	private int goldNum;
	private double totalPrice;

	public StoreItem(JSONObject data)
	{
		zoneID = data.optString("zoneid");
		goldNum = data.optInt("goldnum");
		totalPrice = data.optDouble("totalprice");
	}

	public String getZoneID() {
		return zoneID;
	}

	public int getGoldNum() {
		return goldNum;
	}

	public double getTotalPrice() {
		return totalPrice;
	}
}
