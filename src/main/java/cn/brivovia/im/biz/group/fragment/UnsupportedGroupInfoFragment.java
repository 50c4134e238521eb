/*
 * Reuses the parent group info page but, after the parent binds the data, makes it read-only for
 * group types that BaseGroupInfo does not report as supported. For those types it disables
 * actions, hides the action, more, member, owner and bottom areas, and removes tag, game, summary
 * and announcement rows that have nothing to show.
 */
package cn.brivovia.im.biz.group.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.stat.StatTag;

@StatTag("IM未知群资料详情")
public class UnsupportedGroupInfoFragment extends GroupInfoFragment {

    @Override
    protected final void bindGroupInfo(BaseGroupInfo pInfo) {
        // The parent binds everything first; the changes below only override its visibility and
        // listeners.
        super.bindGroupInfo(pInfo);

        if (!BaseGroupInfo.isSupportedGroupType(pInfo.groupType)) {
            setActionsEnabled(false);

            actionButton.setVisibility(View.INVISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            memberLayout.setVisibility(View.GONE);

            bottomBar.setVisibility(View.GONE);
            ownerLayout.setVisibility(View.GONE);

            //群标签处理。
            if (pInfo.tags == null || pInfo.tags.length == 0) {
                tagsLayout.setVisibility(View.GONE);
            }

            //绑定游戏处理
            if (pInfo.gameId <= 0L) {
                gameLayout.setVisibility(View.GONE);
            }

            // Summary and announcement stay visible when they have text, but lose their tap
            // handlers and arrows so they cannot be opened.
            summaryLayout.setOnClickListener(null);
            summaryArrowView.setVisibility(View.INVISIBLE);

            //群简介处理。
            if (TextUtils.isEmpty(pInfo.summary)) {
                summaryLayout.setVisibility(View.GONE);
            }

            announcementLayout.setOnClickListener(null); // 群公告
            announcementArrowView.setVisibility(View.INVISIBLE);

            //群公告处理。
            if (TextUtils.isEmpty(pInfo.announcement)) {
                announcementLayout.setVisibility(View.GONE);
            }
        }
    }

}
