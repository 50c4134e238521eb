/*
 * Retries a failed page load on click by passing the URL captured at construction back to
 * broadcastGuildSpoke, which checks the network again before loading.
 */
package cn.brivovia.search.simple;

import android.view.View;

final class LoadRetryListener implements View.OnClickListener
{
    final SearchWebPageFragment fragment;
    final String url;

    LoadRetryListener(SearchWebPageFragment fragment, String s)
    {
        this.fragment = fragment;
        url = s;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.broadcastGuildSpoke(url);
    }
}
