package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation), which cannot be
 * had. Only the members the app calls. 161 is a network fix; this stand-in only makes results
 * without a fix (TypeNone), whose province, city and district are null.
 */
public class BDLocation {
	public static final int TypeNone = 0;

	private final int locType;

	BDLocation(int locType) {
		this.locType = locType;
	}

	public int getLocType() {
		return locType;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}
}
