/*
 * Handles the bind-now button. It builds a chained login URL whose redirect leads to the mobile
 * binding page, then opens that URL through the browser's form-post page together with the current
 * service ticket. The dialog is cancelled once navigation has been requested.
 */
package cn.brivovia.account.phonebind;

import android.net.Uri;
import android.view.View;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.PageRouter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BindLaunchClickListener implements View.OnClickListener {
    final MessageBoxDialog dialog;
    BindLaunchClickListener(MessageBoxDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        StatAggregator.getInstance().addStat("btn_bindphone", "gh_ptbd");

        // One JSON object collects the query parameters for both the binding-page URL and the
        // login URL; later puts overwrite earlier values under the same key.
        JSONObject params4GetCode = new JSONObject();
        ToastUtil.put(params4GetCode, "client_id", Integer.valueOf(112));
        StatLogger.debug("ZYX# KEY_CLIENT_ID" + params4GetCode.toString());

        String loginCallbackEnd = PageRouter.getHtmlUrl(BrivoViaClientApplication.getInstance()) + "/userplatform/redirectPage.html";
        String loginCallback = UrlRewriter.getInstance().rewrite(loginCallbackEnd);
        ToastUtil.put(params4GetCode, "redirect_uri", (Object) loginCallback);
        StatLogger.debug("ZYX# KEY_REDIRECT_URI" + params4GetCode.toString());

        try {
            // These puts replace the earlier entries: client_id becomes the string "112" and
            // redirect_uri its URI-encoded form.
            params4GetCode.put("client_id", "112");
            params4GetCode.put("display", "mobile");
            params4GetCode.put("browser_type", "html5");
            params4GetCode.put("redirect_uri", Uri.encode(loginCallback));
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        String bindPhoneEnd = PageRouter.getHtmlUrl(BrivoViaClientApplication.getInstance()) + "/userplatform/bindMobile.html";
        bindPhoneEnd = UrlRewriter.getInstance().rewrite(bindPhoneEnd);
        // phoneCallback is the rewritten bindMobile.html URL carrying client_id, display,
        // browser_type and the encoded redirect_uri.
        String phoneCallback = AppUtils.mergeUrlParams(params4GetCode, bindPhoneEnd, true, false);

        ToastUtil.put(params4GetCode, "target_redirect_uri", (Object) phoneCallback);
        StatLogger.debug("ZYX# target_redirect_uri  " + AppUtils.mergeUrlParams(params4GetCode, phoneCallback, true, false));

        try {
            params4GetCode.put("client_id", "112");
            params4GetCode.put("display", "mobile");
            params4GetCode.put("browser_type", "html5");
            params4GetCode.put("redirect_uri", Uri.encode(loginCallback));
            params4GetCode.put("target_client_id", "4");
            // The binding-page URL is encoded here because it travels as a parameter inside the
            // login URL built below.
            params4GetCode.put("target_redirect_uri", Uri.encode(phoneCallback));
            params4GetCode.put("use_client_login_status", "true");
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        String page = PageRouter.getHtmlUrl(BrivoViaClientApplication.getInstance()) + "/userplatform/login.html";
        String gotoUrl = UrlRewriter.getInstance().rewrite(page);

        // The final login URL therefore nests the binding URL, which itself carries the redirect
        // page URL.
        gotoUrl = AppUtils.mergeUrlParams(params4GetCode, gotoUrl, true, false);
        
        StatLogger.debug("ZYX# loginUrl  " + gotoUrl);
        
        JSONObject params = new JSONObject();
        // The browser page receives the target URL and the form inputs in encoded form, as two
        // entries of params.
        ToastUtil.put(params, "targetUrl", (Object) Uri.encode(gotoUrl));

        // inputList holds name/value pairs for the posted form: the service ticket under st and an
        // empty client_info.
        JSONArray inputList = new JSONArray();

        JSONObject accountTokenValue = new JSONObject();
        JSONObject dev = new JSONObject();

        ToastUtil.put(accountTokenValue, "name", (Object) "st");
        AccountManager.getInstance();
        ToastUtil.put(accountTokenValue, "value", (Object) AccountManager.getServiceTicket());
        ToastUtil.put(dev, "name", (Object) "client_info");
        ToastUtil.put(dev, "value", (Object) "");

        inputList.put(accountTokenValue);
        inputList.put(dev);

        ToastUtil.put(params, "inputList", (Object) Uri.encode(inputList.toString()));

        // Removes any cached formAutoPost entry before the browser page opens.
        CacheManager.getInstance().remove("formAutoPost");

        AppUtils.switchToPage("browser", params, "/postForm.html");

        dialog.cancel();
    }
}
