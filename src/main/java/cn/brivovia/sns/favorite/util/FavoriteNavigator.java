/*
 * Opens favorite targets through the framework navigator. Forum resources go to a posts detail
 * screen or a web page, and topics are opened by sending a feed message rather than by starting a
 * fragment directly.
 */
package cn.brivovia.sns.favorite.util;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

public final class FavoriteNavigator {
    public static void openPostsOrWebPage(int resourceType, int resourceId, String url) {
        // Types 0 and 1 open the thread detail by numeric id and ignore url; every other type
        // loads url in the forum web page.
        if (resourceType == 0 || resourceType == 1) {
            Framework.getInstance().getNavigator().startFragment(PostsDetailFragment.class.getName(), ForumPostHelper.BundleBuilder.threadDetailBundle(resourceId, 0, 2));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("from", 2);
            Framework.getInstance().getNavigator().startFragment(ForumWebPageFragment.class.getName(), bundle);
        }
    }

    public static void openTopicDetail(String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putInt("from", 5);
        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_detail_fragment", bundle);
    }
}
