/*
 * Stand-in for the Ewan SuperSDK's entry point: the sign-in and billing SDK is not rebuilt. It
 * signs users in locally with fresh ids signed with the SignKey, answers every payment unpaid,
 * and writes each call it gets to the Android log.
 */
package cn.ewan.supersdk.open;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SuperPlatform {

	private static final String TAG = "SuperPlatform";
	private static final SuperPlatform instance = new SuperPlatform();

	private String signKey;
	private SuperLoginListener loginListener;

	public static SuperPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, InitInfo info, SuperInitListener listener) {
		Log.i(TAG, "init appId=" + info.appId + " signKey=" + info.signKey + " packetId=" + info.packetId);
		if (isEmpty(info.appId) || isEmpty(info.signKey) || isEmpty(info.packetId)) {
			signKey = null;
			listener.onFail("AppId, SignKey and PacketId are required");
			return;
		}
		signKey = info.signKey;
		listener.onSuccess();
	}

	public void login(Activity activity, SuperLoginListener listener) {
		Log.i(TAG, "login");
		loginListener = listener;
		if (signKey == null) {
			listener.onLoginFail("not initialised");
			return;
		}
		listener.onLoginSuccess(newLogin());
	}

	public boolean isHasSwitchAccount() {
		return true;
	}

	public void switchAccount(Activity activity) {
		Log.i(TAG, "switchAccount");
		if (loginListener != null && signKey != null) {
			loginListener.onSwitchAccountSuccess(newLogin());
		}
	}

	public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
		Log.i(TAG, "pay price=" + info.price + " serverId=" + info.serverId + " productName="
				+ info.productName + " productNumber=" + info.productNumber + " order=" + info.order);
		listener.onFail("unpaid");
	}

	public void logout(Activity activity, SuperLogoutListener listener) {
		Log.i(TAG, "logout");
		listener.onGamePopExitDialog();
	}

	public void collectData(Activity activity, CollectInfo info) {
		Log.i(TAG, "collectData dataType=" + info.dataType + " serverId=" + info.serverId
				+ " serverName=" + info.serverName + " roleId=" + info.roleId + " roleName="
				+ info.roleName + " roleLevel=" + info.roleLevel + " extend=" + info.extend);
	}

	public void exit(Activity activity) {
		Log.i(TAG, "exit");
	}

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate " + activity.getClass().getName());
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	private SuperLogin newLogin() {
		String openId = UUID.randomUUID().toString();
		String token = UUID.randomUUID().toString();
		String username = "user_" + openId.substring(0, 8);
		return new SuperLogin(openId, token, username, md5(openId + token + username + signKey));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
