/*
 * Receives the group list for GamePlayerGroupListFragment as a Bundle, or null, as
 * GroupPlayerListResultCallback sends on error. The loading view is hidden first. A non-empty list
 * under the key list becomes the adapter's data, and the adapter is notified. A null result, a
 * missing list or an empty list shows the empty view instead.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.group.adapter.RecommendGroupAdapter;
import cn.brivovia.library.util.UiUtils;

import java.util.List;

final class GroupPlayerListDataCallback implements GroupDataCallback {
    GroupPlayerListDataCallback(GamePlayerGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object result) {
        Bundle bundle = (Bundle) result;
        UiUtils.setVisible(fragment.loadingView, false);
        if (bundle != null) {
            // The list is kept on the fragment even when it is empty, replacing whatever was
            // loaded before.
            fragment.groupList = bundle.getParcelableArrayList("list");
            if (fragment.groupList == null) {
                fragment.emptyView.setVisibility(0);
                return;
            }
            if (fragment.groupList.size() != 0) {
                RecommendGroupAdapter adapter = fragment.adapter;
                List list = fragment.groupList;
                if (list != null) {
                    adapter.dataList = list;
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
        fragment.emptyView.setVisibility(0);
    }

    final GamePlayerGroupListFragment fragment;
}
