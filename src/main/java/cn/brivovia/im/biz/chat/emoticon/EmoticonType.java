package cn.brivovia.im.biz.chat.emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon sets: the app's own pictures, written as [code] in the text, and the emoji, which
 * are plain unicode characters.
 */
public enum EmoticonType {
    ChatEmotion(new DefaultEmoticonProvider()),
    EmojiEmoicon(new EmojiEmoticonProvider());

    public final EmoticonProvider provider;

    EmoticonType(EmoticonProvider provider) {
        this.provider = provider;
    }

    /** The sets whose codes are found in a text by a pattern. */
    public static List<EmoticonType> getTypes() {
        List<EmoticonType> types = new ArrayList<EmoticonType>();
        for (EmoticonType type : values()) {
            if (type.provider.getPattern().length() > 0) {
                types.add(type);
            }
        }
        return types;
    }
}
