// Stand-in for the statistics SDK's entry class (no registry serves the SDK). Records are kept in
// memory and appended, one line each, to a file per category under WaConfig.getWaDir() when a
// handleMsg asks for it.
package com.wa.base.wa;

import com.wa.base.wa.cache.WaBody;
import com.wa.base.wa.cache.WaCacheConfig;
import com.wa.base.wa.config.WaConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Static entry points of the statistics SDK. */
public class WaEntry {
    private static WaSystemDataProvider dataProvider;
    private static WaListenerInterface listener;
    private static IWaTester tester;
    private static final List<String[]> pending = new ArrayList<String[]>();
    private static final Map<String, Long> timers = new HashMap<String, Long>();
    private static final Map<String, Integer> counters = new LinkedHashMap<String, Integer>();

    /** Sets the providers; called by WaApplication. */
    public static synchronized void setup(WaSystemDataProvider provider, WaListenerInterface l, IWaTester t) {
        dataProvider = provider;
        listener = l;
        tester = t;
    }

    public static void statEv(String category, boolean realtime, WaBodyBuilder body, String... keys) {
        add(category, null, body.values, keys);
    }

    public static void stat(String category, boolean realtime, IWaItem item, WaBodyBuilder body, String... keys) {
        add(category, item, body.values, keys);
    }

    public static void statEvCount(String category, WaKeyBuilder key) {
        statEvCount(category, key, 1);
    }

    public static synchronized void statEvCount(String category, WaKeyBuilder key, int value) {
        String name = category + "`" + new WaBody(key.values).toLine();
        Integer old = counters.get(name);
        counters.put(name, (old == null ? 0 : old) + value);
    }

    public static synchronized void timeBegin(String category, String key) {
        timers.put(category + "`" + key, System.currentTimeMillis());
    }

    /** Milliseconds since the matching timeBegin, or -1 when none was begun. */
    public static synchronized long timeEnd(String category, String key) {
        Long begin = timers.remove(category + "`" + key);
        return begin == null ? -1 : System.currentTimeMillis() - begin;
    }

    private static void add(String category, IWaItem item, Map<String, String> values, String... keys) {
        HashMap<String, String> map = new LinkedHashMap<String, String>(values);
        WaSystemDataProvider provider;
        synchronized (WaEntry.class) {
            provider = dataProvider;
        }
        if (provider != null) {
            HashMap<String, Integer> body = new HashMap<String, Integer>();
            provider.initBodyOperationsStrategy(body);
            for (String name : body.keySet()) {
                String v = provider.getData(name);
                if (v != null) {
                    map.put(name, v);
                }
            }
        }
        if (item != null) {
            item.onFillProtocolBodyData(new IWaItem.IWaProtocolHelper() {
                @Override
                public void buildAssigned(HashMap<String, String> m, String type) {
                    m.put("ev_at", type);
                }

                @Override
                public void buildEv(HashMap<String, String> m) {
                    m.put("ev_ct", m.containsKey("ev_ct") ? m.get("ev_ct") : "ev");
                }
            }, map, keys != null && keys.length > 0 ? keys[0] : null);
        }
        WaBody waBody = new WaBody(map);
        IWaTester t;
        synchronized (WaEntry.class) {
            pending.add(new String[]{category, waBody.toLine()});
            t = tester;
        }
        if (t != null) {
            t.onStat(waBody, new WaCacheConfig(category), waBody, keys);
        }
    }

    /** Writes what is kept in memory to the category files. Every message code flushes. */
    public static void handleMsg(int what) {
        List<String[]> lines;
        synchronized (WaEntry.class) {
            for (Map.Entry<String, Integer> e : counters.entrySet()) {
                int cut = e.getKey().indexOf('`');
                pending.add(new String[]{e.getKey().substring(0, cut), e.getKey().substring(cut + 1) + "count=" + e.getValue() + "`"});
            }
            counters.clear();
            lines = new ArrayList<String[]>(pending);
            pending.clear();
        }
        File dir = WaConfig.getWaDir();
        WaListenerInterface l = listener;
        if (l != null) {
            l.onInvoked(1, null, null);
        }
        if (dir == null || lines.isEmpty() || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        boolean wrote = false;
        for (String[] line : lines) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(dir, line[0] + ".log"), true);
                byte[] bytes = (line[1] + "\n").getBytes("UTF-8");
                out.write(bytes);
                written.write(bytes);
                wrote = true;
            } catch (IOException ignored) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        final boolean dataWrote = wrote;
        final File file = new File(dir, "wa_summary.log");
        if (l != null) {
            l.onInvoked(2, null, new WaListenerInterface.InvokeHelper() {
                @Override
                public boolean isDataWrote() {
                    return dataWrote;
                }

                @Override
                public String getUploadedInfo() {
                    return written.size() + "b";
                }

                @Override
                public void writeLine(HashMap<String, String> map) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file, true);
                        out.write((new WaBody(map).toLine() + "\n").getBytes("UTF-8"));
                    } catch (IOException ignored) {
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            });
        }
        if (tester != null && what == 1) {
            tester.onUpload(0, written);
        }
    }

    /** Supplies the header and body values of every record. */
    public abstract static class WaSystemDataProvider {
        public void initHeadOperationsStrategy(HashMap<String, Integer> map) {
        }

        public void initBodyOperationsStrategy(HashMap<String, Integer> map) {
        }

        public abstract String getData(String key);
    }

    /** Told before (1) and after (2) records are written. */
    public interface WaListenerInterface {
        void onInvoked(int event, String category, InvokeHelper helper);

        /** Lets the listener add a summary line. */
        interface InvokeHelper {
            boolean isDataWrote();

            String getUploadedInfo();

            void writeLine(HashMap<String, String> map);
        }
    }

    /** Debug hook that sees every record and upload. */
    public interface IWaTester {
        void onUpload(int code, ByteArrayOutputStream data);

        void onStat(com.wa.base.wa.cache.WaCacheItemInterface item, WaCacheConfig config, WaBody body, String... keys);
    }
}
