/*
 * Tracks the current data loader for ListPresenter, along with the keys of requests in flight, the
 * key of the last finished refresh and the page index last asked for. refresh and loadNextPage add
 * a request key and hand a PageCallback to the loader. The callback applies the result only if it
 * still matches the current loader, then removes the key. isBusy uses these fields to block
 * duplicate refreshes and repeated next-page requests.
 */
package cn.brivovia.sns.base.template.presenter;

import android.os.Bundle;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.base.loader.BasePagedLoader;
import cn.brivovia.sns.base.loader.CursorDataLoader;
import cn.brivovia.sns.base.loader.LoadCallback;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PageLoader<T, E extends BaseListAdapter<T>> {
    /**
     * 当前加载的request
     */
    public cn.brivovia.sns.base.loader.PageLoader loader;

    /**
     * 已经成功加载的请求标记
     */
    public String lastLoadedKey;

    /**
     * 当前加载的请求标记
     */
    String currentKey;

    /**
     * 区分下一页点击的页码
     */
    public String currentPageIndex;

    /**
     * Request keys with a load in flight. Access is synchronized because callbacks may arrive on
     * other threads.
     */
    private Set<String> runningKeys = new HashSet<String>();
    ListPresenter<T, E> presenter;

    public PageLoader(ListPresenter<T, E> presenter) {
        this.presenter = presenter;
    }

    public final void setLoader(cn.brivovia.sns.base.loader.PageLoader<List<T>, Bundle> loader) {
        // Resets paging for the new loader. This does not touch currentKey, which
        // ListPresenter.setLoader updates.
        this.currentPageIndex = getInitialIndex(loader);
        this.loader = loader;
        StatLogger.log("conio setLoader:" + getRequestKey(loader));
    }

    public final synchronized boolean isBusy(boolean isRest) {
        // isRest true checks for a running refresh and false checks for a duplicate next page. No
        // loader always counts as busy.
        return this.loader == null || isBusyFor(this.loader, isRest);
    }

    public final void loadNextPage() {
        if (loader != null) {
            final String requestKey = getRequestKey(loader);
            addRunningKey(requestKey);
            // The index is saved before the call so that repeat scroll events asking for the same
            // page are seen as busy.
            this.currentPageIndex = getNextPageIndex(loader);
            // The callback is built with lastLoadedKey, so the page is applied only if the
            // loader's refresh is still the last one completed.
            loader.loadNext(new PageCallback(false, presenter, requestKey, loader, lastLoadedKey, this));
        }
    }

    final void addRunningKey(String requestKey) {
        synchronized (runningKeys) {
            runningKeys.add(requestKey);
        }
    }

    private boolean isBusyFor(cn.brivovia.sns.base.loader.PageLoader loader, boolean isRest) {
        boolean isBusy;
        synchronized (runningKeys) {
            if (isRest) {
                isBusy = runningKeys.contains(getRequestKey(loader));
            } else {
                // Next-page requests are blocked only after this loader's refresh has succeeded.
                // Until then the check returns not busy.
                if (lastLoadedKey != null && lastLoadedKey.equals(currentKey)) {
                    String nextpageIndex = getNextPageIndex(loader);
                    // Busy while the loader's next page equals the last index asked for. For
                    // example, next page "3" with currentPageIndex "3" is busy, and once the
                    // loader reports "4" it is not. After an error currentPageIndex is null, which
                    // never matches.
                    isBusy = nextpageIndex != null && nextpageIndex.equals(currentPageIndex);
                    StatLogger.log("conio hasRunning nextpage:" + isBusy + " , nextpageIndex:" + nextpageIndex + " , currentPageIndex:" + currentPageIndex);
                } else {
                    isBusy = false;
                }
            }
        }

        return isBusy;
    }

    /**
     * 获取下一页要加载的页码
     */
    private static String getNextPageIndex(cn.brivovia.sns.base.loader.PageLoader loader) {
        String nextPageIndex = null;
        if (loader instanceof CursorDataLoader) {
            // Cursor loaders mark the next page with their cache's last flag, and paged loaders
            // with their next page number as text.
            nextPageIndex = ((CursorDataLoader) loader).getCache().getLastFlag();
        } else if (loader instanceof BasePagedLoader) {
            nextPageIndex = String.valueOf(((BasePagedLoader) loader).getState().getNextPage());
        }
        return nextPageIndex;
    }

    public static String getInitialIndex(cn.brivovia.sns.base.loader.PageLoader loader) {
        String initialIndex = null;
        if (loader instanceof CursorDataLoader) {
            CursorDataLoader cursorDataLoader = (CursorDataLoader) loader;
            cursorDataLoader.getCache();
            // Loaders of other types get null.
            initialIndex = "";
        } else if (loader instanceof BasePagedLoader) {
            BasePagedLoader basePagedLoader = (BasePagedLoader) loader;
            basePagedLoader.getState();
            initialIndex = String.valueOf(1);
        }
        return initialIndex;
    }

    public static String getRequestKey(cn.brivovia.sns.base.loader.PageLoader loader) {
        // By default the key is the loader's hash code as text, or "null" for no loader. Cursor
        // loaders use their cache parameters instead, so two loaders with equal parameters share
        // one key.
        String key = String.valueOf(loader != null ? loader.hashCode() : null);
        if (loader instanceof CursorDataLoader) {
            CursorDataLoader cursorRequest = (CursorDataLoader) loader;
            key = cursorRequest.getCache().params.toString();
        }

        return key;
    }

    /**
     * Delivers one load result. It applies the result only when the load still belongs to the
     * current loader, always informs the view, and then frees the request key.
     */
    final static class PageCallback<T, E extends BaseListAdapter<T>> implements LoadCallback {

        private boolean refresh = false;
        private ListPresenter<T, E> presenter;
        private String requestKey;
        private cn.brivovia.sns.base.loader.PageLoader loader;
        /**
         * The lastLoadedKey captured when the request was made.
         */
        private String expectedKey;
        private PageLoader pageLoader;

        @Override
        public final void onSuccess(Object result, Object extra) {
            List<T> data = (List<T>) result;
            Bundle bundle = (Bundle) extra;
            String mark = pageLoader.currentKey;
            StatLogger.log("conio complete:【" + mark + "】 , 【" + expectedKey + "】," + "【" + requestKey + "】");

            // A refresh result is applied only if its loader is still current. Applying it records
            // the key as loaded, which allows next-page requests.
            if (refresh && requestKey.equals(mark)) {
                presenter.applyData(refresh, data);
                pageLoader.lastLoadedKey = requestKey;
            } else if ((!refresh) && mark.equals(expectedKey)) {
                presenter.applyData(refresh, data);
            }

            // When the bundle carries "is_fetch_cache", the data is applied again regardless of
            // the key checks.
            if (bundle.containsKey("is_fetch_cache")) {
                presenter.applyData(refresh, data);
            }

            // The view hears of every result, including ones that were not applied.
            presenter.presenter.onDataLoaded(data, bundle, refresh);
            synchronized (pageLoader.runningKeys) {
                pageLoader.runningKeys.remove(requestKey);
            }
        }

        public PageCallback(boolean refresh, ListPresenter<T, E> presenter, String requestKey, cn.brivovia.sns.base.loader.PageLoader loader, String expectedKey, PageLoader pageLoader) {
            this.refresh = refresh;
            this.presenter = presenter;
            this.requestKey = requestKey;
            this.loader = loader;
            this.expectedKey = expectedKey;
            this.pageLoader = pageLoader;
        }

        @Override
        public final void onError(int i, String s) {
            String mark = pageLoader.currentKey;

            // Uses the same matching as onSuccess, so failures from replaced loaders leave the
            // screen unchanged.
            if ((refresh && requestKey.equals(mark)) || (!refresh && mark.equals(expectedKey))) {
                presenter.handleFailure(refresh, i, s);
                if (!refresh) {
                    // Clearing the index lets the next-page busy check pass, so the user can retry
                    // the failed page.
                    pageLoader.currentPageIndex = null;
                }
            }

            // The view is told of every failure, even a stale one.
            presenter.presenter.onRequestFailed(i, s);

            // Always removed, so a failed refresh does not block later refreshes.
            synchronized (pageLoader.runningKeys) {
                pageLoader.runningKeys.remove(requestKey);
            }
        }
    }
}
