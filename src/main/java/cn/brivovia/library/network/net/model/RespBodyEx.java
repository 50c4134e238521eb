/*
 * Represents a typed answer and moves it across a Parcel as two strings: the runtime class name,
 * then the fastjson text of the object. Reading them back in that order rebuilds an instance of
 * the same class, so a subclass that adds typed data gets this round trip without Parcelable code
 * of its own.
 */
package cn.brivovia.library.network.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/**
 * A typed answer body {"id", "state":{"code","msg"}, "data", "page"}, read with fastjson into
 * this class or a subclass that types its data. It travels in Bundles as its JSON text.
 */
public class RespBodyEx implements Parcelable {

    /** The answer's state. */
    public static class State {
        private int code;
        private String msg;

        public int getCode() { return code; }
        public void setCode(int code) { this.code = code; }
        public String getMsg() { return msg; }
        public void setMsg(String msg) { this.msg = msg; }
    }

    private String id;
    private State state;
    private Object page;

    public RespBodyEx() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public State getState() { return state; }
    public void setState(State state) { this.state = state; }
    public Object getPage() { return page; }
    public void setPage(Object page) { this.page = page; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first so createFromParcel can rebuild a subclass rather than the
        // base; both sides must keep this order.
        dest.writeString(getClass().getName());
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<RespBodyEx> CREATOR = new Creator<RespBodyEx>() {
        @Override
        @SuppressWarnings("unchecked")
        public RespBodyEx createFromParcel(Parcel in) {
            String type = in.readString();
            String text = in.readString();
            try {
                return JSON.parseObject(text, (Class<? extends RespBodyEx>) Class.forName(type));
            } catch (ClassNotFoundException e) {
                // When the named class cannot be loaded, the text is read as a plain RespBodyEx,
                // so only id, state and page come back.
                return JSON.parseObject(text, RespBodyEx.class);
            }
        }

        @Override
        public RespBodyEx[] newArray(int size) {
            return new RespBodyEx[size];
        }
    };
}
