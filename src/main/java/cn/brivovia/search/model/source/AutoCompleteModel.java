/*
 * Holds the autocomplete word list and sends keyword association requests through the shared
 * network dispatcher. fetchAutoComplete builds a request for the association path with a cache
 * time of 300 and memory caching, attaches the keyword, and hands the reply to
 * AutoCompleteResponseHandler, which passes the parsed data to the caller's callback.
 */
package cn.brivovia.search.model.source;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.operation.SearchAutoCompleteOperation;
import cn.brivovia.search.model.pojo.AutoCompleteWord;
import cn.brivovia.search.model.pojo.SearchAutoCompleteData;

import java.lang.ref.WeakReference;

/**
 * 自动补充
 */
public final class AutoCompleteModel implements cn.brivovia.search.model.AutoCompleteModel {
    /**
     * Null until clear() first runs, because getAutoCompleteWords returns the field as it is.
     */
    ListDataModel<AutoCompleteWord> autoCompleteList;

    /**
     * 清除数据
     */
    @Override
    public final void clear() {
        this.autoCompleteList = new ListDataModel<>();
    }

    @Override
    public final ListDataModel<AutoCompleteWord> getAutoCompleteWords() {
        return this.autoCompleteList;
    }

    @Override
    public final void fetchAutoComplete(final String keyword, ResultCallback<SearchAutoCompleteData> callback) {
        // The request keeps only this weak reference. The callback object must be strongly held
        // elsewhere until the reply arrives, or the result is dropped silently.
        WeakReference<ResultCallback<SearchAutoCompleteData>> weakRef = new WeakReference<>(callback);
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(2101);
        request.setRequestPath("/api/game.search.getAssociativeWord");
        request.setCacheTime(300);
        request.setMemoryCacheEnabled(true);
        request.put(SearchAutoCompleteOperation.keywordParam, keyword);
        dispatcher.sendRequest(request, new AutoCompleteResponseHandler(this, weakRef));
    }
}
