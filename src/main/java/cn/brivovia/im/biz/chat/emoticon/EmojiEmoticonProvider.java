/*
 * Loads the emoji set from the im_chat_emotion_emoji assets folder, where each body line holds a
 * code, an image file and a display text, separated by commas. getCode turns the stored code back
 * into real emoji characters by reading the hex parts after its first underscore as one or two
 * Unicode code points.
 */
package cn.brivovia.im.biz.chat.emoticon;

import android.content.Context;

import cn.brivovia.library.imageloader.CacheFileReader;

import java.util.List;

/**
 * emoji表情资源加载器
 */
public final class EmojiEmoticonProvider extends EmoticonProvider {

    @Override
    public EmoticonProvider newInstance() {
        return new EmojiEmoticonProvider();
    }

    @Override
    public EmoticonSet loadEmoticonSet(Context context) {
        EmoticonConfig config = readConfig(context, "im_chat_emotion_emoji");
        if (config.type == -1) {
            throw new RuntimeException("emotion type cannot be -1");
        }
        List<String> lst = config.lines;
        if (lst == null) {
            throw new RuntimeException("can not load emotion from asserts!");
        }

        String iconUrl = CacheFileReader.ASSETS.wrap(new StringBuilder().append("im_chat_emotion_emoji/")
                .append(config.icon).toString());
        EmoticonSet emoticonSet = new EmoticonSet(config.type, config.name, iconUrl);

        String arg;
        int emoticonCount = lst.size();
        String[] temp;
        for (int i = 0; i < emoticonCount; i++) {
            EmoticonProvider emoticon = new EmojiEmoticonProvider();
            arg = lst.get(i);
            // Lines with fewer than three comma-separated fields are skipped, and fields past the
            // third are ignored.
            temp = arg.split(",");
            if (temp.length >= 3) {
                emoticon.type = config.type;
                emoticon.code = temp[0];
                emoticon.text = temp[2];
                emoticon.imageUrl = CacheFileReader.ASSETS.wrap("im_chat_emotion_emoji/" + temp[1]);
                emoticonSet.add(emoticon);
            }
        }
        return emoticonSet;
    }

    @Override
    public String getCode() {
        String code = super.getCode();
        // Drops everything up to and including the first underscore; with none, indexOf gives -1
        // and the whole code is kept. A remainder shorter than six chars is one hex code point,
        // e.g. "1f600" yields a single emoji of two chars.
        code = code.substring(code.indexOf("_") + 1);
        if (code.length() < 6) {
            return new String(Character.toChars(Integer.parseInt(code, 16)));
        }
        // Longer remainders are read as two underscore-separated hex code points whose UTF-16
        // chars are joined in order; e.g. "1f1e8_1f1f3" gives two surrogate pairs, four chars in
        // all.
        String[] temps = code.split("_");
        char[] bt1 = Character.toChars(Integer.parseInt(temps[0], 16));
        char[] bt2 = Character.toChars(Integer.parseInt(temps[1], 16));
        char[] bt3 = new char[bt1.length + bt2.length];
        for (int m = 0; m < bt1.length; m++) {
            bt3[m] = bt1[m];
        }
        for (int m = bt1.length; m < bt3.length; m++) {
            bt3[m] = bt2[m - bt1.length];
        }
        return new String(bt3);
    }

    @Override
    public String getPattern() {
        return "";
    }

}
