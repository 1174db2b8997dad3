/*
 * Converts Chinese text to Hanyu Pinyin with pinyin4j, either as full lowercase syllables without
 * tones or as uppercase initial letters. Characters with no reading are copied unchanged. Where a
 * character has several readings, the first one returned is used.
 */
package com.quavovan.utu.IndexableListView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

class StringHelper {
    /**
     * 汉字转换成汉语拼音，英文字符不变
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPingYin(String chines) {
        char[] nameChar = chines.toCharArray();
        String[] nameStr = new String[nameChar.length];
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String pinyinName = "";
        try {
            for (char aNameChar : nameChar) {
                // Only characters in U+4E00..U+9FA5 are looked up. For example, "中A" gives
                // "zhongA", and ü is written as v because of WITH_V.
                if (Character.toString(aNameChar).matches("[\\u4E00-\\u9FA5]+")) {    //是否为汉字
                    nameStr = PinyinHelper
                            .toHanyuPinyinStringArray(aNameChar, format);
                    pinyinName += nameStr[0];
                } else {
                    pinyinName += Character.toString(aNameChar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the loop stops and the syllables built so far are returned.
            e.printStackTrace();
        }
        return pinyinName;
    }



    //首个汉字转换为汉语拼音首字母，英文字符不变
    public static String getHeadChar(String chines) {
        String pinyinName = "";
        // Throws for an empty string; only the first character is read, so "中文" gives "Z".
        char header = chines.charAt(0);
        String[] nameStr = PinyinHelper.toHanyuPinyinStringArray(header);
        // pinyin4j returns null for characters it has no reading for, such as Latin letters, which
        // are then kept as they are.
        if (nameStr != null) {
            pinyinName += nameStr[0].charAt(0);
        } else {
            pinyinName += header;
        }
        return pinyinName.toUpperCase();
    }

    /**
     * 汉字转换位汉语拼音首字母，英文字符不变
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYinHeadChar(String chines) {
        String pinyinName = "";
        for (int i = 0; i < chines.length(); i++) {
            char nameChar = chines.charAt(i);
            String[] nameStr = PinyinHelper.toHanyuPinyinStringArray(nameChar);
            if (nameStr != null) {
                pinyinName += nameStr[0].charAt(0);
            } else {
                pinyinName += nameChar;
            }
        }
        // Uppercasing at the end also applies to copied Latin letters, so "中a" gives "ZA".
        return pinyinName.toUpperCase();
    }
}
