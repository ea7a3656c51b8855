package com.example.myfood.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.myfood.entity.GoodsResponse;
import com.example.myfood.entity.ListCateResponse;
import com.example.myfood.entity.ObjectResponse;

/**
 * 把服务器返回的JSON解析成对象
 */
public class JsonUtil {

	public static <T> ObjectResponse<T> parseObjectResponse(String json, Class<T> clazz) {
		return JSON.parseObject(json, new TypeReference<ObjectResponse<T>>(clazz) {
		});
	}

	public static <T> GoodsResponse<T> parseListResponse(String json, Class<T> clazz) {
		return JSON.parseObject(json, new TypeReference<GoodsResponse<T>>(clazz) {
		});
	}

	public static <T> ListCateResponse<T> parseCateListResponse(String json, Class<T> clazz) {
		return JSON.parseObject(json, new TypeReference<ListCateResponse<T>>(clazz) {
		});
	}
}
