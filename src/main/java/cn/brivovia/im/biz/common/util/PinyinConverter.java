/*
 * Converts a string to upper-case pinyin using the shared PinyinTable. toPinyin walks the
 * characters and groups consecutive ones of the same kind into a buffer, which it hands with
 * pyList to PinyinTable.flushBuffer whenever the kind changes, a space appears, or the input ends.
 * It then joins each entry's target text, or its source text for symbol entries, and upper-cases
 * the result. An uninitialized table or empty input gives "".
 */
package cn.brivovia.im.biz.common.util;

import android.text.TextUtils;

import java.util.ArrayList;

public final class PinyinConverter {

    /**
     * 汉字转换成拼音
     *
     * @param hanzi 需要转换的字符串
     * @return String 返回大写的拼音
     */
    public static String toPinyin(String hanzi) {
        PinyinTable pt = PinyinTable.getInstance();
        ArrayList<PinyinTable.PinyinChar> pyList = new ArrayList<PinyinTable.PinyinChar>();
        if (pt.initialized && !TextUtils.isEmpty(hanzi)) {
            int strlen = hanzi.length();
            StringBuilder ascStr = new StringBuilder();
            // 1: 英文字符, 2: 符号
            int ascType = 1;

            char tempChar = 0;
            for (int i = 0; i < strlen; i++) {
                tempChar = hanzi.charAt(i);
                // Spaces are dropped: they only end the current run, so "ab c" flushes "ab" at the
                // space and "c" at the end.
                if (tempChar == ' ') {
                    // 空格：结束当前缓冲的内容
                    if (ascStr.length() > 0) {
                        PinyinTable.flushBuffer(ascStr, pyList, ascType);
                    }
                } else if (tempChar < 0x100) {
                    // 英文字符
                    if (ascType != 1 && ascStr.length() > 0) {
                        PinyinTable.flushBuffer(ascStr, pyList, ascType);
                    }
                    ascStr.append(tempChar);
                    ascType = 1;
                } else {
                    PinyinTable.PinyinChar pc = PinyinTable.lookup(tempChar);
                    // Each symbol is added to pyList as its own entry after any pending run is
                    // flushed, so symbols never share a buffer.
                    if (pc.type == 2) {
                        // 符号
                        if (ascStr.length() > 0)
                            PinyinTable.flushBuffer(ascStr, pyList, ascType);
                        pyList.add(pc);
                        ascType = 2;
                    } else {
                        // 中文字符
                        if (ascType != pc.type && ascStr.length() > 0) {
                            PinyinTable.flushBuffer(ascStr, pyList, ascType);
                        }
                        ascType = pc.type;
                        ascStr.append(tempChar);
                    }
                }
            }
            if (ascStr.length() > 0) {
                PinyinTable.flushBuffer(ascStr, pyList, ascType);
            }
        }

        // 格式化
        StringBuilder sb = new StringBuilder();
        if (pyList.size() > 0) {
            for (PinyinTable.PinyinChar item : pyList) {
                // Symbol entries keep their original character.
                if (2 == item.type) {
                    sb.append(item.source);
                } else {
                    sb.append(item.target);
                }
            }
        }
        return sb.toString().toUpperCase();
    }
}
