package com.example.myfood.util;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品分类查询: id为null时返回一级分类, 否则返回id的下级分类, 只含店铺storeId有商品的分类
 */
public class CateSreachUtil {

	public static void getCate(String id, String storeId, NetUitl.CallBack callBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "api_search");
		map.put("act", "cates");
		map.put("id", id);
		map.put("store_id", storeId);
		NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map, callBack);
	}
}
