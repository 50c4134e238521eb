/*
 * Loads the default emoticon set from the im_chat_emotion_default assets folder. The shared config
 * reader supplies the set's type, name and icon, plus the body lines. Each body line of the form
 * code=file becomes one provider: its text equals its code, and its image is an assets URL in that
 * folder. Bracketed word tokens matched by getPattern are the codes looked up in this set.
 */
package cn.brivovia.im.biz.chat.emoticon;

import android.content.Context;

import cn.brivovia.library.imageloader.CacheFileReader;

import java.util.List;

/**
 * 默认的表情加载器
 */
public final class DefaultEmoticonProvider extends EmoticonProvider {

    @Override
    public final EmoticonProvider newInstance() {
        return new DefaultEmoticonProvider();
    }

    @Override
    public final EmoticonSet loadEmoticonSet(Context context) {
        // A config without a $type$ line keeps type -1 and is rejected here before any entry is
        // built.
        EmoticonConfig config = readConfig(context, "im_chat_emotion_default");
        if (config.type == -1) {
            throw new RuntimeException("emotion type cannot be -1");
        }
        List<String> lst = config.lines;
        if (lst == null) {
            throw new RuntimeException("can not load emotion from asserts!");
        }
        String iconUrl = CacheFileReader.ASSETS.wrap(new StringBuilder().append("im_chat_emotion_default/")
                .append(config.icon).toString());
        EmoticonSet emoticonSet = new EmoticonSet(config.type, config.name, iconUrl);
        String code;
        int emoticonCount = lst.size();
        int index;
        for (int i = 0; i < emoticonCount; i++) {
            EmoticonProvider emoticon = new DefaultEmoticonProvider();
            code = lst.get(i);
            // Lines shorter than three chars are skipped. For "smile=a.png", code and text become
            // "smile" and the image path is im_chat_emotion_default/a.png.
            if (code.length() >= 3) {
                index = code.indexOf("=");
                emoticon.code = code.substring(0, index);
                emoticon.text = emoticon.code;
                emoticon.imageUrl = CacheFileReader.ASSETS.wrap("im_chat_emotion_default/"
                        + code.substring(index + 1));
                emoticon.type = config.type;
                emoticonSet.add(emoticon);
            }
        }
        return emoticonSet;
    }

    @Override
    public final String getPattern() {
        return "\\[\\w+\\]";
    }
}
