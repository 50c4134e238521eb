/*
 * Binds a list of board search results to rows that show each board's icon, its name and a
 * favorites/threads count line. The image display options are built once in the constructor and
 * shared by every row. Rows are recycled through a view holder stored in each row's tag.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.RoundedBitmapDisplayer;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.imageloader.ImageLoader.ScaleMode;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 版块搜索结果适配器
 * 
 */
public final class SearchBoardAdapter extends BaseAdapter {
    /**
     * One options object shared by all rows. setBitmapConfig's return value is stored back, so the
     * returned object is the one that gets used.
     */
    private DisplayOptions imageOptions;

    /**
     * Held by reference; a caller that changes the list must call notifyDataSetChanged so that the
     * count and rows follow.
     */
    public ArrayList<SearchBoardResult> boards;

    public Context context;

    private LayoutInflater inflater;

    public SearchBoardAdapter(ArrayList<SearchBoardResult> boards, Context context) {
        imageOptions = new DisplayOptions();

        imageOptions.failedResId = R.drawable.default_icon_9u;
        imageOptions.emptyResId = R.drawable.default_icon_9u;
        imageOptions.cacheOnDisk = true;
        imageOptions.resetBeforeLoading = true;
        imageOptions = imageOptions.setBitmapConfig(Bitmap.Config.RGB_565);

        imageOptions.scaleType = ScaleMode.FOUR;
        imageOptions.displayer = new RoundedBitmapDisplayer(10);

        this.boards = boards;

        this.context = context;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.boards.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the history adapters, there is no bounds guard, so an out-of-range index throws.
        return this.boards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        BoardViewHolder viewHolder;

        // The holder is built only for a fresh view; recycled views bring theirs through the tag.
        if (view == null) {
            viewHolder = new BoardViewHolder();

            view = inflater.inflate(R.layout.search_board_listitem, null);

            viewHolder.icon = (NGImageView) view.findViewById(R.id.board_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.board_name);
            viewHolder.desc = (TextView) view.findViewById(R.id.board_favorite_and_threads);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BoardViewHolder) view.getTag();
        }
        SearchBoardResult result = this.boards.get(i);

        // Reloaded on every bind, because a recycled row still shows the previous board's icon.
        viewHolder.icon.displayImageWithOptions(result.imageUrl, imageOptions);
        viewHolder.name.setText(result.name);
        // For favtimes 12 and threads 340, the text reads "收藏:12 | 帖数:340".
        viewHolder.desc.setText("收藏:" + result.favtimes +
                " | 帖数:" + result.threads);
        return view;
    }

    /**
     * The fields are package-private and are filled once, when the row is inflated.
     */
    public final class BoardViewHolder {
        NGImageView icon;
        TextView name;
        TextView desc;
    }
}
