/*
 * Title bar handler for the home page: back leaves the page, the right icon opens the profile
 * editor, and share sends the user's basic info as a share message.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * 自定义标题bar
 *
 */
/*package*/ final class HomePageTitleListener extends ToolBarClickAdapter {
    private final UserHomePageFragment owner;

    HomePageTitleListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClick() {//返回
        owner.onBackPressed();
    }

    @Override
    public void onShareIconClick() {//分享
        // Sharing needs a positive ucid and loaded basic info; for example, ucid 0 or a page still
        // loading sends nothing and logs no stat.
        if (owner.ucid <= 0 || owner.homePageInfo == null || owner.homePageInfo.userBasicInfo == null) {
            return;
        }
        // The share bundle maps the user name to title, the sign to content and the custom avatar
        // to logoUrl.
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", owner.ucid);
        bundle.putString("title", owner.homePageInfo.userBasicInfo.userName);
        bundle.putString("content", owner.homePageInfo.userBasicInfo.sign);
        bundle.putString("logoUrl", owner.homePageInfo.userBasicInfo.customAvatar);
        owner.sendMessage("sns_relationship_share_home_page", bundle);
        StatAggregator.getInstance().addStatWithExtras("btn_share", "wdzy_all", null, null);
    }

    @Override
    public void onOptionIconRightClick() {
        owner.editProfile();
    }
}
