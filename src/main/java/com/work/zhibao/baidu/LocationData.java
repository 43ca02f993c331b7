package com.work.zhibao.baidu;

public class LocationData {
	public static String loc="";
	public static String fallbackCity="";
	// 从定位地址中截取"省"与"市"之间的城市名, 没有定位地址时返回fallbackCity
	public static String deal(String city){
		
		if(loc.equals("")){
			city=fallbackCity;
		}else{
			// Without "省" (a municipality such as 上海市) the name runs from the start; if "市" is
			// absent, everything after 省 is returned.
			city=loc.substring(loc.indexOf("省")+1).split("市")[0];
		}
		return city;
	}
	

}
