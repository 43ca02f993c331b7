/*
 * Plain holder for one company's details, filled by CompanyDetailService from the company-detail
 * reply and read directly through its public fields.
 */
package com.work.zhibao.domain;

//公司详情
public class CompanyInfo {
	public int com_id;// 公司id
	public String com_name;// 公司名称
	public String com_type;// 公司性质 外商独资 合资 国企 民营公司 外企代表处
	public String com_industry;// 公司行业
	public String com_size;// 公司规模
	public String com_prov;// 公司所在省
	public String com_city;// 公司所在城市
	public String com_intro;// 公司简介

	public CompanyInfo() {

	}

	/**
	 * Sets every field except com_id, which stays 0 unless assigned afterwards.
	 */
	public CompanyInfo(String com_name, String com_type, String com_industry,
			String com_size, String com_prov, String com_city, String com_intro) {
		super();
		this.com_name = com_name;
		this.com_type = com_type;
		this.com_industry = com_industry;
		this.com_size = com_size;
		this.com_prov = com_prov;
		this.com_city = com_city;
		this.com_intro = com_intro;
	}

}
