/*
 * Opens OtherHomePageFragment for the friend shown in the fragment, passing the friend's ucid as
 * other_ucid and type 1. Clicks while friendInfo is null do nothing.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

final class OpenHomePageListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    OpenHomePageListener(ChatFriendDetailFragment chatFriendDetailFragment) {
        this.fragment = chatFriendDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.friendInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("other_ucid", this.fragment.friendInfo.getUcid());
            bundle.putInt("type", 1);
            Framework.getInstance().getNavigator().startFragment(OtherHomePageFragment.class.getName(), bundle);
        }
    }
}
