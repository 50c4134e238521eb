/*
 * Lists saved post-title search keywords from a JSON array in preferences, with the last stored
 * entry first, followed by one footer row showing the clear-history view. Unlike the board history
 * list, each keyword row shows its add button. getView attaches a PostHistoryClickListener to that
 * button, which passes the row's keyword to the public listener field. The constructor loads the
 * list once; reloadHistory reloads it and notifies the list view.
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
 * 帖子标题搜索 历史数据适配器
 */
public final class PostSearchHistoryAdapter extends BaseAdapter {

    private Context context;

    /**
     * Rebuilt as a fresh list on every load, in reversed storage order. It is empty when the key
     * is missing or the JSON cannot be parsed.
     */
    private ArrayList<String> history;

    /**
     * Receives keywords picked through a row's add button. It may stay null, in which case clicks
     * are ignored.
     */
    public PostHistoryKeywordListener listener;

    public PostSearchHistoryAdapter(Context context) {
        this.context = context;
        loadHistory();
    }

    public void reloadHistory() {
        loadHistory();
        // Needed after loadHistory because the list object itself was replaced.
        notifyDataSetChanged();
    }

    private void loadHistory() {
        String jsonArray = PrefManager.getInstance().getPrefs().getString(
                "prefs_key_post_search_history", null);
        history = new ArrayList<String>();
        if (!TextUtils.isEmpty(jsonArray)) {
            try {
                JSONArray json = new JSONArray(jsonArray);
                // Reading backwards puts the last stored entry at position 0; for example,
                // ["x","y"] shows y, then x.
                for (int i = json.length() - 1; i >= 0; i--) {
                    history.add(json.optString(i));
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public int getCount() {
        // Reserves one extra position for the footer, so 2 keywords give 3 rows. An empty history
        // shows no footer either.
        return history.size() > 0 ? (history.size() + 1) : 0;
    }

    @Override
    public Object getItem(int i) {
        try {
            // At the footer position (index equal to history.size()) get throws; the exception is
            // logged and null is returned.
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
     * Holds a row's child views in its tag so that recycled rows avoid repeated lookups.
     */
    public final class PostHistoryViewHolder {
        public ImageView timeIcon; // 时间图片
        
        public TextView keyword; // 关键字

        public ImageView addButton;

        public ImageView addBackground;

        public TextView clearHistory;
    }

    /**
     * Callback that receives the keyword of the row whose add button was tapped.
     */
    public interface PostHistoryKeywordListener {
        public void onKeywordSelected(String keyword);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        PostHistoryViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_brivovia_search_history_listview_item, null);

            viewHolder = new PostHistoryViewHolder();

            viewHolder.timeIcon = (ImageView) convertView.findViewById(R.id.btnItemIcon);
            viewHolder.keyword = (TextView) convertView.findViewById(R.id.tvKeyword);
            viewHolder.addButton = (ImageView) convertView.findViewById(R.id.btnItemAdd);
            viewHolder.addBackground = (ImageView) convertView.findViewById(R.id.btnItemAddBG);
            viewHolder.clearHistory = (TextView) convertView.findViewById(R.id.tvClearHistory);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PostHistoryViewHolder) convertView.getTag();
        }

        // Both branches set every child's state, because a recycled view may previously have been
        // either kind of row.
        if (position < history.size()) {
            viewHolder.keyword.setText((String) getItem(position));
            viewHolder.keyword.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.keyword.setGravity(Gravity.LEFT);
            viewHolder.timeIcon.setVisibility(View.VISIBLE);
            viewHolder.timeIcon.setImageResource(R.drawable.search_icon_time);
            // Keyword rows expose the add button and its background; the button carries the click
            // listener attached below.
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.addBackground.setVisibility(View.VISIBLE);
            viewHolder.clearHistory.setVisibility(View.GONE);
        } else {
            viewHolder.timeIcon.setVisibility(View.GONE);
            viewHolder.keyword.setText("");
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.addBackground.setVisibility(View.GONE);
            viewHolder.clearHistory.setVisibility(View.VISIBLE);
            
        }
        // Attached on every bind, not only on inflation, because a recycled view now stands at a
        // new position and the listener keeps the position it was created with. View.findViewById
        // returns the view itself when its own id matches, so this targets addButton.
        viewHolder.addButton.findViewById(R.id.btnItemAdd).setOnClickListener(new PostHistoryClickListener(this, position));
        return convertView;
    }
}
