/*
 * Wraps pinyin4j with one shared format set to toneless output and returns one spelling per
 * string. The format is shared by all callers and is not changed after construction.
 */
package com.zenvobex.mobile.agms.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * The pinyin of each Chinese character, in lower case and without tones; other characters
     * stay as they are. Example: "绍兴A" gives "shaoxingA".
     */
    public String getSpelling(String chs) {
        StringBuilder selling = new StringBuilder();
        // chs must not be null. It is walked char by char, so a character outside the Basic
        // Multilingual Plane arrives as two chars, each copied.
        for (char c : chs.toCharArray()) {
            // Stays null when the character has no pinyin, such as a digit or Latin letter, so it
            // is copied unchanged.
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If thrown, pinyin stays null and the character is copied unchanged.
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // For a character with several readings, only the first one listed is used.
                selling.append(pinyin[0]);
            } else {
                selling.append(c);
            }
        }
        return selling.toString();
    }
}
