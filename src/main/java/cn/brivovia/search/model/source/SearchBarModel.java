/*
 * Holds the search bar state (input text, hint, input type, current tab alias) and serves it as
 * the SearchState used by the rest of the search model. The constructor reads initial values from
 * the launch Bundle. For the "game" tab it also registers for the keyword-refresh notification,
 * fetches recommended keywords through the navigator, and picks one, whose ad word then becomes
 * the hint. When the refresh notification arrives, onNotify reloads the keyword list and notifies
 * Observable observers.
 */
package cn.brivovia.search.model.source;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.search.model.SearchState;

import java.util.List;
import java.util.Observable;
import java.util.Random;

import jiuyou.lt.R;

/**
 * 搜索Bar
 */
public final class SearchBarModel extends Observable implements NotificationListener, SearchState {

    /**
     * 搜索输入框的默认词
     */
    String keyword;
    String tabAlias;
    String hint;
    /**
     * Returned by getInputType; read from "input_hint", which gives 0 when the extra is absent.
     */
    int inputHint;
    /**
     * 是否用搜索条的hint词去搜
     */
    boolean searchByHint;

    List<RecommendKeywordInfo> recommendKeywords;
    /**
     * 游戏tab的推荐词
     */
    RecommendKeywordInfo recommendKeyword;

    public SearchBarModel(Bundle bundle) {
        this.keyword = bundle.getString("keyword");
        // This value is always overwritten at the end of the constructor, either with the ad word
        // or with the default hint string.
        this.hint = bundle.getString("hint");
        this.inputHint = bundle.getInt("input_hint");
        this.searchByHint = bundle.getBoolean("search_by_hint");
        this.tabAlias = bundle.getString("init_tab_alias");
        if ("game".equals(tabAlias)) {
            // 获取频道页关键词
            Framework.getInstance().getNavigator().registerNotification("base_biz_refresh_cate_key_word", this);
            Bundle resultBundle = Framework.getInstance().getNavigator().sendMessageSync("search_get_recommend_keyword");
            this.recommendKeywords = resultBundle.getParcelableArrayList("search_recommend_keyword");
            // A keyword passed in the Bundle takes precedence; a random one from the fetched list
            // is chosen only when none was passed.
            this.recommendKeyword = bundle.getParcelable("recommend_keyword_info");
            if (this.recommendKeyword == null) {
                int size = recommendKeywords == null ? 0 : recommendKeywords.size();
                if (recommendKeywords != null && size > 0) {
                    // nextInt(size) returns 0..size-1, so with 3 keywords one of the indices 0, 1
                    // or 2 is chosen uniformly.
                    int index = new Random().nextInt(size);
                    recommendKeyword = recommendKeywords.get(index);
                }
            }
        }
        if (this.recommendKeyword != null) {
            this.hint = this.recommendKeyword.adWord;
        } else {
            // With no recommended keyword, the hint falls back to the search_hint string resource
            // formatted with the default category text.
            this.hint = BrivoViaClientApplication.getInstance().getString(R.string.search_hint, "游戏、礼包");
        }
    }

    @Override
    public final String getCategory() {
        return tabAlias;
    }

    @Override
    public final void setCategory(String category) {
        this.tabAlias = category;
    }

    @Override
    public final RecommendKeywordInfo getAdInfo() {
        return this.recommendKeyword;
    }

    @Override
    public final int getInputType() {
        return this.inputHint;
    }

    @Override
    public final String getInputText() {
        return this.keyword;
    }

    @Override
    public final void setInputText(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public final String getHint() {
        return this.hint;
    }

    @Override
    public final void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public final boolean isAdActive() {
        // True only while the tab is still "game", a recommended keyword exists, and the current
        // hint still equals its ad word. Once setHint replaces the hint (TabTitleObserver writes
        // "搜索…", for example), this becomes false.
        return "game".equals(this.tabAlias) && this.recommendKeyword != null && !TextUtils.isEmpty(this.hint) && hint.equals(this.recommendKeyword.adWord);
    }

    @Override
    public final void onNotify(Notification2 notification) {
        if ("base_biz_refresh_cate_key_word".equals(notification.id)) {
            Bundle resultBundle = Framework.getInstance().getNavigator().sendMessageSync("search_get_recommend_keyword");
            // Only the list is refreshed; the chosen recommendKeyword and the hint stay as they
            // were.
            this.recommendKeywords = resultBundle.getParcelableArrayList("search_recommend_keyword");

            // setChanged must come before notifyObservers, otherwise Observable sends nothing to
            // its observers.
            setChanged();
            notifyObservers();
        }
    }
}
