/*
 * Opens HobbyRecommendFragment for a tapped hobby tag. The UserHobbyTag is read from the clicked
 * view's tag and passed on with type 23. A stat then records the tag text under a region built
 * from grzy_tdxq- and the tag's type.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

final class OtherHomePageHobbyTagListener implements NormalTagLayout.OnTagClickListener {
    final OtherHomePageFragment fragment;

    OtherHomePageHobbyTagListener(OtherHomePageFragment paramOtherHomePageFragment) {
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onTagClick(View paramView) {
        UserHobbyTag localUserHobbyTag = (UserHobbyTag) paramView.getTag();
        // A view with no UserHobbyTag as its tag is ignored, so tapping it neither navigates nor
        // logs a stat.
        if (localUserHobbyTag != null) {
            Bundle localBundle = new Bundle();
            localBundle.putParcelable("user_hobby_tag", localUserHobbyTag);
            localBundle.putInt("type", 23);
            this.fragment.startFragment(HobbyRecommendFragment.class, localBundle);
            StatAggregator.getInstance().addStatWithExtra("btn_interest", HobbyStats.appendRegionSuffix("grzy_tdxq-", localUserHobbyTag.type), localUserHobbyTag.tag);
        }
    }
}
