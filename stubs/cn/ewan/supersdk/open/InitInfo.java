/*
 * Stand-in for the Ewan SuperSDK's init settings: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public class InitInfo {

	String appId;
	String signKey;
	String packetId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}
}
