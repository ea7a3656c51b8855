package com.example.myfood.util;

import com.alibaba.fastjson.JSON;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.City;
import com.example.myfood.entity.Province;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 省份和城市列表, 读取 res/raw/locations (直辖市的城市为其下的区)
 */
public class RegionListUtil {
	private static List<Province> provinces;

	public static List<Province> getProvinces() {
		if (provinces == null) {
			try {
				InputStream in = TApplication.getInstance().getResources().openRawResource(R.raw.locations);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
				in.close();
				provinces = JSON.parseArray(out.toString("UTF-8"), Province.class);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return provinces;
	}

	/**
	 * 按中文名或英文名查找省份, 定位得到的名称如"上海市"、"广东省"也能找到; 没有时返回null
	 */
	public static Province getProvince(String name) {
		for (Province province : getProvinces()) {
			if (matches(name, province.getName(), province.getEnName())) {
				return province;
			}
		}
		return null;
	}

	/**
	 * 在省份中按中文名或英文名查找城市, 如"深圳市"找到"深圳"; 没有时返回null
	 */
	public static City getCity(Province province, String name) {
		for (City city : province.getCities()) {
			if (matches(name, city.getName(), city.getEnName())) {
				return city;
			}
		}
		return null;
	}

	private static boolean matches(String name, String cnName, String enName) {
		return name.equals(enName) || name.startsWith(cnName);
	}
}
