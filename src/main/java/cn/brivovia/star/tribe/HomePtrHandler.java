/*
 * Pull-to-refresh handler for StarHomeFragmentEx. It allows a pull only when the info header sits
 * at the top and the current tab cannot scroll up. On refresh it reloads the current tab and
 * reloads the star details.
 */
package cn.brivovia.star.tribe;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class HomePtrHandler
    implements PtrHandler
{

    final StarHomeFragmentEx fragment;

    HomePtrHandler(StarHomeFragmentEx stairhomefragmentex)
    {
        fragment = stairhomefragmentex;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1)
    {
        int i = fragment.viewPager.getCurrentItem();
        WebPageHost webpagehost = fragment.getTab(i);
        boolean flag;
        // A missing tab, or one that does not implement ScrollCheckable, counts as able to scroll
        // up, so no pull starts over it. Example: header top 0 and a StarListFragment already at
        // its top give false here, so a pull is allowed.
        if (webpagehost != null && (webpagehost instanceof ScrollCheckable))
        {
            flag = ((ScrollCheckable)webpagehost).canScrollUp();
        } else
        {
            flag = true;
        }
        return fragment.baseInfoLayout.getTop() == 0 && !flag;
    }

    public final void onMovePos(int i)
    {
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout)
    {
        int i = fragment.viewPager.getCurrentItem();
        WebPageHost webpagehost = fragment.getTab(i);
        if (webpagehost != null)
        {
            // A web tab gets a pull_refresh callback inside its page instead of a full reload;
            // every other tab reloads itself.
            if (webpagehost instanceof StarWebFragment)
            {
                ((StarWebFragment)webpagehost).browserView.dispatchCallback("pull_refresh", (String) null);
            } else
            {
                webpagehost.reloadPage();
            }
        }
        // Star details are reloaded whether or not a tab exists.
        fragment.loadStarDetail(fragment.starUcid);
    }

    public final void onRefreshComplete()
    {
    }
}
