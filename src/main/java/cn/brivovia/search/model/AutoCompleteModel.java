/*
 * Contract for autocomplete: a list model of words, a fetch for a keyword that reports through a
 * callback, and clearing.
 */
package cn.brivovia.search.model;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.model.pojo.AutoCompleteWord;
import cn.brivovia.search.model.pojo.SearchAutoCompleteData;

public interface AutoCompleteModel {

    ListDataModel<AutoCompleteWord> getAutoCompleteWords();

    void fetchAutoComplete(String keyword, ResultCallback<SearchAutoCompleteData> callback);

    /**
     * 清除所有联想词
     */
    void clear();

}
