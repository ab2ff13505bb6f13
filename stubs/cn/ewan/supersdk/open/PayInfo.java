/*
 * Stand-in for the Ewan SuperSDK's payment order: the sign-in and billing SDK is not rebuilt.
 */
package cn.ewan.supersdk.open;

public class PayInfo {

	float price;
	String serverId;
	String productName;
	long productNumber;
	String order;

	public void setPrice(float price) {
		this.price = price;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNumber(long productNumber) {
		this.productNumber = productNumber;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
