/*
 * Opens the hobby recommendation page for a clicked hobby tag on the edit page and records the
 * click.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyRecommendFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;

final class EditPageHobbyTagClickListener implements NormalTagLayout.OnTagClickListener {
    final UserInfoEditFragment fragment;

    EditPageHobbyTagClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTagClick(View v) {
        // The tag object is read from the clicked view's tag. A view carrying no tag is ignored,
        // and nothing is recorded for it.
        UserHobbyTag hobbyTag = (UserHobbyTag) v.getTag();
        if (hobbyTag != null) {
            Bundle args = new Bundle();
            args.putParcelable("user_hobby_tag", hobbyTag);
            args.putInt("type", 24);
            this.fragment.startFragment(HobbyRecommendFragment.class, args);
            // The statistic is logged after the page has been started, with the tag's text as its
            // extra.
            StatAggregator.getInstance().addStatWithExtras("btn_interest", "wdzy_wdxq", hobbyTag.tag, "");
        }
    }
}
