/*
 * Handles the recommended-tag request for HobbyGuideFragment. On success it stores the categories
 * and draws them, on an empty answer it closes the page, and on error it shows the error view and
 * counts failures. It reads and writes the fragment's categories, failCount and stateView
 * directly.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

final class HobbyGuideRequestCallback implements RequestManager.RequestFinishListener
{
    final HobbyGuideFragment guide;

    HobbyGuideRequestCallback(HobbyGuideFragment g)
    {
        guide = g;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData)
    {
        // The callback is skipped only when the fragment is both not added and without an
        // activity.
        if ((!guide.isAdded()) && (guide.getActivity() == null)) {
            return;
        }
        guide.stateView.showContent();
        // The class loader must be set before getParcelable so the bundle can unmarshal
        // UserRecommendTagInfo.
        resultData.setClassLoader(UserRecommendTagInfo.class.getClassLoader());
        UserRecommendTagInfo tagInfo = (UserRecommendTagInfo)resultData.getParcelable("bundle_data");
        // A missing result or an empty category list leaves nothing to pick, so the page closes
        // with a null result.
        if ((tagInfo == null) || (tagInfo.interestCategories == null) || (tagInfo.interestCategories.size() <= 0))
        {
            guide.finishWithResult(null);
            return;
        }
        guide.categories = tagInfo.interestCategories;
        StatAggregator.getInstance().addStatWithExtras("pg_interestpush", "grzx_all-xqyd", "", "");
        guide.showHobbyCategories();
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errCode, int errType, String errMsg)
    {
        if ((!guide.isAdded()) && (guide.getActivity() == null))
        {
            return;
        }
        // Only failures with a network count toward the limit; for example, the third such error
        // closes the page and resets the count. Without a network the error view is shown and the
        // count stays as it is.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
            guide.failCount += 1;
            if (guide.failCount >= 3)
            {
                guide.finishWithResult(null);
                guide.failCount = 0;
            }
        }
        guide.stateView.showErrorView();
    }
}
