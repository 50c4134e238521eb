/*
 * Turns each registered action into one network request and passes its answer back through the
 * listener. handleMessage picks the request type from the action and takes the account id and any
 * other arguments from the bundle. It then starts the request with a bundle callback: a success
 * hands on the request's bundle unchanged, and a failure builds a new bundle. An action that
 * matches none of the branches returns without calling the listener.
 */
package cn.brivovia.im.biz.publicaccount.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.request.HotListRequest;
import cn.brivovia.im.biz.publicaccount.request.MenuActionRequest;
import cn.brivovia.im.biz.publicaccount.request.MenuListRequest;
import cn.brivovia.im.biz.publicaccount.request.PublicAccountInfoRequest;
import cn.brivovia.im.biz.publicaccount.request.SearchByNameRequest;
import cn.brivovia.im.biz.publicaccount.request.SubscribeRequest;
import cn.brivovia.im.biz.publicaccount.request.UnsubscribeRequest;
import cn.brivovia.library.network.net.api.BaseNetRequest;

/**
 * The public accounts: their info and menu, a menu action, search by name, the recommended
 * list, and following. Each answer is the request's bundle ("code", "msg", "key_bundle_result").
 */
@ControllerList(value = {
        "im_fetch_public_account_info",
        "im_fetch_public_account_dynamic_menu",
        "im_req_pa_menu_action",
        "im_search_public_account",
        "im_get_recommend_public_account_list",
        "im_public_account_subscribe",
        "im_public_account_unsubscribe",
})
public class PublicAccountController extends BaseController {

    @Override
    public void handleMessage(String action, Bundle data, final IResultListener callback) {
        // Bundle.EMPTY lets the getters below run on a null argument: paId then reads as 0 and
        // every other key reads as its default.
        if (data == null) {
            data = Bundle.EMPTY;
        }
        // Read once for all actions. The search and recommended-list requests don't use it.
        long paId = data.getLong("key_public_account_id");
        BaseNetRequest request;
        if ("im_fetch_public_account_info".equals(action)) {
            request = new PublicAccountInfoRequest(paId);
        } else if ("im_fetch_public_account_dynamic_menu".equals(action)) {
            request = new MenuListRequest(paId);
        } else if ("im_req_pa_menu_action".equals(action)) {
            request = new MenuActionRequest(paId, data.getInt("key_public_account_menu_id"));
        } else if ("im_search_public_account".equals(action)) {
            // forceRequest defaults to false when the key is absent, and a missing keyword arrives
            // as null.
            request = new SearchByNameRequest(data.getBoolean(SearchByNameRequest.forceRequestKey, false),
                    data.getString(SearchByNameRequest.keywordKey));
        } else if ("im_get_recommend_public_account_list".equals(action)) {
            request = new HotListRequest();
        } else if ("im_public_account_subscribe".equals(action)) {
            request = new SubscribeRequest(paId);
        } else if ("im_public_account_unsubscribe".equals(action)) {
            request = new UnsubscribeRequest(paId);
        } else {
            return;
        }
        request.requestWithBundleCallback(new BaseNetRequest.BundleCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The listener may be null. The request is still sent and its answer is dropped.
                if (callback != null) {
                    callback.onResult(bundle);
                }
            }

            @Override
            public void onError(long code, int reason, String msg) {
                if (callback != null) {
                    // The error bundle carries only "code" and "msg", with no "key_bundle_result",
                    // and the reason argument is not passed on. A listener tells the two cases
                    // apart by the keys present.
                    Bundle bundle = new Bundle();
                    bundle.putLong("code", code);
                    bundle.putString("msg", msg);
                    callback.onResult(bundle);
                }
            }
        });
    }
}
