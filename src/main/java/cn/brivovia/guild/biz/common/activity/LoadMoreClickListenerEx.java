/*
 * Footer retry listener for GuildListFragmentWrapperEx: it asks the NextPageLoader for the next
 * page through the fragment's shared callback.
 */
package cn.brivovia.guild.biz.common.activity;

import android.view.View;

/**
 * {@link GuildListFragmentWrapperEx}的加载更多重试点击事件
 */
final class LoadMoreClickListenerEx implements View.OnClickListener {

    final GuildListFragmentWrapperEx fragment;

    LoadMoreClickListenerEx(GuildListFragmentWrapperEx fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until the fragment's dataSource is set.
        if (fragment.dataSource != null) {

            fragment.dataSource.loadNext(fragment.dataCallback);
        }
    }
}
