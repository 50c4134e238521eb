package cn.brivovia.library.network.net.model;

/**
 * A typed request body: {"id", "client", ...}; subclasses add "data". Cloned from a template
 * for each request.
 */
public abstract class ReqBodyEx implements Cloneable {

    private long id;
    private ReqClientEx client = new ReqClientEx();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ReqClientEx getClient() {
        return client;
    }

    /** A copy with its own client, so that per-request values stay out of the template. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ReqBodyEx copy = (ReqBodyEx) super.clone();
        copy.client = client.clone();
        return copy;
    }
}
