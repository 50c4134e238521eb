package cn.brivovia.im.biz.chat.emoticon;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * Loads each emoticon set from the assets once and keeps it.
 */
public final class EmoticonManager {

    private static EmoticonManager instance;

    private final Map<EmoticonType, EmoticonSet> sets = new EnumMap<EmoticonType, EmoticonSet>(EmoticonType.class);

    private final EmoticonTextConverter emojiConverter = new EmoticonTextConverter();

    public static synchronized EmoticonManager getInstance() {
        if (instance == null) {
            instance = new EmoticonManager();
        }
        return instance;
    }

    private EmoticonManager() {
    }

    /** The set of the type; null when its assets cannot be read. */
    public synchronized EmoticonSet getEmoticonSet(Context context, EmoticonType type) {
        EmoticonSet set = sets.get(type);
        if (set == null) {
            try {
                set = type.provider.loadEmoticonSet(context.getApplicationContext());
                sets.put(type, set);
            } catch (RuntimeException e) {
                StatLogger.error(e);
            }
        }
        return set;
    }

    /** Converts emoji characters to their text and back to pictures. */
    public synchronized EmoticonTextConverter getTextConverter(Context context) {
        if (!emojiConverter.loaded) {
            EmoticonSet set = getEmoticonSet(context, EmoticonType.EmojiEmoicon);
            if (set != null) {
                emojiConverter.load(set);
            }
        }
        return emojiConverter;
    }

    public EmoticonTextConverter getEmojiConverter(Context context) {
        return getTextConverter(context);
    }
}
