/*
 * Builds a string from the first letter of the first pinyin reading of each Chinese character, and
 * keeps characters that have no reading.
 */
package main;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音首字母，如"开奇"为"kq"，其他字符不变
 */
public class GetPY {
	public static String String2Alpha(String str) {
		String value = "";
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
			value += (py != null && py.length > 0) ? py[0].charAt(0) : c;
		}
		return value;
	}
}
