/*
 * Turns Chinese text into toneless lowercase pinyin with pinyin4j, through one shared instance
 * whose output format is fixed once in the private constructor and then reused by every call.
 */
package com.cydafen.greenant.entity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（不带声调的小写拼音），例如 "北京" 为 "beijing"
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 gives lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 按词选多音字的读音（如 "重庆" 为 "chongqing"），非汉字原样保留 */
	public String getSelling(String chs) {
		try {
			return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// On a format error the stack trace is printed and null is returned, so callers get
			// null rather than an exception.
			e.printStackTrace();
			return null;
		}
	}
}
