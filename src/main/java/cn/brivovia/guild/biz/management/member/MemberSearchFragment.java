/*
 * Searches one guild's members by name and lets the viewer act on each hit. performSearch sends an
 * uncached list request with the trimmed keyword. Its reply replaces the members list that the
 * adapter reads and shows the number of hits. Row actions go through requestHelper, and any
 * finished action runs the same search again so the hits show the change.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.member.adapter.GuildMemberAdapter;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Finds guild members by name; each found member keeps its row menu (card, position, title,
 * removal). Argument: "guildId".
 */
@StatTag(value = "guild member search")
public class MemberSearchFragment extends GuildBaseFragmentWrapper implements GuildMemberAdapter.MemberActionListener,
        RequestManager.RequestFinishListener {

    private long guildId;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never replaced.
     */
    private final List<GuildMemberInfo> members = new ArrayList<>();
    private GuildMemberAdapter adapter;
    private RequestHelper requestHelper;
    private EditText inputView;
    private TextView resultView;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_member_search);
        guildId = getBundleArguments().getLong("guildId");
        requestHelper = new RequestHelper(getActivity(), this);
        requestHelper.guildId = guildId;
        // requestHelper reports to this fragment and to a SearchCancelPositionCallback over it.
        requestHelper.listener = new SearchCancelPositionCallback(this);
        inputView = (EditText) findViewById(R.id.edt_member_search_name);
        findViewById(R.id.tv_member_search_go).setOnClickListener(new SearchClickListener(this));
        resultView = (TextView) findViewById(R.id.tv_member_search_result);
        adapter = new GuildMemberAdapter(getActivity(), false);
        adapter.roleHelper = new MemberMenuBuilder(getActivity());
        // Stays empty until the privilege reply arrives, so no role-based actions are offered
        // before then.
        adapter.filterRoles = new int[0];
        adapter.actionListener = this;
        adapter.members = members;
        ((ListView) findViewById(R.id.lv_member_search)).setAdapter(adapter);
        sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A missing bundle or key leaves an empty role array.
                int[] roles = bundle == null ? null : bundle.getIntArray("myRoleTypes");
                adapter.filterRoles = roles == null ? new int[0] : roles;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_member_search_title));
    }

    /** Searches the typed name (again after a member action). */
    final void performSearch() {
        String keyword = inputView.getText().toString().trim();
        // An empty keyword, or one of only spaces, shows a hint and sends nothing.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(R.string.search_string_not_null);
            return;
        }
        hideKeyboard();
        // The loading view stays until onRequestFinished or onRequestError shows the content
        // again.
        stateView.showLoading();
        // Type 50010 is what onRequestFinished uses to recognise the list reply.
        Request request = new Request(50010);
        request.setRequestPath("/api/guild.member.list");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("keyword", keyword);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public final void onMenuAction(int position, int action) {
        // The position indexes members, the same list the adapter shows.
        requestHelper.performMenuAction(members.get(position), action);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (!isAdded()) {
            return;
        }
        // Any other request type is a finished member action; searching again with the current
        // input refreshes the hits.
        if (request.getRequestType() != 50010) {
            performSearch();
            return;
        }
        stateView.showContent();
        // The parcelable list can only be read with a class loader that knows GuildMemberInfo.
        resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
        ArrayList<GuildMemberInfo> list = resultData.getParcelableArrayList("list");
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The result line stays hidden until the first reply and then shows the count; for
        // example, 3 hits fill the format with 3.
        resultView.setVisibility(View.VISIBLE);
        resultView.setText(String.format(mApp.getString(R.string.guild_member_search_result), members.size()));
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // On any error the loading view gives way to the content, so the last hits stay visible.
        stateView.showContent();
        // If no message can be shown, the timeout text is used.
        String text = ErrorMessages.getMessage(errorCode, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToastText(text);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }
}
