package cn.brivovia.im.push.util.eventhandler;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The parameters of one event: a key-value store whose keys come from getID().
 */
public class Params {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    /**
     * A new key, distinct from every key given before.
     */
    protected static String getID() {
        return "p" + NEXT_ID.incrementAndGet();
    }

    public Object get(String key) {
        return values.get(key);
    }

    protected Params setParam(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
