package cn.brivovia.im.biz.mention;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the mentions of a group message. A mention is written into the text as "@name(ucid)".
 */
public final class MentionHelper {

    static final Pattern MENTION = Pattern.compile("@([^@()\\s]+)\\((\\d+)\\)");

    final Context context;

    public MentionHelper(Context context) {
        this.context = context;
    }

    /** The (name, ucid) pairs of the mentions in the text, in order. */
    public static List<Pair<String, String>> parseMentions(String text) {
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        if (text != null) {
            Matcher m = MENTION.matcher(text);
            while (m.find()) {
                list.add(new Pair<String, String>(m.group(1), m.group(2)));
            }
        }
        return list;
    }

    public static long[] getMentionedIds(List<Pair<String, String>> mentions) {
        long[] ids = new long[mentions.size()];
        int n = 0;
        for (int i = 0; i < ids.length; i++) {
            try {
                ids[n] = Long.parseLong(mentions.get(i).second);
                n++;
            } catch (NumberFormatException e) {
                // an id too long for a long names no user
            }
        }
        return n == ids.length ? ids : Arrays.copyOf(ids, n);
    }

    public static boolean containsUser(long ucid, long[] ids) {
        for (long id : ids) {
            if (id == ucid) {
                return true;
            }
        }
        return false;
    }
}
