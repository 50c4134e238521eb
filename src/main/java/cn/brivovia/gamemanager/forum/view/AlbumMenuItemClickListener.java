/*
 * Handles a tap on an album row. It reports the bucket to the menu's selection listener, makes
 * that row the only checked one, redraws the list and hides the menu.
 */
package cn.brivovia.gamemanager.forum.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.gamemanager.forum.model.image.LocalImageProvider;

import java.util.ArrayList;

/**
 * 相册菜单项目的点击事件的监听器
 */
public final class AlbumMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ListView listView;
    final AlbumMenu menu;

    public AlbumMenuItemClickListener(AlbumMenu menu, ListView listView) {
        this.menu = menu;
        this.listView = listView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row whose item is not an ImageBucket skips the callback but still moves the check
        // mark.
        Object o = listView.getItemAtPosition(position);
        if (o != null && o instanceof LocalImageProvider.ImageBucket) { // 数据完整
            final LocalImageProvider.ImageBucket bucket = (LocalImageProvider.ImageBucket) o;
            if (menu.itemSelectedListener != null) {
                menu.itemSelectedListener.onAlbumSelected(bucket.bucketId, bucket.name);
            }
        }

        menu.adapter.checkedStates = new ArrayList<Boolean>();
        // Needs adapter.items to be non-null; e.g. tapping position 2 of 4 rows gives false,
        // false, true, false.
        for (int i = 0; i < menu.adapter.items.size(); i++) {
            if (i == position) {
                menu.adapter.checkedStates.add(true);
            } else {
                menu.adapter.checkedStates.add(false);
            }
        }
        menu.adapter.notifyDataSetChanged();
        menu.hide();
    }
}
