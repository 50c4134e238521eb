/*
 * Base for emoticon providers, where each instance is both a loader that builds an EmoticonSet and
 * one entry of such a set, holding code, text, type and image URL. Subclasses call readConfig,
 * which reads folder/config.ini as UTF-8 line by line. EmoticonConfig takes the $type$, icon and
 * $name$ header lines and collects every other line for the subclass to parse.
 */
package cn.brivovia.im.biz.chat.emoticon;

import android.content.Context;
import android.util.Log;

import cn.brivovia.library.stat.log.StatLogger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class EmoticonProvider {

    protected String code;
    protected String text;
    protected int type;
    protected String imageUrl;
    protected final boolean enabled = true;

    public EmoticonProvider() {
    }

    /**
     * 给构造<code>EmotionSet</code>的时候,使用
     */
    public abstract EmoticonProvider newInstance();

    /**
     * 加载<code>EmoticonSet</code>
     */
    public abstract EmoticonSet loadEmoticonSet(Context context);

    /**
     * 规则
     */
    public abstract String getPattern();

    public String getCode() {
        return code;
    }

    public final String getText() {
        return text;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * 读取表情资源配置
     */
    protected final EmoticonConfig readConfig(Context context, String folder) {
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader reader = null;
        EmoticonConfig config = new EmoticonConfig();
        String line;
        try {
            is = context.getAssets().open(folder + "/config.ini");
            isReader = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(isReader);
            while ((line = reader.readLine()) != null) {
                if (!config.parseLine(line)) {
                    config.lines.add(line);
                } else {
                    Log.d(this.getClass().getSimpleName(), "read blank line from config!");
                }
            }
        } catch (IOException e) {
        } finally {
            // Each stream is closed on its own and a failed close is only logged, so one failure
            // does not skip closing the rest.
            closeQuietly(reader);
            closeQuietly(isReader);
            closeQuietly(is);
        }
        return config;
    }

    private static void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
                StatLogger.error(e);
            }
        }
    }

    /**
     * 表情配置
     */
    static final class EmoticonConfig {
        String name;
        String icon;
        int type = -1;
        List<String> lines = new ArrayList<String>();

        /**
         * Returns true for a header line. Checks run in order, so a line containing both "$type$"
         * and "icon" counts as the type. A non-numeric type value is logged and leaves type at its
         * previous value.
         */
        final boolean parseLine(String data) {
            boolean result = true;
            if (data.contains("$type$")) {
                int start = data.indexOf("=") + 1;
                try {
                    type = Integer.parseInt(data.substring(start));
                } catch (NumberFormatException e) {
                    StatLogger.error(e);
                }
            } else if (data.contains("icon")) {
                icon = data.substring(data.indexOf("=") + 1);
            } else if (data.contains("$name$")) {
                name = data.substring(data.indexOf("=") + 1);
            } else {
                result = false;
            }
            return result;
        }
    }

}
