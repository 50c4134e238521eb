/*
 * Holds the album picker's state in public fields: the listener told of a choice, the menu's root
 * view, the image provider, the list adapter and the load task. Other classes in this package act
 * on these fields. AlbumLoadTask fills the adapter from albumModel, AlbumMenuItemClickListener
 * moves the check mark and calls hide, and AlbumMenuDismissListener only calls hide.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.image.LocalImageProvider;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.task.NgAsyncTask;

import java.util.List;

import jiuyou.lt.R;

/**
 * 相册菜单
 */
public final class AlbumMenu {

    /**
     * May stay null; clicks then still move the check mark but notify no one.
     */
    public OnAlbumSelectedListener itemSelectedListener = null;

    public View menuView = null;

    public LocalImageProvider albumModel = null; // 相册信息

    public AlbumMenuAdapter adapter = null;

    /**
     * Typed to match AlbumLoadTask's result; nothing in this class starts or cancels it.
     */
    public NgAsyncTask<Void, Void, List<LocalImageProvider.ImageBucket>> loadTask = null;

    /**
     * Uses GONE so the hidden menu takes no layout space; does nothing while menuView is null.
     */
    public final void hide() {
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
    }

    public interface OnAlbumSelectedListener {
        /**
         * bucketId is null for the all-images entry that AlbumLoadTask puts first.
         */
        public void onAlbumSelected(String bucketId, String name);
    }


    /**
     * 相册选择列表的适配器
     */
    public final class AlbumMenuAdapter extends BaseAdapter {
        private LayoutInflater inflater = null; // used to inflate views from item resource
        /**
         * items and checkedStates are replaced as whole lists by AlbumLoadTask and
         * AlbumMenuItemClickListener, and both call notifyDataSetChanged afterwards.
         */
        List<LocalImageProvider.ImageBucket> items = null; // items to show
        List<Boolean> checkedStates = null; // 那些item是选中的

        public AlbumMenuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final int getCount() {
            // Until a list is loaded the adapter reports zero rows, so the ListView shows nothing.
            return (this.items == null ? 0 : this.items.size());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final Object getItem(int position) {
            return (this.items == null ? null : this.items.get(position));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final long getItemId(int position) {
            // Every row has id 0, so callers must go by position.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Child views are looked up only when a row is first inflated; a recycled row reuses
            // the holder kept in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_local_album_menu_item, null);

                AlbumItemViewHolder holder = new AlbumItemViewHolder();
                holder.thumbnail = (NGImageView) convertView.findViewById(R.id.iv_thumb);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);

                convertView.setTag(holder);
            }

            AlbumItemViewHolder holder = (AlbumItemViewHolder) convertView.getTag();

            LocalImageProvider.ImageBucket bucket = items.get(position);
            if (holder.thumbnail != null) {
                // The thumbnail is loaded from the bucket's path as a local file URI.
                holder.thumbnail.displayImageWithOptions("file://" + bucket.path, null);
            }
            holder.nameView.setText(bucket.name);
            holder.sizeView.setText(BrivoViaClientApplication.getInstance().getString(R.string.image_count, // 设置计数信息
                    bucket.count));
            // A missing or short checkedStates list counts as unchecked, e.g. with 2 flags, row 3
            // shows no check instead of throwing.
            boolean checked = checkedStates != null && position < checkedStates.size()
                    && Boolean.TRUE.equals(checkedStates.get(position));
            holder.checkView.setVisibility(checked ? View.VISIBLE : View.GONE);

            return convertView;
        }

        /**
         * Album item view holder
         */
        final class AlbumItemViewHolder {
            NGImageView thumbnail;
            TextView nameView;
            TextView sizeView;
            ImageView checkView;
        }
    }

}
