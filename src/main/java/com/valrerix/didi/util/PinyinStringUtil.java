/*
 * Reduces Chinese text to uppercase pinyin initials; getHeadChar keeps only the first of them, or
 * returns an empty string for empty input.
 */
package com.valrerix.didi.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字的拼音首字母
 */
public class PinyinStringUtil {

    /** 每个汉字取拼音首字母（大写），其他字符原样保留，如 "成都" 得到 "CD" */
    public static String getPinYinHeadChar(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // Characters with no pinyin, such as digits or Latin letters, give null and are kept
            // as they are; for a character with several readings, only the first reading is used.
            if (pinyin != null && pinyin.length > 0) {
                sb.append(Character.toUpperCase(pinyin[0].charAt(0)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 第一个字的首字母 */
    public static String getHeadChar(String str) {
        String head = getPinYinHeadChar(str);
        return head.length() > 0 ? head.substring(0, 1) : "";
    }
}
