/*
 * Lazily built singleton; getInstance is synchronized so only one instance is created.
 */
package com.work.zhibao.util;

public class BPUtil {
	private static BPUtil bpUtil;

	private BPUtil() {
	}

	public static synchronized BPUtil getInstance() {
		if (bpUtil == null) {
			bpUtil = new BPUtil();
		}
		return bpUtil;
	}
}
