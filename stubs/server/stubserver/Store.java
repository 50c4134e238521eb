package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What clients sent: named collections of JSON records (posts, follows, messages ...), settings
 * and files. Thread-safe; each record gets an increasing "id" and a "createTime".
 */
public final class Store {

    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1;

    /** Adds a copy of the record to the collection and returns the stored copy. */
    public synchronized JSONObject add(String collection, JSONObject record) {
        JSONObject copy = record == null ? new JSONObject(true) : (JSONObject) record.clone();
        if (!copy.containsKey("id")) {
            copy.put("id", nextId);
        }
        nextId++;
        copy.put("createTime", System.currentTimeMillis());
        collections.computeIfAbsent(collection, k -> new ArrayList<>()).add(copy);
        return copy;
    }

    /** The records of a collection, newest first. */
    public synchronized List<JSONObject> list(String collection) {
        List<JSONObject> all = new ArrayList<>(collections.getOrDefault(collection, new ArrayList<>()));
        java.util.Collections.reverse(all);
        return all;
    }

    /** Removes the records whose field equals the value; returns how many went. */
    public synchronized int remove(String collection, String field, Object value) {
        List<JSONObject> list = collections.get(collection);
        if (list == null) {
            return 0;
        }
        int before = list.size();
        list.removeIf(r -> value != null && String.valueOf(value).equals(String.valueOf(r.get(field))));
        return before - list.size();
    }

    /** The newest record of a collection, or null. */
    public synchronized JSONObject latest(String collection) {
        List<JSONObject> list = collections.get(collection);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized String putFile(byte[] data) {
        String name = "f" + (nextId++);
        files.put(name, data);
        return name;
    }

    public synchronized void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }
}
