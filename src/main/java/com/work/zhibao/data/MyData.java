/*
 * Two process-wide static flags: an int at 0, a boolean false.
 */
package com.work.zhibao.data;

public class MyData {
	public static int verMark=0;
	public static boolean judMark=false;

}
