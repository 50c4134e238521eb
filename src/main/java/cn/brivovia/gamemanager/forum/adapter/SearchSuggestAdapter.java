/*
 * Shows board search suggestions. Position 0 is rendered as a full board card (icon, name and
 * counts), and every later position as a keyword row whose add button reports that suggestion's
 * name to the public listener. Because the two kinds of row use different layouts, getView
 * inflates a fresh row on each call instead of reusing convertView. The image options are built
 * once and used for the board card.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.RoundedBitmapDisplayer;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.imageloader.ImageLoader.ScaleMode;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 版块搜索，关键字联想，适配器
 * 
 */
public final class SearchSuggestAdapter extends BaseAdapter {

    private DisplayOptions imageOptions;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Held by reference from the caller; its first element is treated as the matched board.
     */
    private ArrayList<SearchBoardResult> results;

    /**
     * Set by the caller to receive picked suggestion names; may be null.
     */
    public SuggestKeywordListener listener;

    public SearchSuggestAdapter(Context context, ArrayList<SearchBoardResult> results) {
        imageOptions = new DisplayOptions();

        imageOptions.failedResId = R.drawable.default_icon_9u;
        imageOptions.emptyResId = R.drawable.default_icon_9u;
        imageOptions.cacheOnDisk = true;
        imageOptions.resetBeforeLoading = true;
        imageOptions = imageOptions.setBitmapConfig(Bitmap.Config.RGB_565);

        imageOptions.scaleType = ScaleMode.FOUR;
        imageOptions.displayer = new RoundedBitmapDisplayer(10);

        this.context = context;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        try {
            // An out-of-range index is logged and answered with null instead of throwing.
            return results.get(i);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Fetched before branching, so an out-of-range position throws here rather than going
        // through getItem's guard.
        SearchBoardResult result = results.get(position);

        View v;

        // For example, with [boardA, s1, s2], row 0 is boardA's card and rows 1 and 2 are keyword
        // rows showing s1 and s2.
        if (position == 0) { //版块匹配信息
            // convertView is ignored because a recycled view might come from the other layout, so
            // a new one is inflated every time.
            v = inflater.inflate(R.layout.search_board_listitem, null);

            NGImageView icon = (NGImageView) v.findViewById(R.id.board_icon);
            icon.displayImageWithOptions(result.imageUrl, imageOptions);

            TextView tvBoardName = (TextView) v.findViewById(R.id.board_name);
            tvBoardName.setText(result.name);

            TextView tvDesc = (TextView) v.findViewById(R.id.board_favorite_and_threads);
            // For favtimes 3 and threads 50, this reads "收藏:3  | 帖数:50".
            tvDesc.setText("收藏:" + result.favtimes + "  | 帖数:" + result.threads);
        } else { //版块关键字联想
            v = inflater.inflate(R.layout.home_brivovia_search_history_listview_item, null);

            TextView tvKeyword = (TextView) v.findViewById(R.id.tvKeyword);
            tvKeyword.setText(result.name);

            ImageView icon = (ImageView) v.findViewById(R.id.btnItemIcon);
            // Suggestion rows hide the clock icon that history rows show.
            icon.setVisibility(View.GONE);

            ImageView btnItemAdd = (ImageView) v.findViewById(R.id.btnItemAdd);
            // The listener captures this row's result, so the name it sends is fixed at bind time.
            btnItemAdd.setOnClickListener(new SuggestKeywordClickListener(this, result));
        }

        return v;
    }

    public interface SuggestKeywordListener {
        public void onKeywordSelected(String keyword);
    }
}
