/*
 * Abstract base for IM notifications: holds send time, sender id, count and an origin flag, and
 * leaves the type number and name to each subclass. toJson creates an object and calls the
 * overridable writeJson; each subclass here calls super.writeJson first and then adds its own
 * keys, so the base keys are written before the subclass ones.
 */
package cn.brivovia.im.biz.notification.model;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 通知
 */
public abstract class Notification2 {

    protected long sendTime;

    protected long senderId;

    public int count;
    
    /**
     * Defaults to 1; writeJson stores it, but none of these fromJson methods reads it back, so
     * parsed objects keep 1.
     */
    public int from = 1;
    
    /**
     * @return type int
     */
    public abstract int getType();

    /**
     * @return type string
     */
    public abstract String getTypeName();

    /**
     * @return send time long
     */
    public final long getSendTime() {
        return sendTime;
    }

    /**
     * @param sendTime
     */
    public final void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * @return sender id long
     */
    public final long getSenderId() {
        return senderId;
    }

    /**
     * @param senderId
     */
    public final void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    /**
     * Get notification from json
     */
    public void fromJson(JSONObject json) {

    }

    /**
     * get JSON Object
     *
     * @return json object
     */
    public final JSONObject toJson() {

        // On a JSONException the error is logged and the partly filled object is returned, so
        // callers never get null.
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        return json;
    }

    protected void writeJson(JSONObject json) throws JSONException {
        json.put("sendTime", sendTime);
        json.put("senderId", senderId);
        json.put("count", count);
        // The type number comes from the subclass, e.g. 2 for group chat.
        json.put("type", getType());
        json.put("from", from);
    }
}
