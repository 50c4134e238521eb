/*
 * Keeps recent search words in memory as a ListDataModel and persists them to shared preferences
 * as one backtick-joined string under storageKey. addHistory moves a repeated word to the front,
 * caps the list at 10, and rewrites the stored string. loadHistory reads the string back on a
 * background HistoryLoadTask and returns it through the listener without filling historyList.
 */
package cn.brivovia.search.model.source;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.sharedpref.SharedPrefManager;
import cn.brivovia.search.model.ModelCallback;

import java.util.List;

/**
 * 搜索记录，包括内存和硬盘，对于内存，采用列表中保存最近10条的方式，硬盘采用SharedPrefence保存
 */
public final class SearchHistoryModel implements cn.brivovia.search.model.SearchHistoryModel {
    ListDataModel<String> historyList;

    String storageKey;

    int maxSize = 10;

    public SearchHistoryModel() {
        this("search_history");
    }

    private SearchHistoryModel(String key) {
        this.storageKey = key;
        this.historyList = new ListDataModel<>();
    }

    /**
     * 清除数据
     */
    @Override
    public final void clear() {
        this.historyList = new ListDataModel<>();
    }

    @Override
    public final ListDataModel<String> getHistory() {
        return this.historyList;
    }

    @Override
    public final void loadHistory(ModelCallback<List<String>> listener) {
        // Runs in the default task group at higher priority; the result arrives later through the
        // listener, not as a return value.
        TaskExecutor.execute(new HistoryLoadTask(this, TaskPriority.DEFAULT_TYPE, TaskPriorityLevel.HIGHER, listener));
    }

    @Override
    public final void saveHistory() {
        this.historyList.clearData();
        SharedPrefManager.getInstance().getSharedPrefs().remove(this.storageKey);
    }

    @Override
    public final void addHistory(String word) {
        // A word that is already present is removed so it can be reinserted at the front.
        // Otherwise, when 10 items exist, the last (oldest) one is dropped, so adding a new word
        // to 10 words keeps the size at 10.
        if (this.historyList.getCount() > 0) {
            int idx = this.historyList.getDataList().indexOf(word);
            if (idx != -1) {
                this.historyList.getDataList().remove(idx);
            } else {
                if (this.historyList.getCount() >= 10) {
                    this.historyList.getDataList().remove(this.historyList.getCount() - 1);
                }
            }
        }

        // The newest word is always at index 0, and this order is the order written to storage.
        this.historyList.insertItem(0, word);

        // 以`分隔保存到硬盘
        String temp = null;
        if (this.historyList.getCount() > 0) {
            // The separator goes only between items, so [b, a] is stored as "b`a". A word that
            // itself contains a backtick is read back by HistoryLoadTask as separate words.
            int i = 0;
            StringBuilder sb = new StringBuilder();
            for (String s : this.historyList.getDataList()) {
                sb.append(s);
                i++;
                if (i < this.historyList.getCount()) {
                    sb.append('`');
                }
            }
            temp = sb.toString();
        }
        if (temp != null) {
            SharedPrefManager.getInstance().getSharedPrefs().putString(this.storageKey, temp);
        }
    }
}
