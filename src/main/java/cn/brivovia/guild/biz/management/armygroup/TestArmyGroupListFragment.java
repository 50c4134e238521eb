/*
 * Shows the guild's army groups in a paged list, with an empty-state label. reload() starts again
 * from a fresh PageInfo. The scroll listener asks for the next page once the last row is visible
 * and the current PageInfo reports more. Both paths first look up the guild id through
 * GuildManager and let a callback send the request. onRequestFinished then merges the groups,
 * keeps the server's paging state and clears the loading flag. The edit and create pages both
 * trigger a full reload when they return.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfoAdapter;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guild's army groups, 10 a page (more load at the end of the list). A tap edits a group,
 * the button creates one.
 */
@StatTag(value = "guild army groups")
public class TestArmyGroupListFragment extends GuildBaseFragmentWrapper implements RequestManager.RequestFinishListener {

    long guildId;
    /**
     * Replaced by each response's "page" data and reset by reload(); onScroll consults it to
     * decide whether more pages exist.
     */
    PageInfo pageInfo = new PageInfo();
    private final List<GuildGroupInfo> groups = new ArrayList<>();
    private GuildGroupInfoAdapter adapter;
    private TextView emptyView;
    /**
     * Guards against the repeated onScroll calls while a request is in flight; set before a
     * request and cleared on either finish or error.
     */
    private boolean loading;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_army_group_list);
        emptyView = (TextView) findViewById(R.id.tv_army_group_empty);
        findViewById(R.id.btn_army_group_create).setOnClickListener(new ArmyGroupListClickListener(this));
        ListView listView = (ListView) findViewById(R.id.lv_army_group);
        adapter = new GuildGroupInfoAdapter(getActivity(), groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GuildGroupInfo group = adapter.getGroupInfo(position);
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", group.groupId);
                bundle.putString("group_name", group.name);
                // Returning from the edit page reloads from the first page, because the group may
                // have been renamed or changed.
                startFragmentForResult(EditArmyGroupFragment.class.getName(), bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        reload();
                    }
                });
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // For example, first 5, visible 5 and total 10 gives 10 >= 10, so the next page
                // loads; total > 0 keeps an empty list from triggering it.
                if (!loading && total > 0 && first + visible >= total && PageInfo.hasNext(pageInfo)) {
                    loading = true;
                    GuildManager.getInstance().loadGuildId(new ArmyGroupListNextPageCallback(TestArmyGroupListFragment.this));
                }
            }
        });
        reload();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_army_group_title));
    }

    private void reload() {
        // Set before the fresh PageInfo so a scroll event in between cannot start a next-page
        // load.
        loading = true;
        pageInfo = new PageInfo();
        GuildManager.getInstance().loadGuildId(new ArmyGroupListLoadCallback(this));
    }

    /** The create button: opens the new group page. */
    final void handleButtonClick() {
        startFragmentForResult(CreateArmyGroupFragment.class.getName(), null, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                reload();
            }
        });
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Cleared before the isAdded check so the flag never stays stuck when the response arrives
        // after detaching.
        loading = false;
        if (!isAdded()) {
            return;
        }
        resultData.setClassLoader(GuildGroupInfo.class.getClassLoader());
        ArrayList<GuildGroupInfo> list = resultData.getParcelableArrayList("groupInfoList");
        // The page number comes from the sent request: page 1 (or none, read as 0) replaces the
        // list, while page 2 and later append.
        boolean firstPage = request.getInt("page") <= 1;
        if (firstPage) {
            groups.clear();
        }
        if (list != null) {
            groups.addAll(list);
        }
        String page = resultData.getString("page");
        try {
            // A missing "page" resets paging to a new PageInfo; malformed JSON only logs the error
            // and keeps the previous pageInfo.
            pageInfo = page == null ? new PageInfo() : PageInfo.parse(new JSONObject(page));
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        adapter.notifyDataSetChanged();
        // Evaluated after merging, so an appended page never shows the empty label while rows
        // exist.
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        // Reset here too, so after an error the next scroll to the bottom can try again.
        loading = false;
        if (!isAdded()) {
            return;
        }
        String text = ErrorMessages.getMessage(errorCode, message);
        ToastUtil.showToastText(!TextUtils.isEmpty(text) ? text : getString(R.string.get_list_failed));
    }
}
