package cn.brivovia.sns.favorite;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;

/**
 * The button of the empty feed-favourite page: opens the feed list (all feeds).
 */
final class SeeFeedsClickListener implements View.OnClickListener {
    final FeedFavoriteFragment fragment;

    SeeFeedsClickListener(FeedFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("feed_type", 0);
        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_main_list_fragment", bundle);
    }
}
