/*
 * Formats a byte count as a human-readable size, picking B, KB, MB or GB and keeping two decimals
 * above bytes.
 */
package com.work.zhibao.util;

import java.text.DecimalFormat;

public class TextFormater {
	/**
	 * 文件大小, 如 12.50KB
	 */
	public static String getDataSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Divides as float, so 12800 bytes gives 12.5 and prints "12.50KB"; under 1024 the
			// plain count is printed with no decimals, as in "1023B".
			return format.format(size / 1024f) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / 1024f / 1024f) + "MB";
		}
		return format.format(size / 1024f / 1024f / 1024f) + "GB";
	}
}
