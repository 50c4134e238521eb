/*
 * Holds one item of a combined body; data is kept as given, while page is always built here as a
 * fresh ordered map.
 */
package cn.brivovia.library.network.net.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One item of a typed combined body: {"id", "service", "data", "page"}.
 */
public final class ReqItemEx {

    private String id;
    private String service;
    private Map<String, Object> data;
    private Map<String, Object> page;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public Map<String, Object> getData() { return data; }
    public void setData(Map<String, Object> data) { this.data = data; }
    public Map<String, Object> getPage() { return page; }

    /**
     * Replaces any earlier page map, so the keys keep the order page, size, order; setPage(2, 20,
     * null) gives {page=2, size=20, order=null}.
     */
    public void setPage(int page, int size, String order) {
        this.page = new LinkedHashMap<String, Object>();
        this.page.put("page", page);
        this.page.put("size", size);
        this.page.put("order", order);
    }
}
