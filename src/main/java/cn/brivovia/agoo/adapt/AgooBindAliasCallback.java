/*
 * Turns the result of an alias bind into a message on the service's handler. A success with a
 * stored push user token posts the save message. A success without a token, or any failure, posts
 * the retry message and reports a failed bind.
 */
package cn.brivovia.agoo.adapt;

import android.text.TextUtils;

import cn.brivovia.agoo.stat.AgooStats;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.behavior.StatAggregator;

import com.taobao.agoo.IBindAlias;

import org.android.Config;

final class AgooBindAliasCallback implements IBindAlias {
    final AgooPushObserverService service;

    AgooBindAliasCallback(AgooPushObserverService agooPushObserverService) {
        this.service = agooPushObserverService;
    }

    @Override
    public final void onSuccess() {
        // The response handler stores the token before it calls onSuccess, so an empty value here
        // means the token never reached Config.
        if (!TextUtils.isEmpty(Config.getPushUserToken(this.service.context))) {
            // Only this branch counts as a bind success; the other two paths report the bind as
            // failed.
            StatAggregator.getInstance().addStat("agoobindresult", "success");
            this.service.handler.sendMessage(this.service.handler.obtainMessage(AgooPushObserverService.MessageCode.MSG_ALIAS_SAVE - 1));
            return;
        }
        String unused = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        this.service.handler.sendMessage(this.service.handler.obtainMessage(AgooPushObserverService.MessageCode.MSG_BIND_RETRY - 1));
        AgooStats.reportBindResult(false, "1:Bind fail because of null token");
    }

    @Override
    public final void onFailure(String code, String message) {
        StatAggregator.getInstance().addStat("agoobindresult", "fail");
        String unused = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        this.service.handler.sendMessage(this.service.handler.obtainMessage(AgooPushObserverService.MessageCode.MSG_BIND_RETRY - 1));
        // The reason is the code and the message joined by a colon. A registrar code of
        // "504.1:504" with "deviceToken == null" is reported as "504.1:504:deviceToken == null".
        AgooStats.reportBindResult(false, code + ":" + message);
    }
}
