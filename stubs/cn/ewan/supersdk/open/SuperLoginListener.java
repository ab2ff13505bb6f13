/*
 * Stand-in for the Ewan SuperSDK's login callback: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public interface SuperLoginListener {

	void onLoginSuccess(SuperLogin superLogin);

	void onLoginFail(String errMsg);

	void onLoginCancel();

	void onNoticeGameToSwitchAccount();

	void onSwitchAccountSuccess(SuperLogin superLogin);
}
