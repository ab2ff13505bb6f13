/*
 * Stand-in for the Ewan SuperSDK's signed-in user: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public class SuperLogin {

	private final String openId;
	private final String token;
	private final String username;
	private final String sign;

	SuperLogin(String openId, String token, String username, String sign) {
		this.openId = openId;
		this.token = token;
		this.username = username;
		this.sign = sign;
	}

	public String getOpenId() {
		return openId;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getSign() {
		return sign;
	}
}
