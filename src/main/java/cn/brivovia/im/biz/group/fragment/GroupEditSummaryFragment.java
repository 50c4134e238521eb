package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

/**
 * The owner edits the group's summary ({baseGroupInfo}); leaving with changes asks first. The page
 * is the announcement's, with the summary's title, field and request.
 */
@StatTag("IM编辑群简介")
public class GroupEditSummaryFragment extends GroupEditAnnounceFragment {

    @Override
    int titleId() {
        return R.string.group_summary_title;
    }

    @Override
    String text(BaseGroupInfo info) {
        return info.summary;
    }

    @Override
    String key() {
        return "summary";
    }

    @Override
    String path() {
        return "/api/group.basic.updateSummary";
    }

    @Override
    RequestManager.RequestFinishListener callback(LoadingDialog dialog) {
        return new GroupSummaryRequestCallback(this, dialog);
    }

    @Override
    ActionCallbackHelper.ActionCallback closeListener() {
        return new GroupEditSummaryCloseListener(this);
    }
}
