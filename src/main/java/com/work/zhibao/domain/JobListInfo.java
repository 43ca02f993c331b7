/*
 * Serializable record of one job posting, built by CompanyAllJobService from each element of a
 * company's job list and passed on whole. ApplyJobService, for example, reads job_name, com_name
 * and email from it.
 */
package com.work.zhibao.domain;

import java.io.Serializable;

//职位列表
public class JobListInfo implements Serializable{
	public int job_id;// 职位id
	public int com_id;// 公司id
	public String job_name;// 职位名称
	public String com_name;// 公司名称
	public String dateline;// 更新时间
	public String job_degree;// 学历要求
	public String work_exp;// 工作经验
	public String job_type;// 工作类型 实习 全职 兼职
	public String salary;// 工资
	public String invite_num;// 招聘人员数
	public String com_size;// 公司规模
	public String compete1;// 竞争度
	public String com_type;// 公司性质 外商独资 合资 国企 民营公司 外企代表处
	public String work_prov;// 公司所在省
	public String work_city;// 公司所在城市
	public String work_desc;// 职位描述
	public String email;// 邮件地址
	private static final long serialVersionUID = 1L;
	/**
	 * Not filled by the constructor; stays 0 unless set separately.
	 */
	public int total;

	public JobListInfo() {

	}

	/**
	 * Arguments follow the field order, and CompanyAllJobService calls it positionally, so
	 * reordering the many String parameters would silently swap values.
	 */
	public JobListInfo(int job_id, int com_id, String job_name,
			String com_name, String dateline, String job_degree,
			String work_exp, String job_type, String salary,
			String invite_num, String com_size, String compete1,
			String com_type, String work_prov, String work_city,
			String work_desc, String email) {
		super();
		this.job_id = job_id;
		this.com_id = com_id;
		this.job_name = job_name;
		this.com_name = com_name;
		this.dateline = dateline;
		this.job_degree = job_degree;
		this.work_exp = work_exp;
		this.job_type = job_type;
		this.salary = salary;
		this.invite_num = invite_num;
		this.com_size = com_size;
		this.compete1 = compete1;
		this.com_type = com_type;
		this.work_prov = work_prov;
		this.work_city = work_city;
		this.work_desc = work_desc;
		this.email = email;
	}

}
