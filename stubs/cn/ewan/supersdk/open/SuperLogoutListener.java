/*
 * Stand-in for the Ewan SuperSDK's exit callback: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public interface SuperLogoutListener {

	void onGamePopExitDialog();

	void onGameExit();
}
