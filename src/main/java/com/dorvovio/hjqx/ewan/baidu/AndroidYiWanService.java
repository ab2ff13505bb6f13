/*
 * Bridges the game's PlatformService calls to the SuperPlatform SDK. setup records the activities
 * and reads the AppID, SignKey and PacketID meta values. getLoadEnd then starts SDK init one
 * second later, and login reaches the SDK only after init has succeeded; before that it fails at
 * once. Login results return to the game through GameAPI.outputResponse code 13.
 * gameLoginCallback, level-up and tutorial-end calls cache role fields and send them as
 * CollectInfo records. Activity lifecycle events go to the SDK before the superclass, and exit or
 * destroy tear the SDK down.
 */
package com.dorvovio.hjqx.ewan.baidu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.ewan.supersdk.open.CollectInfo;
import cn.ewan.supersdk.open.InitInfo;
import cn.ewan.supersdk.open.PayInfo;
import cn.ewan.supersdk.open.SuperInitListener;
import cn.ewan.supersdk.open.SuperLogin;
import cn.ewan.supersdk.open.SuperLoginListener;
import cn.ewan.supersdk.open.SuperLogoutListener;
import cn.ewan.supersdk.open.SuperPayListener;
import cn.ewan.supersdk.open.SuperPlatform;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AndroidYiWanService extends PlatformService {
	/**
	 * Never assigned in this class, so getChannelID always returns null.
	 */
	private String ChannelID;
	/**
	 * The zone and role fields are filled by gameLoginCallback, and roleLevel also by
	 * getRayUserLvUp. Every CollectInfo builder shares them, so records sent before the first
	 * callback carry null strings and level 0.
	 */
	private String custemstr, roleName, zoneID, roleID, zoneName;
	private int roleLevel;
	/**
	 * Starts false, and is set true only by the init success callback.
	 * login checks it to decide whether to open the SDK login at all.
	 */
	private Boolean initFlag = false;
	/**
	 * Gates logout. Either SDK account-switch notice clears it and gameLoginCallback sets it
	 * again, so logout requests between the two do nothing.
	 */
	private Boolean logoutControl = true;
	/**
	 * Read from manifest meta data by getAppMetaData during setup. initSDK needs these values, so
	 * setup must run before getLoadEnd.
	 */
	private  String appId;
	private  String signKey;
	private  String packetId;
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
		// parent is later finished on exit and supplies the package name in forceUpdateApp.
		// initListener receives the init-success response.
		this.parent = parent;
		this.initListener = listener;
		// currentAct must be set before getAppMetaData, because the meta values are read through
		// it.
		currentAct = getCurrentActivity();
		getAppMetaData();
		SuperPlatform.getInstance().onCreate(currentAct);
	}



	@Override
	public String getLoadEnd(final JSONObject obj) {
		// Init runs 1000 ms later on a Timer thread. A login that arrives before init succeeds
		// gets an immediate failure response.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				initSDK();
			}
		}, 1000);
		return super.getLoadEnd(obj);
	}

	public void initSDK()
	{

		final InitInfo info = new InitInfo();
		info.setAppId(appId);// 游戏接入时分配的App ID
		info.setSignKey(signKey);
		info.setPacketId(packetId);
		SuperPlatform.getInstance().init(currentAct, info, new SuperInitListener() {
			@Override
			public void onSuccess() {
				// Code 19 is sent to the listener given to setup, and only then is initFlag set.
				GameAPI.outputResponse(19, null ,initListener);
				initFlag = true;

			}
			// A failed init leaves initFlag false, so every later login answers with the failure
			// reply.
			@Override
			public void onFail(String message) {
				GameAPI.outputResponse(19, formatCppData(1, null), initListener);
			}
		});
	}

	@Override
	public String login(final JSONObject data, final ActionListener loginListener) {
		// The listener is stored on the service and is also captured by the SDK callbacks below.
		this.loginListener = loginListener;
		System.out.println("login data :" + data);
		if (initFlag) {
		SuperPlatform.getInstance().login(currentAct, new SuperLoginListener() {

				@Override
				public void onSwitchAccountSuccess(SuperLogin login) {
					// Both account-switch notices wait 500 ms and then post code 9010 on the UI
					// thread. They also clear logoutControl, so logout does nothing until the next
					// gameLoginCallback.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							currentAct.runOnUiThread(new Runnable() {
								public void run() {
									GameAPI.outputResponse(9010, null);
								}
							});
						}
					}, 500);
					logoutControl = false;
				}
			@Override
			public void onNoticeGameToSwitchAccount() {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				currentAct.runOnUiThread(new Runnable() {
					public void run() {
						GameAPI.outputResponse(9010, null);
					}
				});
			}
		}, 500);
				logoutControl = false;
			}
			@Override
			public void onLoginSuccess(SuperLogin login) {
				final String openId = login.getOpenId();
				final String token = login.getToken();
				final String username = login.getUsername();
				final String sign=login.getSign();

				// The token, openId, username and sign from the SDK are packed with the fixed
				// values "4", 1 and the EW_ prefix. formatCppData with status 0 then wraps the
				// payload as the success reply.
				final JSONObject dataLoginData = formatDataLoginData(token,
						openId, username, "", sign, "4", 1,
						getPlatformPrefix(), "", "", "");


				GameAPI.outputResponse(13, formatCppData(0, dataLoginData),
						loginListener);
			}

			@Override
			public void onLoginFail(String message) {
				// Failure and cancel both send code 13 with status 1 and no data, the same reply
				// an uninitialised login gets.
				GameAPI.outputResponse(13, formatCppData(1, null),
						loginListener);
			}

			@Override
			public void onLoginCancel() {
				GameAPI.outputResponse(13, formatCppData(1, null),
						loginListener);

// 登录取消，通知游戏处理流程
			}
		});
		}else
		{
			GameAPI.outputResponse(13, formatCppData(1, null),
					loginListener);
		}

		// The superclass result is returned whether or not the SDK login was started; the login
		// outcome itself reaches the game only through code 13.
		return super.login(data, loginListener);

	}

	//数据收集
	//创建角色数据收集
	private void createRoleCollectData() {

		// The four collectors differ only in the first CollectInfo argument: 2 here, 3 for
		// level-up, 4 for role exit and 1 for login. All four send the cached zone and role
		// fields.
		CollectInfo info = new CollectInfo(2,
				zoneID,
				zoneName,
				roleID,
				roleName,
				roleLevel,
				"");

		SuperPlatform.getInstance().collectData(currentAct, info);
	}
	//升级数据收集
	private void roleUpdateCollectData() {
		CollectInfo info = new CollectInfo(3,
				zoneID,
				zoneName,
				roleID,
				roleName,
				roleLevel,
				"");

		SuperPlatform.getInstance().collectData(currentAct, info);
	}
	//角色退出数据收集
	private void roleExitCollectData() {
		CollectInfo info = new CollectInfo(4,
				zoneID,
				zoneName,
				roleID,
				roleName,
				roleLevel,
				"");

		SuperPlatform.getInstance().collectData(currentAct, info);
	}
	//登陆期收集
	public void userLoginCollectData() {
		CollectInfo info = new CollectInfo(1,
				zoneID,
				zoneName,
				roleID,
				roleName,
				roleLevel,
				"");

		SuperPlatform.getInstance().collectData(currentAct, info);
	}

	@Override
	public String getRayNoviceGuideEnd() {
		// Role-creation data is sent when the tutorial end is reported.
		createRoleCollectData();

		return super.getRayNoviceGuideEnd();
	}



	@Override
	public String purchase(StoreItem itemInfo, ActionListener purchaseListener) {


		// The formatted custom info is also used as the order number given to the SDK.
		custemstr = formatDataCustomInfo(itemInfo);

		final PayInfo payinfo = new PayInfo();
		// The price comes from the overridden getTotalPrice, so it is scaled by 100 when
		// GameAPI.tuType is set, then narrowed to float.
		payinfo.setPrice((float)getTotalPrice(itemInfo));
		payinfo.setServerId(itemInfo.getZoneID());
		// 商品名称
		payinfo.setProductName("金币");
		payinfo.setProductNumber(itemInfo.getGoldNum());
		// 请使用唯一订单号(重要)
		payinfo.setOrder(custemstr);


		// The pay call is posted to the UI thread and this method returns at once. The pay
		// listener callbacks send nothing back to the game.
		getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SuperPlatform.getInstance().pay(currentAct, payinfo, new SuperPayListener() {
					@Override
					public void onCancel() {
					}
					@Override
					public void onComplete() {
					}

					@Override
					public void onFail(String message) {
					}

				});

			}
		});

		return "";
	}

	@Override
	public void destroy() {

		// Role-exit data is sent before SDK exit and onDestroy. Exceptions from those two calls
		// are swallowed, so destroy always returns normally.
		roleExitCollectData();
		try{
			SuperPlatform.getInstance().exit(currentAct);
			SuperPlatform.getInstance().onDestroy(currentAct);
		}catch (Exception e){}
	}

	@Override
	public String logout(final JSONObject data, final ActionListener logoutListener) {

		// When the flag is set, logout only asks the SDK to switch account if the SDK reports that
		// ability. logoutListener is never called, and the result is always an empty string.
		if (logoutControl) {
		currentAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
// 切换账号，登录界面成功后，回传登录信息道CP一遍，必须有Logout接口
				if (SuperPlatform.getInstance().isHasSwitchAccount()) {
					// 界面中有游戏切换账号按钮，且当前渠道有通知游戏切换账号功能的渠道
					SuperPlatform.getInstance().switchAccount(getCurrentActivity());
				}
			}
		});
		}


		return "";
	}

	public void getAppMetaData() {
		// AppID and PacketID are read with the "int" type hint and SignKey as "string". All three
		// are stored as strings and passed to InitInfo.
		appId = RayMetaUtil.getMetaValue(currentAct, "AppID", "int");
		signKey=RayMetaUtil.getMetaValue(currentAct, "SignKey", "string");
		packetId=RayMetaUtil.getMetaValue(currentAct, "PacketID", "int");
	}

	@Override
	public String onGameResume() {
		// Each lifecycle hook notifies the SDK first and then the superclass.
		SuperPlatform.getInstance().onResume(currentAct);


		return super.onGameResume();
	}

	@Override
	public String onGamePause() {
		SuperPlatform.getInstance().onPause(currentAct);
		return super.onGamePause();
	}

	@Override
	public String onGameStart() {
		SuperPlatform.getInstance().onStart(currentAct);
		return super.onGameStart();
	}

	@Override
	public String onGameRestart() {
		SuperPlatform.getInstance().onRestart(currentAct);

		return super.onGameRestart();
	}

	@Override
	public String onGameStop() {
		SuperPlatform.getInstance().onStop(currentAct);
		return super.onGameStop();
	}

	@Override
	public String onGameNewIntent(final Intent intent) {
		SuperPlatform.getInstance().onNewIntent(currentAct, intent);

		return super.onGameNewIntent(intent);
	}



	@Override
	public String onExit(final JSONObject data, final ActionListener exitListener) {
		// Exit goes through the SDK logout. If the SDK leaves the exit dialog to the game, code
		// 9998 is sent; on onGameExit the app shuts down.
		SuperPlatform.getInstance().logout(currentAct, new SuperLogoutListener() {
			@Override
			public void onGamePopExitDialog() {
				System.out.println("onNo3rdExiterProvide");
				GameAPI.outputResponse(9998, null, null);
			}

			@Override
			public void onGameExit() {


				// Shutdown order: destroy (role-exit data and SDK teardown), finish parent, finish
				// currentAct if it is non-null, then kill the process.
				destroy();

				parent.finish();
				if (currentAct != null) {
					currentAct.finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		return "";
	}



	@Override
	public String getRayUserLvUp(final JSONObject data) {
		// A missing or non-numeric userlv makes Integer.valueOf throw, and then no level-up record
		// is sent.
		roleLevel = Integer.valueOf(data.optString("userlv"));
		roleUpdateCollectData();


		return super.getRayUserLvUp(data);
	}


	//强制更新
	@Override
	public String forceUpdateApp(final JSONObject data,final ActionListener forceUpdateListener) {
		String updateUrl = data.optString("updateUrl");
		Uri uri;
		if (updateUrl.equals(""))
			uri = Uri.parse("market://details?id=" + parent.getPackageName());
		else
			uri = Uri.parse(updateUrl);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.getCurrentActivity().startActivity(intent);
		return "";
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Activity results reach the SDK before the superclass.
		SuperPlatform.getInstance().onActivityResult(requestCode,resultCode,data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 当 GameAPI.tuType 为真时价格乘以 100
	@Override
	public double getTotalPrice(final StoreItem itemInfo) {
		// Example: a total price of 6 becomes 600 when tuType is true and stays 6 otherwise.
		if(GameAPI.tuType){
			return itemInfo.getTotalPrice()*100;
		}else{
			return itemInfo.getTotalPrice();
		}

	}


	@Override
	public String gameLoginCallback(final JSONObject data) {
		// Caches the role and zone fields used by every CollectInfo record, sends the login
		// record, and re-enables logout after an account switch.
		roleName = data.optString("username");
		roleLevel = Integer.valueOf(data.optString("userlv"));
		zoneID = data.optString("zoneid");
		roleID = data.optString("gameid");
		zoneName = data.optString("zonename");
		this.userLoginCollectData();
		this.logoutControl = true;
		System.out.println("login data:"+data);
		return "";

	}





}
