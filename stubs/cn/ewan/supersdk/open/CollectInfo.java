/*
 * Stand-in for the Ewan SuperSDK's role data record: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public class CollectInfo {

	final int dataType;
	final String serverId;
	final String serverName;
	final String roleId;
	final String roleName;
	final int roleLevel;
	final String extend;

	public CollectInfo(int dataType, String serverId, String serverName, String roleId,
			String roleName, int roleLevel, String extend) {
		this.dataType = dataType;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.extend = extend;
	}
}
