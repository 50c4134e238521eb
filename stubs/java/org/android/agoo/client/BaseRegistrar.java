// Stand-in for the push SDK's registration class (no registry serves the SDK). There is no push
// server: the device id is made here once and kept, and the app's push service is told at once.
package org.android.agoo.client;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.android.Config;
import org.android.agoo.intent.IntentUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** Static registration calls of the push SDK. */
public class BaseRegistrar {
    /** Sets the receivers that get the SDK's system, registration and message broadcasts. */
    public static void setReceivers(Context context, Class<?> system, Class<?> registration, Class<?> message) {
        Config.put(context, "receivers", system.getName() + ";" + registration.getName() + ";" + message.getName());
    }

    /** True once the app has set up its receivers through register. */
    public static boolean checkEnvironment(Context context) {
        return context != null && !TextUtils.isEmpty(Config.get(context, "receivers"));
    }

    public static void setAgooGroup(Context context, String group) {
        Config.put(context, "group", group);
    }

    public static void setUTVersion(Context context, UT ut) {
        Config.put(context, "ut", ut.name());
    }

    public static void setAgooMode(Context context, Mode mode) {
        Config.put(context, "mode", mode.name());
    }

    public static void setDebug(Context context, boolean debug, boolean log) {
        Config.put(context, "debug", String.valueOf(debug));
    }

    public static String getRegistrationId(Context context) {
        return Config.get(context, "registration_id");
    }

    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(getRegistrationId(context));
    }

    /** Keeps the keys, makes the device id once and tells the app's push service. */
    public static void baseRegister(Context context, String appKey, String appSecret, String ttId) {
        Config.put(context, "app_key", appKey);
        Config.put(context, "app_secret", appSecret);
        Config.put(context, "tt_id", ttId);
        String id = getRegistrationId(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            Config.put(context, "registration_id", id);
        }
        Intent intent = IntentUtil.createComandIntent(context, "registered");
        intent.putExtra("device_id", id);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // No push service in this process's manifest.
        }
    }

    /** Answers a bind-user call locally: the token is made from the session id. */
    public static void sendAsynMtop(final Context context, final MtopProxyRequest request,
                                    final MtopProxyResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(request.sId)) {
                    handler.onFailure("ER_PARAM_SID", "sid == null");
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("push_user_token", UUID.nameUUIDFromBytes(
                            (request.sId + getRegistrationId(context)).getBytes()).toString());
                    handler.onSuccess(body.toString());
                } catch (JSONException e) {
                    handler.onFailure("ER_JSON", e.getMessage());
                }
            }
        }, "agoo-mtop").start();
    }
}
