/*
 * Stand-in for the Ewan SuperSDK's payment callback: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public interface SuperPayListener {

	void onComplete();

	void onFail(String errMsg);

	void onCancel();
}
