/*
 * Selects a hobby category in the edit fragment on click, then logs which kind of category button
 * was pressed, with the region suffix for the category's type.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;

final class HobbyCategoryClickListener implements View.OnClickListener {
    final UserInfoEditFragment fragment;
    final UserHobbyCategory category;
    final boolean isAll;

    HobbyCategoryClickListener(UserInfoEditFragment fragment, UserHobbyCategory category, boolean isAll) {
        this.fragment = fragment;
        this.category = category;
        this.isAll = isAll;
    }

    @Override
    public final void onClick(View v) {
        UserInfoEditFragment.selectCategory(this.fragment, this.category);
        // The extra is read after selectCategory has run. A button that is not the "all" button
        // logs "y". The "all" button logs "alln" when categoryIndex is then 0, and "n" otherwise.
        StatAggregator.getInstance().addStatWithExtra("btn_editinterest", HobbyStats.appendRegionSuffix("wdzy_wdxq-", this.category.type), this.isAll ? this.fragment.categoryIndex == 0 ? "alln" : "n" : "y");
    }
}
