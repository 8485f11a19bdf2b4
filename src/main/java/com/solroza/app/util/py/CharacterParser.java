/*
 * Converts text to lowercase pinyin without tones through pinyin4j, one character at a time, and
 * appends characters that have no pinyin unchanged. getInstance shares one parser whose output
 * format is built once in the constructor and reused by every getSelling call.
 */
package com.solroza.app.util.py;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（pinyin4j），小写、不带声调，非汉字原样保留
 */
public class CharacterParser {

	private static CharacterParser instance;
	private HanyuPinyinOutputFormat format;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, e.g. 绿 gives lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 把一个词转换成拼音
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j gives null for a character that is not Chinese; an exception is also
				// treated as null.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				pinyins = null;
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings, only the first one listed is used. For
				// example, 中国 gives zhongguo and A1 stays A1.
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
