/*
 * Applies a PagedDataSource response: it sets hasMore by comparing the returned page with the
 * previous one, replaces the page info with the returned one, parses the bundle and passes the
 * result to the stored callback. Errors forward the code and the message.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class PagedRequestListener implements RequestManager.RequestListener {
    final PagedDataSource owner;

    PagedRequestListener(PagedDataSource dataloader) {
        this.owner = dataloader;
    }

    public final void onRequestFinished(Request request, Bundle bundle) {
        PagedDataSource dataloader = this.owner;
        PageInfo pageinfo = (PageInfo) bundle.getParcelable("page");
        // More pages are assumed only when the new page is above 1 and beyond the previous current
        // page; e.g. previous 2 and returned 3 gives true, while returned 1 gives false.
        boolean flag = pageinfo != null && dataloader.pageInfo != null && pageinfo.currPage > 1
                && pageinfo.currPage > dataloader.pageInfo.currPage;
        dataloader.hasMore = flag;
        // The page info may become null here, which makes loadNext start again at page 1.
        dataloader.pageInfo = pageinfo;
        Object result = this.owner.parseResult(bundle);
        this.owner.callback.onSuccess(result);
    }

    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s) {
        this.owner.callback.onFailure(i, s);
    }
}
