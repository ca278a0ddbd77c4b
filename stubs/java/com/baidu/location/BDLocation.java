/* Stand-in for the Baidu location SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.location;

/**
 * A position fix. The stand-in's fix is the one given by Java system properties
 * (happypet.location.lat, .lng, .province, .city, .district, .street, .address), with plain defaults.
 */
public class BDLocation {
	/** Kinds of fix; the stand-in always answers with a GPS fix. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude = Double.parseDouble(System.getProperty("happypet.location.lat", "39.915"));
	private final double longitude = Double.parseDouble(System.getProperty("happypet.location.lng", "116.404"));
	private final String province = System.getProperty("happypet.location.province", "北京市");
	private final String city = System.getProperty("happypet.location.city", "北京市");
	private final String district = System.getProperty("happypet.location.district", "东城区");
	private final String street = System.getProperty("happypet.location.street", "东长安街");
	private final String addrStr = System.getProperty("happypet.location.address", province + district + street);

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	/**
	 * A fixed 30 in this stub, while the Baidu SDK's getRadius gives the accuracy radius measured
	 * for each fix.
	 */
	public float getRadius() { return 30f; }
	public int getLocType() { return TypeGpsLocation; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getAddrStr() { return addrStr; }
}
