/*
 * Plain holder for one third-party login: OAuth.requestAccount fills it and saveAccount stores it
 * in the auth table, where opentype plus openuid identify the row.
 */
package com.work.zhibao.domain;

/**
 * 第三方平台账号, OpenType 1:人人 2:新浪 3:QQ
 */
public class PlatformAccount {
	private String openUid;
	private int openType;
	private String nickName;

	public String getOpenUid() {
		return openUid;
	}

	public void setOpenUid(String openUid) {
		this.openUid = openUid;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
