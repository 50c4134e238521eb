// Stand-in for the video player's native view (com.UCMobile.Apollo.VideoView): android.widget.VideoView
// that also keeps the player settings (a JSON object of name/value pairs).
package com.UCMobile.Apollo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VideoView extends android.widget.VideoView {
    private final Map<String, String> settings = new HashMap<String, String>();

    public VideoView(Context context) {
        super(context);
    }

    /** Takes a JSON object such as {"rw.global.ap_seek_buf":"1000"}; false when it does not parse. */
    public boolean setApolloSettings(String json) {
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> i = o.keys(); i.hasNext(); ) {
                String key = i.next();
                settings.put(key, o.optString(key));
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public String getApolloSetting(String key) {
        return settings.get(key);
    }
}
