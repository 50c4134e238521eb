/*
 * Adapts a bundle-based network callback to a ResultCallback. On success it unpacks the user list
 * and page info from the bundle into a PageResult. On error it logs, shows a toast and passes
 * reason and msg on as a failure.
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

import java.util.ArrayList;

import jiuyou.lt.R;

final class LoadFollowListCallback implements BaseNetRequest.BundleCallback {
    final RelationshipModel owner;
    final ResultCallback callback;

    LoadFollowListCallback(RelationshipModel relationshipModel, ResultCallback resultCallback) {
        this.owner = relationshipModel;
        this.callback = resultCallback;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        ArrayList arrayList = bundle.getParcelableArrayList("key_bundle_result");
        PageInfo pageInfo = (PageInfo) bundle.getParcelable("key_page_info");
        PageResult pageResult = new PageResult(arrayList, pageInfo);
        callback.onSuccess(pageResult);
    }

    @Override
    public final void onError(long code, int reason, String msg) {
        StatLogger.warn("error on loadFollowList(): code=%d, type=%d, msg=%s", Long.valueOf(code), Integer.valueOf(reason), msg);
        // The toast text is chosen in order: reason 1 selects the network-failure string;
        // otherwise a non-empty msg is shown as is; otherwise the server-busy string is used. For
        // example, reason 2 with an empty msg shows server busy.
        ToastUtil.show(1 == reason ? BrivoViaClientApplication.getInstance().getString(R.string.network_fail) : !TextUtils.isEmpty(msg) ? msg : BrivoViaClientApplication.getInstance().getString(R.string.text_server_busy));
        callback.onFailure(reason, msg);
    }
}
