package com.evvonex.cems.service.base.util;

import java.util.List;

import net.sf.json.JSONArray;

/**
 * json扩展工具类
 * @ClassName: JsonExpandUtils 
 * @Description: json扩展工具类
 *
 */
public class JsonExpandUtils {
	
	/**
	 * json 2 Collection 处理
	 * @Title: json2Collection 
	 * @Description: json 2 collection 处理
	 * @param @param data
	 * @param @param clazz
	 * @param @return
	 * @return List<T>
	 * @throws
	 */
	public static <T> List<T> json2Collection(Object data,Class<T> clazz){
		 JSONArray jsonArray = JSONArray.fromObject(data);
		 @SuppressWarnings("unchecked")
		 List<T> beanList = (List<T>) JSONArray.toCollection(jsonArray, clazz);
		return beanList;
	}

}
