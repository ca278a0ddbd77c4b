/* Stand-in for the Baidu location SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;
	int priority;
	String prodName;
	String addrType;

	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public void setPriority(int priority) { this.priority = priority; }
	public void setProdName(String prodName) { this.prodName = prodName; }
	public void setAddrType(String addrType) { this.addrType = addrType; }
}
