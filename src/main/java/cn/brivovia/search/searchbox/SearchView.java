/*
 * Contract for the search input box that SearchPresenter talks to; SearchViewImpl implements it on
 * an EditText and exposes its presenter through HasPresenter.
 */
package cn.brivovia.search.searchbox;

import cn.brivovia.search.model.SearchState;
import cn.brivovia.search.mvp.base.HasPresenter;

/**
 * 搜索输入框
 */
public interface SearchView extends HasPresenter {

    void addInputListener(SearchViewImpl.InputListener inputListener);

    void setSearchState(SearchState searchModel);

    void setText(String text);

    void setHint(String hint);

    void reportAdShow();

    void hideKeyboard();

    void setSelection(int start);

    boolean isInputFocused();

    String getHint();

}
