/*
 * Adapts the bundle callback of a fans-list request to a ResultCallback. On success it rebuilds a
 * PageResult from the key_bundle_result list and the key_page_info entry that
 * RelationListTask.parseResult fills. On error it logs, shows a toast, and then reports the
 * failure type and message onward.
 */
package cn.brivovia.sns.user.relationship.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.loader.PageResult;

import jiuyou.lt.R;

public final class FansListCallback implements BaseNetRequest.BundleCallback {
    final RelationshipModel owner;
    final ResultCallback callback;

    public FansListCallback(RelationshipModel relationshipModel, ResultCallback resultCallback) {
        this.owner = relationshipModel;
        this.callback = resultCallback;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        // A missing entry reaches PageResult as null, because Bundle getters return null for
        // absent keys.
        this.callback.onSuccess(new PageResult(bundle.getParcelableArrayList("key_bundle_result"), (PageInfo) bundle.getParcelable("key_page_info")));
    }

    @Override
    public final void onError(long code, int type, String msg) {
        StatLogger.logError("error on loadFansList(): code=%d, type=%d, msg=%s", Long.valueOf(code), Integer.valueOf(type), msg);
        // type 1 is a network failure; otherwise show the server message or a generic busy text
        ToastUtil.showToast(1 == type ? BrivoViaClientApplication.getInstance().getString(R.string.network_fail)
                : !TextUtils.isEmpty(msg) ? msg : BrivoViaClientApplication.getInstance().getString(R.string.text_server_busy));
        // This runs after the toast and passes the raw msg, even when the toast showed a fallback
        // text.
        this.callback.onFailure(type, msg);
    }
}
