/*
 * Stand-in for the Ewan SuperSDK's init callback: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public interface SuperInitListener {

	void onSuccess();

	void onFail(String errMsg);
}
