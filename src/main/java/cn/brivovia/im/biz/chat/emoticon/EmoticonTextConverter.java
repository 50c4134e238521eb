/*
 * Maps emoji code points to emoticon codes, so emoji in text can be replaced by each emoticon's
 * text or overlaid with image spans. load must run first to fill the map; before that, emojiToText
 * returns its input unchanged and applyEmoticonSpans finds no codes. Both scans walk the text by
 * code point, so a surrogate pair is looked up as one character.
 */
package cn.brivovia.im.biz.chat.emoticon;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseArray;

import java.util.regex.Pattern;

public final class EmoticonTextConverter {

    private EmoticonSet emoticonSet;
    private SparseArray<String> codeMap;
    boolean loaded;

    protected EmoticonTextConverter() {
    }

    public final void load(EmoticonSet emoticonSet) {
        EmoticonProvider emoticon;
        int emoticonCount = emoticonSet.size();
        // Each code is parsed as hexadecimal to form the key, so codes must be plain hex or
        // parseInt throws before loaded is set; a duplicate value keeps the last entry.
        SparseArray<String> map = this.codeMap = new SparseArray<String>(emoticonCount);
        for (int i = 0; i < emoticonCount; i++) {
            emoticon = emoticonSet.get(i);
            map.put(Integer.parseInt(emoticon.code, 16), emoticon.code);
        }
        this.emoticonSet = emoticonSet;
        this.loaded = true;
    }

    private String findCode(int codePoint) {
        return codeMap == null ? null : codeMap.get(codePoint);
    }

    /**
     * 将文本中的表情转换为标识文本
     *
     * @param length 转换的长度, 小于0时转换全部
     * @return 转换后的文本
     */
    public final String emojiToText(String source, int length) {
        if (emoticonSet != null) {
            StringBuilder sb = new StringBuilder();
            int sourceLen = source.length();
            int end = length;
            // Only the first end chars start a code point; a negative length or one reaching past
            // the end means the whole string. E.g. length 3 on "ab" plus one emoji covers a and b,
            // then reads the pair starting at index 2 whole.
            if (length < 0 || end >= sourceLen) {
                end = sourceLen;
            }
            int codePoint;
            int charCount;
            String code;
            for (int i = 0; i < end; ) {
                codePoint = Character.codePointAt(source, i);
                charCount = Character.charCount(codePoint);
                // Code points up to 0xFF are never looked up and are copied as is; a mapped code
                // point whose code is missing from the set adds nothing to the output.
                code = codePoint > 0xFF ? findCode(codePoint) : null;
                if (code != null) {
                    EmoticonProvider eo = emoticonSet.find(code);
                    if (eo != null) {
                        sb.append(eo.getText());
                    }
                } else {
                    sb.appendCodePoint(codePoint);
                }
                i += charCount;
            }
            return sb.toString();
        } else {
            return source;
        }
    }

    /**
     * 添加表情块到span上
     *
     * @param start  输入数据的索引
     * @param length 处理的长度
     * @return 是否成功应用了Spans
     */
    public final boolean applyEmoticonSpans(Context context, Spannable sb, int start, int length, int lineHeight) {
        int sourceLen = sb.length();
        // end is clamped to the text length, and a negative length also means up to the end.
        int end = start + length;
        if (length < 0 || end >= sourceLen) {
            end = sourceLen;
        }
        boolean result = false;
        int codePoint;
        int charCount;
        String code;
        EmoticonSet emoticonSet;
        EmoticonProvider provider;
        for (int i = start; i < end; ) {
            codePoint = Character.codePointAt(sb, i);
            charCount = Character.charCount(codePoint);
            code = (codePoint > 0xFF) ? findCode(codePoint) : null;
            if (code != null) {
                // 转换后快的结束部分
                int j = i + charCount;
                // The image comes from the set EmoticonManager returns for EmojiEmoicon, not from
                // the set passed to load.
                emoticonSet = EmoticonManager.getInstance().getEmoticonSet(context, EmoticonType.EmojiEmoicon);
                if (emoticonSet == null || (provider = emoticonSet.find(code)) == null) {
                    // 未找到的表情不影响已应用的结果
                } else {
                    // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, the same flag setEmoticonSpan uses;
                    // the span covers exactly the emoji's one or two chars, i to j.
                    sb.setSpan(EmoticonUtils.createSpan(context,
                            provider.getImageUrl(), -1, lineHeight), i, j, 17);
                    result = true;
                }
            }
            i += charCount;
        }
        return result;
    }

    // =============================Utils method=====================================

    private static final Pattern EMOJ = Pattern
            .compile(
                    "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u3299]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * 判断是否包含emoj表情
     */
    public static boolean containsEmoji(String source) {
        return EMOJ.matcher(source).find();
    }
}
