/*
 * Connects the game's PlatformService calls to the SuperPlatform SDK. setup records the activities
 * and reads AppID, SignKey and PacketID from meta-data. getLoadEnd starts SDK initialization one
 * second later, and login works only after that initialization has succeeded. Login outcomes go
 * back to the game as response 13 through the stored listener, and account switches as response
 * 9010 on the UI thread. Role fields stored by gameLoginCallback and getRayUserLvUp are reported
 * to the SDK at login, guide end, level-up and destroy, and each game lifecycle hook calls the
 * matching SuperPlatform method before the base class.
 */
package com.cyverex.android.tank;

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
	 * Starts false. Only the SDK init success callback sets it to true;
	 * until then every login fails immediately.
	 */
	private Boolean initFlag= false;
    private String appId;
    private String signKey;
    private String packetId;
    private String roleName;// 角色名字
    private String roleID;// 角色id//三个参数只可以用 英文字母、数字、下划线，不可以是header
    private String zoneID;// 区域id
    private String zoneName;
    private int roleLevel;// 角色等级
    private String custemstr;
    private String ChannelID;
	/**
	 * While true, logout may start an SDK account switch. The switch callbacks set it to false and
	 * gameLoginCallback sets it back to true, so no new switch can start until the game has logged
	 * a role in again.
	 */
	private Boolean logoutControl=true;

	@Override
	public void setup(Activity _parentAct, ActionListener listener)
	{
		/**拿到游戏activity和当前activity*/
		parent = _parentAct;
		this.initListener = listener;
		currentAct = getCurrentActivity();
		// Meta-data is read through currentAct, so getCurrentActivity must already return the
		// activity at this point.
		getAppMetaData();


		SuperPlatform.getInstance().onCreate(currentAct);

	}

	/**
	 * 游戏初始化完毕后调用
	 ***/
	@Override
	public String getLoadEnd(JSONObject data)
	{
		// The Timer runs initSDK on its own background thread one second after loading ends. A
		// login that arrives before initialization finishes is answered with a failure.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				//初始化SDK
				initSDK();
			}
		}, 1000);

		return super.getLoadEnd(data);
	}

	@Override
	public String getChannelID() {
		return ChannelID;
	}

	//平台接口初始化
	public void initSDK()

	{
		/**
		 * 初始化CP使用的用户信息
		 */
		InitInfo initInfo = new InitInfo();
		initInfo.setAppId(appId);
		initInfo.setSignKey(signKey);
		initInfo.setPacketId(packetId);
		/**
		 * 初始化SDK，将initInfo对象传入初始化方法
		 */
		SuperPlatform
				.getInstance()
				.init(currentAct, initInfo, new SuperInitListener() {

					@Override
					public void onSuccess() {
						// Reports success to the listener captured in setup, then opens the login
						// gate. If init fails, initFlag stays false and every later login answers
						// with a failure.
						GameAPI.outputResponse(19, null, initListener);
						initFlag=true;

					}

					@Override
					public void onFail(String errMsg) {
						GameAPI.outputResponse(19, formatCppData(1, null), initListener);
					}
				});

	}

	@Override
	public String login(JSONObject data, ActionListener listener)
	{
		loginListener=listener;
		System.out.println("login data :"+data);
		if (initFlag) {
			SuperPlatform.getInstance().login(currentAct,
					new SuperLoginListener() {
						@Override
						public void onLoginSuccess(SuperLogin superLogin) {
							/**
							 * 获取用户信息，SuperLogin封装了用户信息
							 */
							String openID = superLogin.getOpenId();
							String token = superLogin.getToken();
							String userName = superLogin.getUsername();
							String gamesign = superLogin.getSign();
							String type = "4";
							String etime = "";
							int statement = 1;
							String nick = getPlatformPrefix();
							String pic = "";
							String custemstr = "";
							String alibabatoken = "";

							// Builds the payload from the SDK's openId, token, username and sign,
							// with the fixed type "4", statement 1 and the platform prefix as
							// nickname. The callbacks pass status 0 to formatCppData on success
							// and 1 on failure or cancel.
							JSONObject tempLoginData = formatDataLoginData(token, openID, userName, etime, gamesign, type, statement, nick, pic, custemstr, alibabatoken);

							GameAPI.outputResponse(13, formatCppData(0, tempLoginData), loginListener);

						}

						/**
						 * 登录失败回调
						 */
						@Override
						public void onLoginFail(String errMsg) {
							GameAPI.outputResponse(13, formatCppData(1, null), loginListener);
						}

						/**
						 * 登录取消回调
						 */
						@Override
						public void onLoginCancel() {
							GameAPI.outputResponse(13, formatCppData(1, null), loginListener);
						}

						@Override
						public void onNoticeGameToSwitchAccount() {
							// Both switch callbacks wait 500 ms, then move from the Timer thread
							// to the UI thread to send response 9010. Each also blocks further
							// logout-driven switches.
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								public void run() {
									timer.cancel();
									currentAct.runOnUiThread(new Runnable() {
										public void run() {
											GameAPI.outputResponse(9010, null);
										};
									});
								}
							}, 500);
							logoutControl=false;
						}

						@Override
						public void onSwitchAccountSuccess(
								SuperLogin superLogin) {
								Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									public void run() {
										timer.cancel();
										currentAct.runOnUiThread(new Runnable() {
											public void run() {
												GameAPI.outputResponse(9010, null);
											};
										});
									}
								}, 500);
							logoutControl=false;
						}
					});
		}else{
			// Not initialized yet: answers response 13 with status 1 synchronously, then falls
			// through to super.login just as the SDK path does.
			GameAPI.outputResponse(13, formatCppData(1, null), loginListener);
		}
		return super.login(data, listener);
	}

	private void createRoleCollectData()
	{
		// The four collect helpers differ only in the first CollectInfo argument (1 to 4). Each
		// sends the role fields last stored by gameLoginCallback or getRayUserLvUp.
		CollectInfo info = new CollectInfo(2,zoneID,zoneName,roleID,roleName,roleLevel,"");
		SuperPlatform.getInstance().collectData(currentAct, info);
	}

	private void roleUpdateCollectData()
	{
		CollectInfo info = new CollectInfo(3,zoneID,zoneName,roleID,roleName,roleLevel,"");
		SuperPlatform.getInstance().collectData(currentAct, info);
	}

	private void roleExitCollectData()
	{
		CollectInfo info = new CollectInfo(4,zoneID,zoneName,roleID,roleName,roleLevel,"");
		SuperPlatform.getInstance().collectData(currentAct, info);
	}

	public void userLoginCollectData()
	{
		CollectInfo info = new CollectInfo(1,zoneID,zoneName,roleID,roleName,roleLevel,"");
		SuperPlatform.getInstance().collectData(currentAct, info);
	}


	@Override
	public String getRayNoviceGuideEnd() {
		createRoleCollectData();
		return super.getRayNoviceGuideEnd();
	}

	@Override
	public String purchase(StoreItem item, ActionListener listener)
	{
		 // The order string is also kept in the custemstr field, replacing the value from the
		 // previous purchase.
		 custemstr = formatDataCustomInfo(item);
		final PayInfo payinfo = new PayInfo();
		payinfo.setPrice((float)getTotalPrice(item));
		payinfo.setServerId(item.getZoneID());

		payinfo.setProductName("\u91d1\u5e01");
		payinfo.setProductNumber(item.getGoldNum());
		payinfo.setOrder(custemstr);

		// The SDK payment is started on the UI thread, and purchase returns "" before any outcome
		// arrives.
		getCurrentActivity().runOnUiThread(new Runnable() {
			public void run() {
				SuperPlatform.getInstance().pay(currentAct, payinfo, new SuperPayListener()
				{
					@Override
					public void onComplete() {

					}
					@Override
					public void onFail(String errMsg) {

					}
					@Override
					public void onCancel() {
					}

				} );

			};
		});

		return "";
	}

	@Override
	public String logout(JSONObject object, ActionListener listener) {
		// 切换账号
		if (logoutControl) {
			currentAct.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					// The switch runs only when the SDK reports that switching is available;
					// otherwise logout does nothing.
					if(SuperPlatform.getInstance().isHasSwitchAccount())
					{
						SuperPlatform.getInstance().switchAccount(getCurrentActivity());
					}
				}
			});
		}

		return "";
	}
	@Override
	public void destroy() {
		// Role exit data is sent before the SDK exits and is torn down. Exceptions from exit or
		// onDestroy are swallowed and do not propagate.
		roleExitCollectData();
		try {
			SuperPlatform.getInstance().exit(currentAct);
			SuperPlatform.getInstance().onDestroy(currentAct);
		} catch (Exception e)
		{
		}
	}

	public void getAppMetaData() {
		// AppID and PacketID are requested with type "int" and SignKey with type "string", but all
		// three are stored as strings for InitInfo.
		appId = RayMetaUtil.getMetaValue(currentAct, "AppID", "int");
		signKey= RayMetaUtil.getMetaValue(currentAct, "SignKey", "string");
		packetId= RayMetaUtil.getMetaValue(currentAct, "PacketID", "int");
	}
	/* 生命周期方法**************/
	@Override
	public String onGameResume() {
		SuperPlatform.getInstance().onResume(currentAct);
		return super.onGameResume();
	}

	@Override
	public String onGameNewIntent(Intent intent) {
		SuperPlatform.getInstance().onNewIntent(currentAct, intent);
		return super.onGameNewIntent(intent);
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
	public String onExit(JSONObject data, ActionListener listener)
	{
		// The SDK logout flow picks the exit path. It either asks the game to show its own dialog
		// through response 9998, or confirms exit, in which case it tears the SDK down, finishes
		// both activities and kills the process.
		SuperPlatform.getInstance().logout(currentAct, new SuperLogoutListener() {
			@Override
			public void onGamePopExitDialog() {
				System.out.println("onNo3rdExiterProvide");
				GameAPI.outputResponse(9998, null,null);
			}

			@Override
			public void onGameExit() {
				//设置退出登录之后界面销毁过程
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

	//强制升级
	public String forceUpdateApp(JSONObject object, ActionListener listener)
	{
		String tempURL = object.optString("updateUrl");

		if (tempURL.equals("")) {
			tempURL = "market://details?id=" + parent.getPackageName();
		}

		Uri marketUri = Uri.parse(tempURL);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		getCurrentActivity().startActivity(marketIntent);
		return "";
	}
	/**
	 * 获取自定义的游戏币价格
	 * @param item
	 * @return
	 */

	public double getTotalPrice(StoreItem item) {

		// Example: a total price of 6.0 becomes 600.0 when GameAPI.tuType is set; otherwise it
		// stays 6.0.
		if (GameAPI.tuType) {
			return item.getTotalPrice()
					* 100;
		}
		return item.getTotalPrice();
	}

	/**
	 * 游戏登陆被调用
	 *
	 ***/
	public String gameLoginCallback(JSONObject data)
	{
		//绑定游戏用户数据
		roleName = data.optString("username");
		// userlv must be a decimal integer string. A missing key gives "", and Integer.valueOf
		// then throws NumberFormatException after roleName is stored but before the zone and id
		// fields are.
		roleLevel = Integer.valueOf(data.optString("userlv"));
		zoneID = data.optString("zoneid");
		roleID = data.optString("gameid");
		zoneName=data.optString("zonename");

		userLoginCollectData();

		// Re-enables logout-driven account switching once a role is logged in.
		logoutControl=true;
		System.out.println("login data:"+data);
		return "";
	}

	/**
	 *等级改变
	 *
	 ***/
	public String getRayUserLvUp(JSONObject data) {
		roleLevel = Integer.valueOf(data.optString("userlv"));
		roleUpdateCollectData();
		return super.getRayUserLvUp(data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getPlatformPrefix() {
		return "EW_";
	}

}
