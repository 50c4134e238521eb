/*
 * Drives pull-to-refresh for a feed sub-page. A pull may start only when the list is already at
 * its top. When a pull begins, the handler records statistics, asks for a new-message count on
 * feed type 0, and then either refreshes with the location or reports a network failure. With a
 * pending forced refresh, it first reloads using the cached location, read synchronously. It also
 * requests a fresh location through sendMessageForResult whenever the refresh was not forced or
 * the cache has expired.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.location.model.NGLocationInfo;
import cn.brivovia.sns.base.template.presenter.UiHandlerAdapter;
import cn.brivovia.sns.feed.notify.provider.NotifyProvider;
import cn.brivovia.sns.feed.actions.TrackUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class FeedPtrHandler
extends UiHandlerAdapter {
    final FeedListSubFragment fragment;

    FeedPtrHandler(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // canChildScrollUp is true while the list can still scroll toward its top, so negating it
        // lets a pull start only from the first row.
        return !in.srain.cube.views.ptr.PtrDefaultHandler.canChildScrollUp(this.fragment.listView);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        boolean expired = false;
        FeedListSubFragment subFragment = this.fragment;
        TrackUtils.trackStep(subFragment.feedType, "onListRefreshBegin");
        StatAggregator.getInstance().addStat("btn_refresh", "all_dt");
        if (subFragment.feedType == 0) {
            // The count comes back in UserInfoCallback, which passes it on to the fragment's
            // new-message bar.
            NotifyProvider.getInstance().fetchNewCount(new UserInfoCallback(subFragment));
        }
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            TrackUtils.statRefreshRequest(subFragment.feedType);
            // The flag is captured before it is cleared, so the check below and the location
            // listener still see whether this refresh was forced.
            boolean bl = subFragment.forceRefresh;
            if (bl) {
                // Use the cached location first; fetch a new one only if it has expired.
                subFragment.forceRefresh = false;
                Bundle bundle = subFragment.sendMessageSync("fetch_cache_location_msg", null);
                expired = bundle.getBoolean("is_expired");
                int n = bundle.getInt("location_state_code", 0);
                subFragment.handleLocation((NGLocationInfo)bundle.getParcelable("location_info"), n);
                subFragment.reloadWithLocation(subFragment.latitude, subFragment.longitude);
            }
            // Example: a forced refresh with an unexpired cache reloads once and stops. A forced
            // refresh with an expired cache reloads with the cached position and then also
            // requests a new one. An unforced refresh skips the cache and only makes the request.
            if (!bl || expired) {
                Bundle bundle = new Bundle();
                bundle.putString("location_source", "from_feed_List");
                subFragment.sendMessageForResult("initiative_fetch_location_msg", bundle, new LocationResultListener(subFragment, bl));
            }
        } else {
            // With no network, the refresh is recorded as failed with result code -5 and handed to
            // the controller's error handling.
            TrackUtils.statRefreshResult(subFragment.feedType, false, -5);
            subFragment.listController.handleError("");
        }
        String string2;
        // btn_refresh is recorded a second time with the feed's page label appended, so every
        // refresh is counted both overall and per feed type.
        switch (this.fragment.feedType) {
            case 0: {
                string2 = "qb";
                break;
            }
            case 1: {
                string2 = "gz";
                break;
            }
            case 2: {
                string2 = "ghq";
                break;
            }
            case 3: {
                string2 = "fj";
                break;
            }
            default: {
                string2 = null;
                break;
            }
        }
        StatAggregator.getInstance().addStat("btn_refresh", "all_dt-" + string2);
    }
}
