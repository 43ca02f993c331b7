package com.work.zhibao.domain;

public class SortInfo {
	public int id;//分类id
	public String name;//分类名称
	

}
