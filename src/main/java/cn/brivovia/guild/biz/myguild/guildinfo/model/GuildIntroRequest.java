/*
 * Puts a GuildInfo's set fields into the request body. putData takes the parcelable stored under
 * "guildInfo", turns it into JSON through toJson, and copies each key into data. The path and the
 * sending come from GuildNetOperation.
 */
package cn.brivovia.guild.biz.myguild.guildinfo.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operation of request type 50036: sends the set fields of the "guildInfo" parameter.
 */
public final class GuildIntroRequest extends GuildNetOperation {

    @Override
    protected void putData(Request request, JSONObject data) throws JSONException {
        // The class loader is set before getParcelable so the stored GuildInfo can be rebuilt;
        // without it, unparcelling may fail to find the class.
        request.setClassLoader(GuildInfo.class.getClassLoader());
        GuildInfo info = request.getParcelable("guildInfo");
        if (info != null) {
            // toJson has already dropped null strings, so only set fields reach the body, and
            // guildId is always sent.
            JSONObject json = info.toJson();
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key that already exists in data is overwritten by the GuildInfo value.
                data.put(key, json.get(key));
            }
        }
    }
}
