/*
 * Click handler for one related tag in HobbyRecommendFragment's result panel: it makes that tag
 * the selected one, requests users for it and logs the tap.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

final class HobbyRecommendTagClickListener implements View.OnClickListener
{
    final HobbyRecommendFragment fragment;
    final UserHobbyTag tag;

    HobbyRecommendTagClickListener(HobbyRecommendFragment f, UserHobbyTag tag)
    {
        fragment = f;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v)
    {
        // The tag is set before requestRecommendUsers, which reads selectedTag to choose the tag
        // request over the random one.
        fragment.selectedTag = tag;
        fragment.requestRecommendUsers();
        String spm;
        // The stat records whether the previous tag result had cards. recommendInfo is set here,
        // because showRecommendResult builds these tag views only when it is non-null.
        String recommendStat = (fragment.recommendInfo.recommendUserInfo == null || fragment.recommendInfo.recommendUserInfo.cardModelList
                .size() <= 0) ? "gtxqmy" : "gtxqfw";
        if (fragment.sourceType == 24) {
            spm = "wdzy_wdxq" + "-" + recommendStat;
        } else {
            spm = "grzy_tdxq" + "-" + recommendStat;
        }
        StatAggregator.getInstance().addStatWithExtras("btn_interest", spm,
                                                       fragment.selectedTag != null ? fragment.selectedTag.tag : "", "");
    }
}
