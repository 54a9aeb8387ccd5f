/*
 * Sorts companies with the city comparator's rule, so both lists group alike; sortLetters must be
 * non-null.
 */
package com.cydafen.greenant.utils;

import com.cydafen.greenant.entity.ExpressCompany;

import java.util.Comparator;

/**
 * 按拼音首字母 A-Z 排列快递公司，"#" 组排在最后
 */
public class CompanyPinyinComparator implements Comparator<ExpressCompany> {

	@Override
	public int compare(ExpressCompany o1, ExpressCompany o2) {
		return PinyinComparator.compareLetters(o1.sortLetters, o2.sortLetters);
	}
}
