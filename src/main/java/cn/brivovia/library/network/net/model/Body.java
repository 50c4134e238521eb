/*
 * Builds the JSON request envelope as a JSONObject subclass. The long constructor fills a client
 * object with caller, OS, version, device and API fields and stores it under "client". The setters
 * add the id, data, page and option sections at the top level. A body built from text instead
 * holds whatever sections that text has. The client extra helpers read "client" back from the body
 * itself, so they need a body with a client section, and the single-key form also needs "ex" to
 * exist already.
 */
package cn.brivovia.library.network.net.model;

import cn.brivovia.library.annotation.ModelRef;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ModelRef
public final class Body extends JSONObject {

    /**
     * Top-level section keys. CONST_PAGE and CONST_PAGE_START share the text "page": the first
     * names the section and the second names the start field inside it.
     */
    public static final String CONST_ID = "id";
    public static final String CONST_CLIENT = "client";
    public static final String CONST_DATA = "data";
    public static final String CONST_PAGE = "page";
    public static final String CONST_OPTION = "option";
    public static final String CONST_ENCRYPT = "encrypt";
    public static final String CONST_SIGN = "sign";

    /**
     * Short keys written inside the client object. The long constructor writes nine of them, ex is
     * written only through setClientExtra, and sid and ucid are never written by this class.
     */
    public static final String CONST_CLIENT_SID = "sid";
    public static final String CONST_CLIENT_UUID = "uuid";
    public static final String CONST_CLIENT_UTDID = "ut";
    public static final String CONST_CLIENT_IMEI = "imei";
    public static final String CONST_CLIENT_CHANNEL = "ch";
    public static final String CONST_CLIENT_EXTRA = "ex";
    public static final String CONST_CLIENT_UCID = "ucid";
    public static final String CONST_CLIENT_VERSION = "ver";
    public static final String CONST_CLIENT_OS = "os";
    public static final String CONST_CLIENT_CALLER = "caller";
    public static final String CONST_CLIENT_API_VER = "apiVer";
    public static final String CONST_CLIENT_TEMPLATE_VERSION = "tpl_ver";

    public static final String CONST_PAGE_START = "page";
    public static final String CONST_PAGE_SIZE = "size";
    public static final String CONST_PAGE_ORDER = "order";

    /**
     * Per instance, so every Body made with the long constructor puts its own client object under
     * "client". Puts on one body do not change another.
     */
    private JSONObject mClientObject = new JSONObject();

    /**
     * Parses the given text only and leaves this body's client object field untouched.
     */
    public Body(String string) throws JSONException {
        super(string);
    }

    /**
     * Arguments map in order to caller, os, ver, uuid, ch, tpl_ver, imei, ut and apiVer. In
     * org.json, put with a null value removes the key, so a null argument leaves that field out of
     * the client object.
     */
    public Body(String caller, String os, String version, String uuid, String ch, String tplVer, String imei, String ut, String apiVer) throws JSONException {
        mClientObject.put(CONST_CLIENT_CALLER, caller);
        mClientObject.put(CONST_CLIENT_OS, os);
        mClientObject.put(CONST_CLIENT_VERSION, version);
        mClientObject.put(CONST_CLIENT_UUID, uuid);
        mClientObject.put(CONST_CLIENT_CHANNEL, ch);
        mClientObject.put(CONST_CLIENT_TEMPLATE_VERSION, tplVer);
        mClientObject.put(CONST_CLIENT_IMEI, imei);
        mClientObject.put(CONST_CLIENT_UTDID, ut);
        mClientObject.put(CONST_CLIENT_API_VER, apiVer);
        put(CONST_CLIENT, mClientObject);
    }

    /**
     * Replaces the whole extra map. getJSONObject throws JSONException when this body has no
     * client section, as with a body parsed from text that lacks one.
     */
    public final void setClientExtra(JSONObject object) throws JSONException {
        getJSONObject(CONST_CLIENT).put(CONST_CLIENT_EXTRA, object);
    }

    /**
     * Adds one key to the existing extra map, so setClientExtra(JSONObject) must run first;
     * otherwise getJSONObject on "ex" throws JSONException.
     */
    public final void setClientExtra(String key, String value) throws JSONException {
        getJSONObject(CONST_CLIENT).getJSONObject(CONST_CLIENT_EXTRA).put(key, value);
    }

    public final void setId(long id) throws JSONException {
        put(CONST_ID, id);
    }

    /**
     * Both setData overloads write the same "data" key, so the last call wins whichever form it
     * uses.
     */
    public final void setData(JSONObject object) throws JSONException {
        put(CONST_DATA, object);
    }

    public final void setData(JSONArray array) throws JSONException {
        put(CONST_DATA, array);
    }

    /**
     * Builds a fresh page object on each call. For example, setPage(1, 20, "asc") writes
     * {"page":1,"size":20,"order":"asc"} under "page" and replaces any earlier page section.
     */
    public final void setPage(int page, int size, String order) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(CONST_PAGE_START, page);
        object.put(CONST_PAGE_SIZE, size);
        object.put(CONST_PAGE_ORDER, order);
        put(CONST_PAGE, object);
    }

    public final void setPage(JSONObject object) throws JSONException {
        put(CONST_PAGE, object);
    }

    public final void setOption(JSONObject object) throws JSONException {
        put(CONST_OPTION, object);
    }

    /**
     * Writes into this body's own client object, not into a client parsed by the string
     * constructor.
     */
    public final void setTplVer(String version) {
        ToastUtil.putJsonValue(mClientObject, CONST_CLIENT_TEMPLATE_VERSION, version);
    }

}
