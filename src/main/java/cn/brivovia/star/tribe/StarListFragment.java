/*
 * Shows a star's four rank lists (user rank, guild rank, active posters, post-bar admins) in one
 * RecyclerView backed by StarListDataModel, filled by one combined request. As a tab page, its
 * WebPageHost methods give title, URL, reload and scroll-to-top, and ScrollCheckable lets the home
 * pull-to-refresh decide whether a pull may start. Item, follow and more clicks arrive with view
 * types 0 to 3 and open home pages, guild pages, the apply page or full list pages, each with a
 * stat. Notifications reload the whole list or only the ranks that contain a re-followed user.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.network.net.api.CombineOperation;
import cn.brivovia.library.network.net.api.RequestConfig;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UrlBuilder;
import cn.brivovia.library.util.base.Checks;
import cn.brivovia.sns.user.homepage.HomePageNavigator;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.star.tribe.model.StarListCombineCallback;
import cn.brivovia.star.tribe.model.StarListDataModel;
import cn.brivovia.star.tribe.model.StarRankCodes;
import cn.brivovia.star.tribe.model.UserContainChecker;
import cn.brivovia.star.tribe.model.holder.BoardBaseHolder;
import cn.brivovia.star.tribe.model.pojo.BlogActiveInfoEx;
import cn.brivovia.star.tribe.model.pojo.BoardBaseUserInfoEx;
import cn.brivovia.star.tribe.model.pojo.GuildRankInfoEx;
import cn.brivovia.star.tribe.model.pojo.PostBarAdminInfoEx;
import cn.brivovia.star.tribe.model.pojo.StarListCombineData;
import cn.brivovia.star.tribe.model.pojo.UserRankInfoEx;
import cn.brivovia.star.util.StarRouter;
import cn.brivovia.star.util.StatReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jiuyou.lt.R;

import org.json.JSONObject;

@EventSubscriber(value = {"guild_state_change", "guild_approve_join_guild_success", "guild_info_setting_change", "guild_info_change",
        "guild_info_logo_change", "base_biz_account_status_change", "im-group-dismiss-behave",
        "sns_relationship_follow_user_state_change", "sns_relationship_blacklist_state_change"})
@StatTag(value = "disable_autodisplay")
public class StarListFragment extends BaseFragmentWrapper implements WebPageHost, ScrollCheckable, BoardBaseHolder.OnItemActionListener {
    // Public and not assigned in this class; getUrl returns it as the page's URL.
    public String tabId;

    private String title;

    // Created in onCreateView and null until the view is first built. reloadPage and onNotify
    // check for null; the click handlers assume the view already exists.
    StarListDataModel listModel;

    private RecyclerView recyclerView;

    private BaseTabFragment parentTab;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局
        if (mRootView == null) {
            // Built only on the first call. Later calls find mRootView set and reuse the same
            // view, model and adapter without starting a new load.
            mRootView = inflater.inflate(R.layout.star_list_fragment, null);
            setStateView((NGStateView) findViewById(R.id.special_container));

            // The star id comes from the ucid argument; Bundle.getLong gives 0 if it is absent.
            long mStarUcid = getBundleArguments().getLong("ucid");
            listModel = new StarListDataModel();
            listModel.starUcid = mStarUcid;

            //初始化列表控件
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new RecyclerViewAdapter(getActivity(), listModel));
            // Shows the loading state and sends the first request.
            showLoading();

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public final boolean canScrollUp() {
        // Direction -1 checks scrolling toward the top: true means the list is scrolled down, so
        // the home pull-to-refresh must not start.
        return ViewCompat.canScrollVertically(recyclerView, -1);
    }

    final void showLoading() {
        // The state is set before the request, so the loading view shows while the combined
        // request is in flight.
        setViewState(NGStateView.ViewState.LOADING);
        requestRankData();
    }

    private void requestRankData() {
        // Model and starUcid are read once here. One combined request to /combine carries four
        // items that share the starUcid parameter, each with its own result key. The response is
        // parsed into StarListCombineData and handed to StarListCombineCallback together with the
        // model and the listener.
        StarListDataModel model = listModel;
        long starUcid = listModel.starUcid;
        StarListRequestListener listener = new StarListRequestListener(this);
        Checks.checkNotNull(listener);
        CombineOperation<StarListCombineData> request = new CombineOperation<>();
        Map<String, Object> params = new HashMap<>();
        params.put("starUcid", starUcid);
        // 合并请求四个榜单
        request.config = new RequestConfig.Builder().addItem("star.rank.getUserRank", "userRankData", params)
                .addItem("star.rank.getGuildRank", "guildRankData", params).addItem("star.user.getTribeHotList", "blogActiveData", params)
                .addItem("star.user.getManagerList", "postBarAdminData", params).setRequestPath("/combine").setMemoryCacheEnabled(false)
                .setResponseClass(StarListCombineData.class).build();
        request.execute(new StarListCombineCallback(model, listener));
    }


    @Override
    public final void onItemClick(Object itemData, int viewType) {
        // viewType chooses both the cast of itemData and the destination: 0 user rank, 1 guild
        // rank, 2 active posters, 3 admins. Any other type does nothing.
        if (viewType == 0) {
            StatReporter.reportAll("detail_myhome", "wdzy_all_mxbl_mrtgrb", null, null);
            //用户排行
            UserRankInfoEx userInfo = (UserRankInfoEx) itemData;
            HomePageNavigator.open(userInfo.ucid, 17, null, null);

        } else if (viewType == 1) {
            //帮会排行
            GuildRankInfoEx guildInfo = (GuildRankInfoEx) itemData;

            // The guild home URL carries only the guild id; the other string arguments are empty.
            String url = UrlBuilder.buildGuildUrl("/guild/home.html", "guild_home", "ghzy_all_mrt_ghb", "", "", String.valueOf(guildInfo.guildId), "");

            StatReporter.reportMrtAll("pg_guildidx", String.valueOf(listModel.starUcid), String.valueOf(guildInfo.guildId));
            AppUtils.switchToPage("guild_home", null, url);

        } else if (viewType == 2) {
            //贴吧活跃用户
            BlogActiveInfoEx blogInfo = (BlogActiveInfoEx) itemData;
            // The account is refreshed before ucids are compared, so the my-home stat is logged
            // only when the tapped poster is the current user.
            AccountManager.refresh();
            if (AccountManager.getUcid() == blogInfo.ucid) {
                StatReporter.reportAll("detail_myhome", "wdzy_all_mxbl_mrthyb", null, null);
            }
            HomePageNavigator.open(blogInfo.ucid, 30, null, null);

        } else if (viewType == 3) {
            // 贴吧管理员榜单
            PostBarAdminInfoEx adminInfo = (PostBarAdminInfoEx) itemData;

            AccountManager.refresh();
            if (AccountManager.getUcid() == adminInfo.ucid) {
                StatReporter.reportAll("detail_myhome", "wdzy_all_mxbl_mrtgly", null, null);
            }
            // An admin entry whose ucid is -99 opens this star's apply page instead of a user home
            // page.
            if (-99L != adminInfo.ucid) {
                HomePageNavigator.open(adminInfo.ucid, 31, null, null);
            } else {

                StarRouter.openApplyPage(listModel.starUcid);
            }
        }
    }

    @Override
    public final void onAttentionClick(final Object itemData, final int viewType) {
        BoardBaseUserInfoEx userInfo = (BoardBaseUserInfoEx) itemData;
        // Entries with ucid -99 send no follow request; among them, only an admin entry (type 3)
        // reacts, by opening the apply page.
        if (-99L != userInfo.ucid) {
            final long targetUcid = userInfo.ucid;
            // action is worked out from the item's follow status before the follow is sent, and
            // stays null for any type other than 0, 2 or 3.
            String action = null;
            if (viewType == 0) {
                action = StarRankCodes.getRankCode(((UserRankInfoEx) userInfo).followStatus);
            } else if (viewType == 2) {
                action = StarRankCodes.getRankCode(((BlogActiveInfoEx) userInfo).followStatus);
            } else if (viewType == 3) {
                action = StarRankCodes.getRankCode(((PostBarAdminInfoEx) userInfo).followStatus);
            }
            StatReporter.reportAll("btn_attention", "mxbl_mrtgrb", "y", action);
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", targetUcid);
            bundle.putBoolean("ignore_login_callback", true);
            // The follow result arrives later in onResult. itemData and viewType are final so the
            // callback updates the same item that was tapped.
            getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    boolean isOk = bundle.getBoolean("result");
                    FollowUserResult followReturnInfo = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
                    // Only a true result that also carries a FollowUserResult changes anything. A
                    // failed or empty reply leaves the item untouched.
                    if (isOk && followReturnInfo != null) {
                        // This bundle is the result bundle, which shadows the request bundle; the
                        // ucid is read back from it.
                        long can_ucid = bundle.getLong("targetUcid");
                        if (viewType == 0) {
                            StatReporter.reportMrtAll("btn_attention", String.valueOf(can_ucid), "fsgrb");
                            ((UserRankInfoEx) itemData).setFollowStatus(followReturnInfo.getFollowStatus());

                        } else if (viewType == 2) {
                            StatReporter.reportMrtAll("btn_attention", String.valueOf(can_ucid), "tbhyb");
                            ((BlogActiveInfoEx) itemData).setFollowStatus(followReturnInfo.getFollowStatus());

                        } else if (viewType == 3) {
                            PostBarAdminInfoEx admin = (PostBarAdminInfoEx) itemData;
                            StatReporter.reportMrtAll("btn_attention", String.valueOf(can_ucid), "tbgly");
                            admin.setFollowStatus(followReturnInfo.getFollowStatus());

                        }
                        // Called once after the type branch, so the model's observers learn of the
                        // new follow status whatever the type.
                        listModel.notifyObservers();
                    }
                }
            });
        } else {
            if (viewType == 3) {
                StarRouter.openApplyPage(listModel.starUcid);
            }
        }
    }

    @Override
    public final void onMoreClick(int viewType) {
        // a1 stays null for an unknown viewType; then no page opens, but the btn_all stat is still
        // sent.
        String a1 = null;
        if (viewType == 0) {
            a1 = "fsgrb";
            openPage("/star/hall/personrank.html");

        } else if (viewType == 1) {
            a1 = "fsghb";
            openPage("/star/hall/guildrank.html");

        } else if (viewType == 2) {
            a1 = "tbhyb";
            openPage("/star/postbar/userlist.html");

        } else if (viewType == 3) {
            a1 = "tbgly";
            openPage("/star/postbar/managerlist.html");

        }
        StatReporter.reportMrtAll("btn_all", String.valueOf(listModel.starUcid), a1);
    }

    @Override
    public void onNotify(Notification2 notification) {
        if ("guild_state_change".equals(notification.id)
                || "guild_approve_join_guild_success".equals(notification.id)
                || "guild_info_logo_change".equals(notification.id)
                || "guild_info_change".equals(notification.id)
                || "guild_info_setting_change".equals(notification.id)
        ) {
            if (null != mRootView) {
                // Guild changes post StarListLoadRunnable with a 1500 ms delay on the root view.
                // If the view was never built, the notification is dropped.
                mRootView.postDelayed(new StarListLoadRunnable(this), 1500);
            }
        } else if ("base_biz_account_status_change".equals(notification.id)) {
            //登录状态改变
            if (listModel != null) {
                // A login-state change reloads all ranks and shows the loading state again.
                showLoading();
            }

        } else if ("sns_relationship_follow_user_state_change".equals(notification.id) && listModel != null) {
            Bundle bundle = notification.bundle;
            long targetUcid = bundle.getLong("targetUcid");
            StarListDataModel model = listModel;
            long starUcid = listModel.starUcid;
            // 收集包含该用户的榜单类型
            Set<Integer> viewTypes;
            // A target ucid of 0 or less gives null, so nothing reloads.
            if (targetUcid <= 0L) {
                viewTypes = null;
            } else {
                viewTypes = new HashSet<>();
                // Each item that can report its users is asked about the target. Matching view
                // types go into a set, so each type appears once. Example: a match in the user
                // rank (0) and in the admins (3) gives {0, 3}, which is sent to loadCombinedRanks.
                // A match only in active posters gives {2}, which is sent to
                // loadRankData(starUcid, 2).
                for (int i = 0; i < model.getCount(); i++) {
                    Object item = model.getItem(i);
                    if (item instanceof UserContainChecker
                            && ((UserContainChecker) item).containUser(targetUcid)) {
                        viewTypes.add(model.getItemViewType(i));
                    }
                }
            }
            if (viewTypes != null && !viewTypes.isEmpty()) {
                if (viewTypes.size() == 1) {
                    model.loadRankData(starUcid, viewTypes.iterator().next().intValue());
                } else {
                    model.loadCombinedRanks(starUcid, viewTypes);
                }
            }

        }
    }

    @Override
    public final void reloadPage() {
        // Unlike showLoading, this keeps the current view state while requesting again. Before
        // the view exists there is no model yet; onCreateView loads then.
        if (listModel != null) {
            requestRankData();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getUrl() {
        // The tab id serves as this page's URL.
        return tabId;
    }

    @Override
    public final String getCurrentUrl() {
        // Always null for this list page.
        return null;
    }

    @Override
    public final void bindTabFragment(BaseTabFragment baseTabFragment) {
        parentTab = baseTabFragment;
    }

    @Override
    public final boolean canScrollToTop() {
        // True only when the list is already at its top, the inverse of canScrollUp.
        return !ViewCompat.canScrollVertically(recyclerView, -1);
    }

    @Override
    public void scrollToTop() {
        // Jumps straight to the first item; scrollToPosition does not animate.
        recyclerView.scrollToPosition(0);
    }

    private void openPage(String url) {
        // Opens a full rank page in the common tab page, passing starUcid as a JSON parameter.
        // listModel must exist, which holds once the view is built.
        JSONObject jsonObject = new JSONObject();
        ToastUtil.putLongParam(jsonObject, "starUcid", listModel.starUcid);
        AppUtils.switchToPageWithTab("common", -1, url, jsonObject);
    }

}
