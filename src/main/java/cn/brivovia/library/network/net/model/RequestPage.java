package cn.brivovia.library.network.net.model;

/**
 * The page a list request asks for: page number, page size and order.
 */
public final class RequestPage {

    public int page;
    public int size;
    public String order;

    public RequestPage(int page, int size, String order) {
        this.page = page;
        this.size = size;
        this.order = order;
    }

    /** The page as the body's "page": {"page","size","order"}. */
    public org.json.JSONObject toJSONObject() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("page", page);
            object.put("size", size);
            object.put("order", order);
        } catch (org.json.JSONException e) {
            // numbers and strings never fail
        }
        return object;
    }
}
