/*
 * Receives the new-message count that FeedPtrHandler requests for feed type 0 and hands the count
 * and last user to the fragment's new-message bar; failures are ignored. The result is cast to a
 * Bundle, and a missing count reads as 0.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

final class UserInfoCallback
implements ResultCallback {
    final FeedListSubFragment fragment;

    UserInfoCallback(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void onFailure(int n, String string) {
    }

    @Override
    public final void onSuccess(Object object) {
        Bundle bundle = (Bundle)object;
        int n = bundle.getInt("count");
        GuildUserInfo guildUserInfo = (GuildUserInfo)bundle.getParcelable("lastUser");
        this.fragment.updateNewMsgBar(guildUserInfo, n);
    }
}
