/*
 * Opens HobbyRecommendFragment for the tapped hobby tag and logs one of two stats.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

/*package*/ final class HobbyTagClickListener implements NormalTagLayout.OnTagClickListener {
    private final UserHomePageFragment owner;

    HobbyTagClickListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTagClick(View view) {
        // The tapped view must carry a UserHobbyTag as its tag; a view without one is ignored.
        UserHobbyTag tag = (UserHobbyTag) view.getTag();

        if (tag == null) {
            return;
        }

        Bundle param = new Bundle();
        param.putParcelable("user_hobby_tag", tag);
        param.putInt("type", 24);
        owner.startFragment(HobbyRecommendFragment.class, param);

        // editRequested is a one-shot flag set by ScrollToInterestRunnable; the first tap after
        // the guide logs the guide stat and clears it, and later taps log the region-suffixed stat
        // with the tag text.
        if (owner.editRequested) {
            owner.editRequested = false;
            StatAggregator.getInstance().addStat("btn_interest", "grzx_all-wdqxyd");
        } else {
            StatAggregator.getInstance().addStatWithExtra("btn_interest",
                    HobbyStats.appendRegionSuffix("wdzy_wdxq-", tag.type), tag.tag);
        }
    }
}
