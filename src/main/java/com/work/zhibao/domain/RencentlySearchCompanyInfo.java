/*
 * Holder for one remembered company-search keyword with its timestamp; the two-argument
 * constructor leaves _id at 0, and the three-argument one also sets it.
 */
package com.work.zhibao.domain;

public class RencentlySearchCompanyInfo {
	public int _id;// id
	public String keyword;// 搜索关键字
	public long datetime;// 时间
	public RencentlySearchCompanyInfo() {
		super();
	}

	public RencentlySearchCompanyInfo(String keyword, long datetime) {
		super();
		this.keyword = keyword;
		this.datetime = datetime;
	}
	public RencentlySearchCompanyInfo(int _id,String keyword, long datetime) {
		super();
		this._id=_id;
		this.keyword = keyword;
		this.datetime = datetime;
	}
	

}
