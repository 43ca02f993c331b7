/*
 * Serializable company list row; CompanyService builds it from id and name, then stores the
 * search's overall count in total.
 */
package com.work.zhibao.domain;

import java.io.Serializable;

//公司列表
public class CompanyListInfo implements Serializable{
	public int com_id;//公司id
	public String com_name;//公司名称
	private static final long serialVersionUID = 1L;
	public int total;
	public CompanyListInfo()
	{}
	public CompanyListInfo(int com_id,String com_name) {
		super();
		this.com_id=com_id;
		this.com_name=com_name;
	}

}
