/*
 * Holds process-wide state as public static fields with getters and setters: an int index starting
 * at 0 and two Boolean flags starting false.
 */
package com.work.zhibao.data;

public class Data {
	   public static int currIndex=0;
	   public static int getCurrIndex() {
		return currIndex;
	}
	public static void setCurrIndex(int currIndex) {
		Data.currIndex = currIndex;
	}
	public static Boolean applyMark = false;
	public static Boolean getApplyMark() {
		return applyMark;
	}
	public static void setApplyMark(Boolean applyMark) {
		Data.applyMark = applyMark;
	}
	public static Boolean comMark = false;
	public static Boolean getComMark() {
		return comMark;
	}
	public static void setComMark(Boolean comMark) {
		Data.comMark = comMark;
	}
}
