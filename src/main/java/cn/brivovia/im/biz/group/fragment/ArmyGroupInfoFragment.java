/*
 * Shows an army group of the user's guild. loadData shows the loading state and asks GuildManager
 * for the guild id twice: once for ArmyGroupIdListener, once for a listener that requests
 * "im_group_get_info" with type 3 for that guild and group. The answer arrives asynchronously; its
 * group information is bound and the views refreshed, or the error message is shown.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;

import jiuyou.lt.R;

/**
 * An army group of the user's guild ({group_id} or {groupId}): the group's information and
 * whether the user presides over the guild (ArmyGroupIdListener).
 */
@StatTag("IM军团群资料")
public class ArmyGroupInfoFragment extends BaseGroupInfoFragment {

    /**
     * Set in loadData to the same view as stateView.
     */
    StateViewController viewStateHelper;
    boolean isPresident;

    @Override
    protected void loadData() {
        setTitle(getString(R.string.group_info_title));
        viewStateHelper = stateView;
        stateView.showLoading();
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        // "group_id" wins over "groupId"; with neither the id is 0.
        final long groupId = args.containsKey("group_id") ? args.getLong("group_id") : args.getLong("groupId");
        GuildManager.getInstance().loadGuildId(new ArmyGroupIdListener(this, groupId));
        GuildManager.getInstance().loadGuildId(new GuildManager.GuildIdListener() {
            @Override
            public void onGuildId(long id) {
                // An id of 0 or less means no guild; the request is skipped and the loading state
                // stays shown.
                if (id <= 0) {
                    return;
                }
                sendMessageForResult("im_group_get_info",
                        new BundleBuilder().putLong("guildId", id).putLong("group_id", groupId).putInt("type", 3).bundle,
                        new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                // The fragment may have left its activity before the answer
                                // arrives, so its views are then left alone.
                                if (!isAdded()) {
                                    return;
                                }
                                // Needed so the bundle can rebuild the BaseGroupInfo parcelable
                                // stored in it.
                                bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
                                // A missing "result" shows the error view with "error_message",
                                // which may be null.
                                BaseGroupInfo info = bundle.getParcelable("result");
                                if (info != null) {
                                    bindGroupInfo(info);
                                    refreshViews();
                                } else {
                                    stateView.showError(bundle.getString("error_message"));
                                }
                            }
                        });
            }
        });
    }
}
