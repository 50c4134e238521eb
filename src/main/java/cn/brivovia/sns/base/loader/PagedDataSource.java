/*
 * Page-numbered list loader; subclasses build the request for a page and parse the response
 * bundle. refresh clears the page info and requests page 1, while loadNext requests the stored
 * next page. Responses arrive in PagedRequestListener, which sets hasMore and pageInfo and then
 * calls the stored callback. Only one callback is held, so each call replaces the one before it.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

@Deprecated
public abstract class PagedDataSource<T> {
    /**
     * Callback of the latest refresh or loadNext, called by PagedRequestListener.
     */
    ResultCallback<T> callback;
    public boolean hasMore;

    public PageInfo pageInfo = new PageInfo();

    public abstract Request buildRequest(int page);

    public abstract T parseResult(Bundle bundle);

    public final int refresh(ResultCallback<T> callback) {
        this.callback = callback;
        this.pageInfo = new PageInfo();
        this.send(this.buildRequest(1));
        // Returns 1 every time, the page just requested.
        return 1;
    }

    /**
     * A null callback returns -1 and sends nothing; otherwise the requested page number is
     * returned.
     */
    public int loadNext(ResultCallback<T> callback) {
        if (callback == null) {
            return -1;
        } else {
            int page = 1;
            this.callback = callback;
            // A null page info or a next page of 0 falls back to page 1.
            if (this.pageInfo != null && this.pageInfo.nextPage != 0) {
                page = this.pageInfo.nextPage;
            }

            this.send(this.buildRequest(page));
            return page;
        }
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public final int getCurrentPage() {
        // Returns -1 when there is no page info, e.g. after a response without a page entry.
        return this.pageInfo != null ? this.pageInfo.currPage : -1;
    }

    public final boolean isFirstPage() {
        return this.pageInfo != null && this.pageInfo.currPage == 1;
    }

    private void send(Request request) {
        NetworkDispatcher.getInstance().sendRequest(request, new PagedRequestListener(this));
    }
}
