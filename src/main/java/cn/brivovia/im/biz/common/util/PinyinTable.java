package cn.brivovia.im.biz.common.util;

import android.icu.text.Transliterator;

import java.util.List;

/**
 * Tells Chinese characters, other letters and symbols apart and writes Chinese as pinyin, through
 * the platform's Han-Latin transliteration.
 */
public final class PinyinTable {

    /** A run of the text: its type (1 letters, 2 a symbol, 3 Chinese), source and pinyin. */
    public static final class PinyinChar {
        public final int type;
        public final String source;
        public final String target;

        PinyinChar(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static PinyinTable instance;

    /** False when the platform has no transliteration; then nothing is converted. */
    public final boolean initialized;

    private final Transliterator transliterator;

    private PinyinTable() {
        Transliterator t = null;
        try {
            t = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (RuntimeException e) {
            t = null;
        }
        transliterator = t;
        initialized = t != null;
    }

    public static synchronized PinyinTable getInstance() {
        if (instance == null) {
            instance = new PinyinTable();
        }
        return instance;
    }

    /** The type of a character above 0xFF: Chinese (3) or a symbol (2). */
    public static PinyinChar lookup(char c) {
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        int type = script == Character.UnicodeScript.HAN ? 3 : 2;
        return new PinyinChar(type, String.valueOf(c), String.valueOf(c));
    }

    /** Adds the buffered run as one entry (Chinese written as pinyin) and empties the buffer. */
    public static void flushBuffer(StringBuilder buffer, List<PinyinChar> out, int type) {
        String source = buffer.toString();
        String target = source;
        PinyinTable table = getInstance();
        if (type == 3 && table.initialized) {
            target = table.transliterator.transliterate(source).replace(" ", "");
        }
        out.add(new PinyinChar(type, source, target));
        buffer.setLength(0);
    }
}
