/*
 * Holder for one remembered job search: the keyword, each chosen filter value kept as text, and a
 * datetime stamp.
 */
package com.work.zhibao.domain;

public class RencentlySearchInfo {
	public int _id;// id
	public String keyword;// 搜索关键字
	public String current_city;// 当前城市
	public String work_experience;// 工作年限
	public String job_education;// 学历要求
	public String job_properties;// 职位属性
	public String company_properties;// "公司属性"
	public String company_scale;// "公司规模"
	public String company_pay;// "公司待遇"
	/**
	 * Timestamp kept as a long; its unit is whatever the caller passes.
	 */
	public long datetime;

	public RencentlySearchInfo() {
		super();
	}

	/**
	 * Leaves _id at 0, for an entry that has no id yet. Every parameter between keyword and
	 * datetime is a String, so the argument order must match the field order exactly.
	 */
	public RencentlySearchInfo(String keyword, String current_city,
			String work_experience, String job_education, String job_properties,
			String company_properties, String company_scale,
			String company_pay,long datetime) {
		super();
		this.keyword = keyword;
		this.current_city = current_city;
		this.work_experience = work_experience;
		this.job_education = job_education;
		this.job_properties = job_properties;
		this.company_properties = company_properties;
		this.company_scale = company_scale;
		this.company_pay = company_pay;
		this.datetime = datetime;
	}
	/**
	 * Same as the constructor above, but also takes _id, for an entry that already has one.
	 */
	public RencentlySearchInfo(int _id,String keyword, String current_city,
			String work_experience, String job_education, String job_properties,
			String company_properties, String company_scale,
			String company_pay,long datetime) {
		super();
		this._id=_id;
		this.keyword = keyword;
		this.current_city = current_city;
		this.work_experience = work_experience;
		this.job_education = job_education;
		this.job_properties = job_properties;
		this.company_properties = company_properties;
		this.company_scale = company_scale;
		this.company_pay = company_pay;
		this.datetime = datetime;
	}
	

}
