/*
 * Loads recommended tags for the tag editing page. A reply makes the recommendation container
 * visible and, if it holds interest categories, stores them in the fragment and draws them. An
 * error hides the container. Replies that arrive after the fragment is detached are ignored.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.info.model.pojo.UserRecommendTagInfo;

final class TagRecommendCallback implements RequestManager.RequestListener {
    final UserInfoEditTagFragment fragment;

    TagRecommendCallback(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            // The container becomes visible before the payload is checked, so a reply without
            // categories leaves it visible with its current content.
            this.fragment.recommendTagContainer.setVisibility(View.VISIBLE);
            // The class loader is set so that the UserRecommendTagInfo parcelable can be
            // unmarshalled from the bundle.
            result.setClassLoader(UserRecommendTagInfo.class.getClassLoader());
            UserRecommendTagInfo tagInfo = (UserRecommendTagInfo) result.getParcelable("bundle_data");
            if (tagInfo != null && tagInfo.interestCategories != null) {
                this.fragment.hobbyCategories = tagInfo.interestCategories;
                UserInfoEditTagFragment.showRecommendTags(this.fragment);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle arg1, int arg2, int arg3, String hint) {
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            this.fragment.recommendTagContainer.setVisibility(View.GONE);
        }
    }
}
