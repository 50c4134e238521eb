/*
 * Shows the saved board-search keywords as a list read from a JSON array stored in preferences,
 * followed by one extra trailing row that displays the clear-history view. The constructor loads
 * the list once, and reloadHistory reloads it and refreshes the attached list view. getCount,
 * getItem and getView all read the same history list. Keyword rows here show only the clock icon
 * and the keyword; the add button and its background stay hidden.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 版块搜索，历史数据适配器
 * 
 */
public final class BoardSearchHistoryAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to resolve the keyword text color in getView.
     */
    private Context context;

    /**
     * Keywords in display order. Each load replaces it with a new list, and it is never null after
     * construction.
     */
    private ArrayList<String> history;

    public BoardSearchHistoryAdapter(Context context) {
        this.context = context;
        // Loading here ensures history is non-null before getCount or getView can run.
        loadHistory();
    }

    /**
     * 重新加载历史记录
     */
    public void reloadHistory() {
        loadHistory();
        // Makes the attached list re-query getCount and rebind its rows, because the list object
        // was replaced.
        notifyDataSetChanged();
    }

    private void loadHistory() {
        // A missing key yields null, which TextUtils.isEmpty treats like an empty string, so
        // history stays empty and getCount returns 0.
        String jsonArray = PrefManager.getInstance().getPrefs().getString(
                "prefs_key_board_search_history", null);
        history = new ArrayList<String>();
        if (!TextUtils.isEmpty(jsonArray)) {
            // If the stored text is not valid JSON, the JSONArray constructor throws before any
            // entry is added and the exception is ignored, so the list stays empty.
            try {
                JSONArray json = new JSONArray(jsonArray);
                // Iterates from the end so the last stored entry is shown first; for example,
                // ["a","b","c"] is shown as c, b, a.
                for (int i = json.length() - 1; i >= 0; i--) {
                    history.add(json.optString(i));
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public int getCount() {
        // Adds one footer row only when there is history. Three keywords give 4 rows, with
        // position 3 as the footer; no keywords give no rows at all.
        return history.size() > 0 ? (history.size() + 1) : 0;
    }

    @Override
    public Object getItem(int i) {
        // The footer position equals history.size(), so get throws there; the error is logged and
        // null is returned instead.
        try {
            return history.get(i);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    public final class HistoryViewHolder {
        public ImageView timeIcon;

        public TextView keyword;

        public ImageView addButton;

        public ImageView addBackground;

        public TextView clearHistory;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        HistoryViewHolder viewHolder;

        // A fresh row is inflated with a null parent and given a new holder; a recycled row brings
        // its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_brivovia_search_history_listview_item, null);

            viewHolder = new HistoryViewHolder();

            viewHolder.timeIcon = (ImageView) convertView.findViewById(R.id.btnItemIcon);
            viewHolder.keyword = (TextView) convertView.findViewById(R.id.tvKeyword);
            viewHolder.addButton = (ImageView) convertView.findViewById(R.id.btnItemAdd);
            viewHolder.addBackground = (ImageView) convertView.findViewById(R.id.btnItemAddBG);
            viewHolder.clearHistory = (TextView) convertView.findViewById(R.id.tvClearHistory);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        // Both branches set every child's visibility and text, because a recycled row may
        // previously have been a keyword row or the footer.
        if (position < history.size()) {
            viewHolder.keyword.setText((String) getItem(position));
            viewHolder.keyword.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.keyword.setGravity(Gravity.LEFT);
            viewHolder.timeIcon.setVisibility(View.VISIBLE);
            viewHolder.timeIcon.setImageResource(R.drawable.search_icon_time);
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.addBackground.setVisibility(View.GONE);
            viewHolder.clearHistory.setVisibility(View.GONE);
        } else {
            // Footer row: clears the keyword text and shows only the clear-history view.
            viewHolder.timeIcon.setVisibility(View.GONE);
            viewHolder.keyword.setText("");
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.addBackground.setVisibility(View.GONE);
            viewHolder.clearHistory.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
