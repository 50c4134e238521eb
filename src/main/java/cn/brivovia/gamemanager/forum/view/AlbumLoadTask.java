/*
 * Builds the album menu's bucket list off the UI thread and hands it to the menu's adapter.
 * doInBackground reads the buckets from menu.albumModel and puts a made-up all-images entry first.
 * onPostExecute installs that list in the adapter, marks the first row as checked and redraws. The
 * task reads menu.albumModel and writes menu.adapter, so both must be set before it runs.
 */
package cn.brivovia.gamemanager.forum.view;

import cn.brivovia.gamemanager.forum.model.image.LocalImageProvider;
import cn.brivovia.library.task.NgAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册加载的任务
 */
public final class AlbumLoadTask extends NgAsyncTask<Void, Void, List<LocalImageProvider.ImageBucket>> {
    final AlbumMenu menu;

    public AlbumLoadTask(AlbumMenu albumMenu) {
        super();
        this.menu = albumMenu;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<LocalImageProvider.ImageBucket> doInBackground(Void... params) {
        List<LocalImageProvider.ImageBucket> tempList = menu.albumModel.getImageBuckets();
        LocalImageProvider.ImageBucket t = new LocalImageProvider.ImageBucket();
        // A null bucketId marks the all-images entry, and AlbumMenuItemClickListener passes it on
        // as is to onAlbumSelected.
        t.bucketId = null;
        t.name = "所有图片";
        // With buckets, the all-images entry takes the first bucket's path for its thumbnail; with
        // none, it starts from an empty list, so the result always holds at least this entry.
        if (tempList != null && !tempList.isEmpty()) {
            t.path = tempList.get(0).path;
        } else {
            tempList = new ArrayList<LocalImageProvider.ImageBucket>();
        }
        // Sums every bucket's count, e.g. buckets of 3 and 5 images give the all-images entry 8.
        for (int i = 0; i < tempList.size(); i++) {
            t.count += tempList.get(i).count;
        }
        tempList.add(0, t);
        return tempList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPostExecute(List<LocalImageProvider.ImageBucket> imageBuckets) {
        menu.adapter.items = imageBuckets;

        // Rebuilt with one flag per row, so row 0, the all-images entry, starts as the only
        // checked row.
        menu.adapter.checkedStates = new ArrayList<Boolean>();
        if (imageBuckets != null) {
            for (int i = 0; i < imageBuckets.size(); i++) {
                if (i == 0) {
                    menu.adapter.checkedStates.add(true);
                } else {
                    menu.adapter.checkedStates.add(false);
                }
            }
        }
        menu.adapter.notifyDataSetChanged();
    }
}
