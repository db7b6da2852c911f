/*
 * Converts text to toneless lowercase pinyin through pinyin4j, using one shared instance whose
 * output format is set once at construction. Each character is looked up on its own and the
 * results are joined.
 */
package com.evdavel.android.shopping.view.sortList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于按首字母排序）：汉字取其第一个读音的小写拼音（不带声调），其他字符原样保留。
 */
public class CharacterParser {

	/**
	 * Created eagerly, so the format is fixed before any caller can use it.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** 整段文字的拼音，如 "张三" → "zhangsan" */
	public String getSelling(String chinese) {
		StringBuilder buffer = new StringBuilder();
		if (chinese == null) {
			return "";
		}
		for (char c : chinese.toCharArray()) {
			String[] spellings = null;
			try {
				// pinyin4j returns null for characters that are not Chinese, so "A1张" becomes
				// "a1zhang". For a character with several readings, only the first reading is
				// kept.
				spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			buffer.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c));
		}
		return buffer.toString();
	}
}
