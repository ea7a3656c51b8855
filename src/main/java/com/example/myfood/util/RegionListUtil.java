package com.example.myfood.util;

import com.example.myfood.entity.City;
import com.example.myfood.entity.Province;

import java.util.ArrayList;
import java.util.List;

// Filled by the delivery address work.
public class RegionListUtil {

	public static List<Province> getProvinces() {
		return new ArrayList<>();
	}

	public static Province getProvince(String name) {
		return null;
	}

	public static City getCity(Province province, String name) {
		return null;
	}
}
