/*
 * Handles the edit button of one hobby category: logs a stat, then starts hobby editing for that
 * category.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

/*package*/ final class InterestEditClickListener implements View.OnClickListener {
    private final UserHomePageFragment owner;

    private final UserHobbyCategory category;
    private final boolean showAllTag;

    InterestEditClickListener(UserHomePageFragment owner, UserHobbyCategory category, boolean showAllTag) {
        this.owner = owner;

        this.category = category;
        this.showAllTag = showAllTag;
    }

    @Override
    public void onClick(View view) {
        // The first click after the interest guide logs the guide stat and clears the one-shot
        // flag.
        if (owner.editRequested) {
            owner.editRequested = false;
            StatAggregator.getInstance().addStat("btn_editinterest", "grzx_all-wdqxyd");
        } else {
            // The extra is y when showAllTag is false; when true it is alln if the owner has zero
            // tags, otherwise n, so showAllTag true with tagCount 3 gives n.
            StatAggregator.getInstance().addStatWithExtra("btn_editinterest",
                    HobbyStats.appendRegionSuffix("wdzy_wdxq-", category.type), showAllTag ? (owner.tagCount == 0 ? "alln" : "n") : "y");
        }
        owner.startEditHobby(category);
    }
}
