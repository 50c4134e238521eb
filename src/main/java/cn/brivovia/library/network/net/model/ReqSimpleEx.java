package cn.brivovia.library.network.net.model;

import java.util.Map;

/**
 * A typed body of one request; its data is a map of parameters.
 */
public final class ReqSimpleEx extends ReqBodyEx {

    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
