/*
 * Stand-in for the Baidu location SDK's BDLocation: a located address.
 */
package com.baidu.location;

/**
 * Holds only an address; Baidu's BDLocation also carries latitude and longitude.
 */
public class BDLocation {
	private final String addr;

	public BDLocation(String addr) {
		this.addr = addr;
	}

	public String getAddrStr() {
		return addr;
	}
}
