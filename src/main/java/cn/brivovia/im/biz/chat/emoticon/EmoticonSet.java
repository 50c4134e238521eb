/*
 * Holds one emoticon set's type, name and icon url together with its emoticons. The emoticons are
 * kept both in insertion order, for paging by index, and in a map by code, for lookup. add writes
 * to both. If two emoticons share a code, both stay in the list but find returns the one added
 * last; a code not in the set gives null.
 */
package cn.brivovia.im.biz.chat.emoticon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One set of emoticons as its config lists them, found by code.
 */
public final class EmoticonSet {

    public final int type;

    public final String name;

    public final String iconUrl;

    private final List<EmoticonProvider> items = new ArrayList<EmoticonProvider>();

    private final Map<String, EmoticonProvider> byCode = new HashMap<String, EmoticonProvider>();

    public EmoticonSet(int type, String name, String iconUrl) {
        this.type = type;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public void add(EmoticonProvider emoticon) {
        items.add(emoticon);
        byCode.put(emoticon.code, emoticon);
    }

    public EmoticonProvider get(int index) {
        // An index outside 0 to size() - 1 throws IndexOutOfBoundsException.
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public EmoticonProvider find(String code) {
        return byCode.get(code);
    }
}
