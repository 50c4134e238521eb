/*
 * Wraps the push client's base registrar. register checks the app key and secret, installs the
 * client's receivers and starts the base registration. bindAlias checks the environment and
 * configuration, then sends a bindUser request asynchronously. Its BindAliasResponseHandler saves
 * the returned push user token and reports the outcome to an IBindAlias callback.
 */
package cn.brivovia.agoo.wrap;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.library.stat.log.StatLogger;

import com.taobao.agoo.IBindAlias;

import org.android.Config;
import org.android.agoo.client.BaseRegistrar;
import org.android.agoo.client.MtopProxyRequest;
import org.android.agoo.client.MtopProxyResponseHandler;
import org.android.agoo.client.UT;
import org.android.agoo.intent.IntentUtil;
import org.json.JSONException;
import org.json.JSONObject;

public final class AgooRegistrar extends BaseRegistrar {
    /**
     * An empty appKey or appSecret throws NullPointerException before any receiver or group is
     * set.
     */
    public static void register(Context context, String appKey, String appSecret, String ttId) {
        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("appKey==null");
        } else if (TextUtils.isEmpty(appSecret)) {
            throw new NullPointerException("appSecret==null");
        } else {
            setReceivers(context, SystemReceiver.class, RegistrationReceiver.class, MessageReceiver.class);
            setAgooGroup(context, "taobao");
            setUTVersion(context, UT.USERTRUCE);
            baseRegister(context, appKey, appSecret, ttId);
        }
    }

    /**
     * Bridges the proxy's response callbacks to IBindAlias. Either field may be null; a null
     * callback simply gets no report.
     */
    static final class BindAliasResponseHandler implements MtopProxyResponseHandler {
        final Context context;
        final IBindAlias callback;

        BindAliasResponseHandler(Context context, IBindAlias callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override // org.android.agoo.client.MtopProxyResponseHandler
        public final void onFailure(String code, String message) {
            // The four device-related codes get no callback at all. Other codes are prefixed, so
            // "504" becomes "504.1:504".
            if (!TextUtils.equals(code, "ER_DEVICE_NOT_FOUND") && !TextUtils.equals(code, "ER_PARAM_DEVICE_ID") && !TextUtils.equals(code, "ER_DEVICE_DEV_ID_NOT_MATCH") && !TextUtils.equals(code, "ER_DEVICE_APP_NOT_MATCH") && this.callback != null) {
                this.callback.onFailure("504.1:" + code, message);
            }
        }

        @Override // org.android.agoo.client.MtopProxyResponseHandler
        public final void onSuccess(String body) {
            try {
                // A missing key throws JSONException, which is logged and passed to the callback
                // as a failure. The token is saved before onSuccess so the callback can read it
                // back from Config, and an empty token gets no callback at all.
                String pushUserToken = new JSONObject(body).getString("push_user_token");
                if (!TextUtils.isEmpty(pushUserToken) && this.context != null) {
                    Config.setPushUserToken(this.context, pushUserToken);
                    if (this.callback != null) {
                        this.callback.onSuccess();
                    }
                }
            } catch (JSONException e) {
                StatLogger.logException(e);
                if (this.callback != null) {
                    this.callback.onFailure("504.1", e.getMessage());
                }
            }
        }
    }

    /**
     * iBindAlias is called directly on the first two checks. A failed environment check, a missing
     * appKey, ttId or secret, or an empty alias returns without any callback.
     */
    public static void bindAlias(Context context, String alias, IBindAlias iBindAlias) {
        if (context == null) {
            iBindAlias.onFailure("504.1", "context == null");
        } else if (TextUtils.isEmpty(alias)) {
            iBindAlias.onFailure("504.1", "push_user_token == null");
        } else {
            // The alias is saved to Config before the environment and configuration checks, so it
            // stays saved even when no request is sent.
            Config.setAlias(context, alias);
            Intent intent = new Intent();
            intent.putExtra("agoo_alias", alias);
            if (checkEnvironment(context)) {
                boolean configComplete = true;
                String appKey = Config.getAppKey(context);
                String ttId = Config.getTtId(context);
                Intent createComandIntent = IntentUtil.createComandIntent(context, "error");
                createComandIntent.setPackage(context.getPackageName());
                // The checks run in order and only the first missing value is recorded. A missing
                // secret is accepted when Config reports the security mode.
                if (TextUtils.isEmpty(appKey)) {
                    configComplete = false;
                    createComandIntent.putExtra("error", "ERROR_APPKEY_NULL");
                    Log.d("UcwebRegister", "checkRegister appKey == null");
                } else if (TextUtils.isEmpty(ttId)) {
                    configComplete = false;
                    createComandIntent.putExtra("error", "ERROR_TTID_NULL");
                    Log.d("UcwebRegister", "checkRegister ttId == null");
                } else if (TextUtils.isEmpty(Config.getAppSecret(context)) && !Config.isAgooSoSecurityMode(context)) {
                    configComplete = false;
                    Log.d("UcwebRegister", "checkRegister appSecret == null");
                    createComandIntent.putExtra("error", "ERROR_APPSECRET_NULL");
                }
                if (configComplete) {
                    String storedAlias = null;
                    if ("6.0".equals("6.0")) {
                        // The alias read back from Config comes first. The one carried in the
                        // local intent is used only when that is empty.
                        storedAlias = Config.getAlias(context);
                    }
                    if (TextUtils.isEmpty(storedAlias)) {
                        if ("6.0".equals("6.0")) {
                            storedAlias = intent.getExtras().getString("agoo_alias");
                        } else if ("4.0".equals("6.0")) {
                            storedAlias = intent.getExtras().getString("sToken");
                        }
                        // The token itself is not written to the log
                        Log.d("UcwebRegister", "handleBinderUser sToken empty=" + TextUtils.isEmpty(storedAlias));
                    }
                    if (TextUtils.isEmpty(storedAlias)) {
                        Log.d("UcwebRegister", "handleBinderUser fialed,isRegisted=false");
                        return;
                    }
                    MtopProxyRequest mtopProxyRequest = new MtopProxyRequest();
                    mtopProxyRequest.setApi("mtop.push.device.bindUser");
                    mtopProxyRequest.setV("6.0");
                    mtopProxyRequest.setSId(storedAlias);
                    mtopProxyRequest.putParams("s_token", storedAlias);
                    mtopProxyRequest.putParams("push_token", "ajflajdflajflajflajlfajldfjalfdj");
                    mtopProxyRequest.setAppKey(Config.getAppKey(context));
                    mtopProxyRequest.setAppSecret(Config.getAppSecret(context));
                    BindAliasResponseHandler bindAliasResponseHandler = new BindAliasResponseHandler(context, iBindAlias);
                    // An unregistered device goes through the handler's own onFailure. "504" is
                    // not one of the filtered codes, so the callback receives "504.1:504" with
                    // "deviceToken == null".
                    if (isRegistered(context)) {
                        mtopProxyRequest.putParams("push_token", "ajflajdflajflajflajlfajldfjalfdj");
                        sendAsynMtop(context, mtopProxyRequest, bindAliasResponseHandler);
                        return;
                    }
                    bindAliasResponseHandler.onFailure("504", "deviceToken == null");
                }
            }
        }
    }
}
