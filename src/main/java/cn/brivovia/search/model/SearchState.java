/*
 * State of one search: mutable category, input text and hint, plus read-only ad info, input type
 * and ad-active flag.
 */
package cn.brivovia.search.model;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;

/**
 * 一个搜索的状态
 */
public interface SearchState {

    String getCategory();

    void setCategory(String category);

    RecommendKeywordInfo getAdInfo();

    void setInputText(String text);

    String getInputText();

    void setHint(String hint);

    String getHint();

    int getInputType();

    boolean isAdActive();

}
