/*
 * Load-more footer that, by default, is visible while the loader reports more pages and is removed
 * from layout with GONE once none remain, ignoring the empty-result flag. Setting delegateToParent
 * hands onLoadFinish back to the library's default footer behaviour.
 */
package cn.brivovia.sns.base.widget.loadmore;

import android.content.Context;
import android.view.View;

import in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView;

public final class AutoHideLoadMoreFooter extends LoadMoreDefaultFooterView {

    /**
     * <p>
     * 是否将onLoadFinish处理交给父类进行
     * 
     */
    public boolean delegateToParent;

    public AutoHideLoadMoreFooter(Context context) {
        super(context);
    }

    @Override
    public final void onLoadFinish(in.srain.cube.views.ptr.loadmore.LoadMoreContainer handler, boolean emptyResultCatched, boolean hasMore) {
        if (!delegateToParent) {
            if (hasMore) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            super.onLoadFinish(handler, emptyResultCatched, hasMore);
        }
    }
}
