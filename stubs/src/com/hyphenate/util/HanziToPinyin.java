// Stand-in for Hyphenate's HanziToPinyin (com.hyphenate.util.HanziToPinyin), as util/PinyinUtil uses it:
// getInstance().get(text) gives the text as tokens; a token of type 2 is one Chinese character (source)
// with its pinyin (target), any other type is a run of other characters kept as they are (source = target).
// The pinyin comes from pinyin4j (com.belerweb:pinyin4j): the first reading, upper case, no tone mark,
// ü written as V, e.g. "玉米" -> tokens "YU", "MI" (AddCropcategoryActivity matches it against an
// upper-cased keyword).
package com.hyphenate.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {
    /** Token types: a run of ASCII characters, one character turned into pinyin, anything else. */
    private static final int LATIN = 1;
    private static final int PINYIN = 2;
    private static final int UNKNOWN = 3;

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class Token {
        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        boolean runIsAscii = true;
        for (int k = 0; k < input.length(); k++) {
            char ch = input.charAt(k);
            String pinyin = pinyinOf(ch);
            if (pinyin != null) {
                if (run.length() > 0) {
                    tokens.add(new Token(runIsAscii ? LATIN : UNKNOWN, run.toString(), run.toString()));
                    run.setLength(0);
                    runIsAscii = true;
                }
                tokens.add(new Token(PINYIN, String.valueOf(ch), pinyin));
            } else {
                run.append(ch);
                if (ch >= 0x80) {
                    runIsAscii = false;
                }
            }
        }
        if (run.length() > 0) {
            tokens.add(new Token(runIsAscii ? LATIN : UNKNOWN, run.toString(), run.toString()));
        }
        return tokens;
    }

    private synchronized String pinyinOf(char ch) {
        if (ch < 0x80) {
            return null;
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            if (readings == null || readings.length == 0 || readings[0] == null || readings[0].isEmpty()) {
                return null;
            }
            return readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
