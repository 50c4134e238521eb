/*
 * Opens a tapped search result. Types 0 and 1 open the post detail page for the result's thread
 * id. Any other type switches to the forum page at the URL-decoded link, when one is present. A
 * stat is recorded in both cases.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.AppUtils;

import java.net.URLDecoder;

/**
 * {@link android.widget.AdapterView.OnItemClickListener} for the search results of {@link cn.brivovia.gamemanager.forum.fragment.SearchPostFragment}
 */
final class SearchPostResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPostFragment fragment;

    SearchPostResultItemClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception, such as a position outside resultList, is logged so the tap does not
        // crash the page.
        try {
            SearchPostFragment.SearchResult item = fragment.resultList.get(position);
            if (item.type == 0 || item.type == 1) {
                Bundle data = ForumPostHelper.BundleBuilder.threadBundle(item.tid);
                fragment.startFragment(PostsDetailFragment.class.getName(), data);
            } else {
                if (!TextUtils.isEmpty(item.url)) {
                    // URLDecoder.decode without a charset uses the platform's default encoding.
                    AppUtils.switchToPage("forum", null, URLDecoder.decode(item.url).toString());
                }
            }
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", fragment.statSource + "tzssjg_all", "" + fragment.gameId, "");
        } catch (Exception e) {
            StatLogger.logException(e);
        }
    }
}
