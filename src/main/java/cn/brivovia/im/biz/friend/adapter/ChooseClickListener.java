/*
 * Toggles one friend's id in the adapter's shared selection list when a row is tapped, reports the
 * new list to the adapter's listener if one is set, then redraws the list so the checkbox images
 * follow the selection.
 */
package cn.brivovia.im.biz.friend.adapter;

import android.view.View;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

final class ChooseClickListener implements View.OnClickListener {
    final ChooseFriendAdapter adapter;
    final FriendInfo info;

    ChooseClickListener(ChooseFriendAdapter chooseFriendAdapter, FriendInfo info) {
        adapter = chooseFriendAdapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectedUcids.contains(info.getUcid())) {
            // Boxing with Long.valueOf makes this call remove(Object) by value; passing a raw long
            // would not match that overload.
            adapter.selectedUcids.remove(Long.valueOf(info.getUcid()));
        } else {
            adapter.selectedUcids.add(Long.valueOf(info.getUcid()));
        }

        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(adapter.selectedUcids);
        }

        adapter.notifyDataSetChanged();
    }
}
