/*
 * Orders cities by their sortLetters field through compareLetters.
 */
package com.cydafen.greenant.utils;

import com.cydafen.greenant.entity.City;

import java.util.Comparator;

/**
 * 按拼音首字母 A-Z 排列城市，"#" 组排在最后
 */
public class PinyinComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		return compareLetters(o1.sortLetters, o2.sortLetters);
	}

	/**
	 * Examples: B against # gives -1, # against A gives 1, # against # gives 0 through equals, and
	 * other pairs use String order; both arguments must be non-null.
	 */
	static int compareLetters(String s1, String s2) {
		if (s1.equals(s2)) {
			return 0;
		} else if (s1.equals("#")) {
			return 1;
		} else if (s2.equals("#")) {
			return -1;
		}
		return s1.compareTo(s2);
	}
}
