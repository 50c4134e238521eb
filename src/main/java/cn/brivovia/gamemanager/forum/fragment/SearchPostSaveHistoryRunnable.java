/*
 * Saves the fragment's current keyword into the search history preference, which is stored as a
 * JSON array string, and then reloads the history adapter.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.text.TextUtils;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;

/**
 * 将输入的关键字写入历史关键字
 */
final class SearchPostSaveHistoryRunnable implements Runnable {
    final SearchPostFragment fragment;

    SearchPostSaveHistoryRunnable(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            String keyword = fragment.keyword;

            String searchHistory = PrefManager.getInstance().getPrefs().getString("prefs_key_post_search_history", null);
            try {
                JSONArray jsonArray = new JSONArray();
                JSONArray json =TextUtils.isEmpty(searchHistory) ? new JSONArray() : new JSONArray(searchHistory);
                // Every entry except the keyword is copied, and the keyword is appended last. This
                // removes duplicates and moves a repeated keyword to the end; for example, history
                // [a, b] with keyword a becomes [b, a].
                for(int i = 0; i < json.length(); i++){
                    if(!json.getString(i).equals(keyword)) {
                        jsonArray.put(json.getString(i));
                    }
                }
                jsonArray.put(keyword);
                PrefManager.getInstance().getPrefs().putString("prefs_key_post_search_history",jsonArray.toString());
                fragment.historyAdapter.reloadHistory();
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        }
    }
}
