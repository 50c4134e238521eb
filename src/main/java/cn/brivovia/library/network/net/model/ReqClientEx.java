/*
 * Holds the sender fields of a typed request body as plain properties, plus an ordered map of
 * extra string values. A clone copies the fields and gives the copy its own map, so values set on
 * one request's client after cloning do not reach the template or other copies.
 */
package cn.brivovia.library.network.net.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "client" part of a typed request body: who sends it (caller, os, version, device ids,
 * channel, account) and the extra values under "ex".
 */
public final class ReqClientEx implements Cloneable {

    private String caller;
    private String os;
    private String ver;
    private String uuid;
    private String ch;
    private String imei;
    private String apiVer;
    private String tplVer;
    private int ucid;
    private String sid;
    /**
     * A LinkedHashMap keeps extra values in the order they were first put; putting an existing key
     * again replaces its value without moving it.
     */
    private Map<String, String> ex = new LinkedHashMap<String, String>();

    public String getCaller() { return caller; }
    public void setCaller(String caller) { this.caller = caller; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getCh() { return ch; }
    public void setCh(String ch) { this.ch = ch; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getApiVer() { return apiVer; }
    public void setApiVer(String apiVer) { this.apiVer = apiVer; }
    public String getTpl_ver() { return tplVer; }
    public void setTplVer(String tplVer) { this.tplVer = tplVer; }
    public int getUcid() { return ucid; }
    public void setUcid(int ucid) { this.ucid = ucid; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public Map<String, String> getEx() { return ex; }

    public void setExtraVal(String key, String value) {
        ex.put(key, value);
    }

    @Override
    public ReqClientEx clone() {
        try {
            ReqClientEx copy = (ReqClientEx) super.clone();
            // super.clone copies fields shallowly, so without a new map the copy and the template
            // would share one ex map, and an extra value set for one request would show in every
            // other.
            copy.ex = new LinkedHashMap<String, String>(ex);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; the AssertionError turns the
            // checked exception into an unchecked one, so clone needs no throws clause.
            throw new AssertionError(e);
        }
    }
}
