package com.example.myfood.util;

import com.example.myfood.entity.TimeEntity;

import java.util.Comparator;

/**
 * 按position从小到大排序
 */
public class ComparatorPosition implements Comparator<TimeEntity> {

	@Override
	public int compare(TimeEntity lhs, TimeEntity rhs) {
		return Integer.compare(lhs.getPosition(), rhs.getPosition());
	}
}
