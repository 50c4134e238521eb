/*
 * Shows the user's groups from an "im_group_request_load_group_list" reply and enters a group chat
 * when a row is tapped. The list loads on creation without forcing a fetch, on retry with a forced
 * fetch, and on each subscribed event. A reply replaces the held list only when it carries one.
 * When the list ends up empty, a text view leads to recommended groups; these are fetched from the
 * server and open a recommendation page only if the reply holds at least one.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The groups of the signed-in user (first page of MainGroupFragment); a tap opens the group chat.
 */
@EventSubscriber({"im_group_list_changed", "im_joind_group_success", "im_group_quit_group_success"})
public class GroupListFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener {

    // The adapter reads this list; a reply's list replaces the reference instead of being copied
    // into it.
    List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private GroupAdapter adapter;
    private TextView emptyView;

    public GroupListFragment() {
        layoutMode = 1;
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);
        ListView listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        emptyView.setText(R.string.group_list_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecommendList();
            }
        });
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (stateView != null) {
            stateView.setRetryListener(new GroupListClickListener(this));
        }
        load(false);
    }

    /** Loads the list again from the server (the retry of the error state). */
    static void reload(GroupListFragment fragment) {
        fragment.load(true);
    }

    // forceFetch travels as "force_fetch". The loading state shows only while nothing is held, so
    // a refresh leaves the current rows on screen.
    final void load(boolean forceFetch) {
        if (stateView != null && groups.isEmpty()) {
            stateView.showLoading();
        }
        sendMessageForResult("im_group_request_load_group_list",
                new BundleBuilder().putBoolean("force_fetch", forceFetch).bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (!isAdded()) {
                            return;
                        }
                        bundle.setClassLoader(GroupInfo.class.getClassLoader());
                        ArrayList<GroupInfo> list = bundle.getParcelableArrayList("group_list");
                        // A reply without "group_list" shows the error only when nothing is held.
                        // With rows already shown it falls through and keeps them: a failed
                        // refresh over 3 groups still shows those 3 with the content state.
                        if (list == null && groups.isEmpty()) {
                            if (stateView != null) {
                                stateView.showError(bundle.getString("error_message"));
                            }
                            return;
                        }
                        if (list != null) {
                            groups = list;
                        }
                        if (stateView != null) {
                            stateView.showContent();
                        }
                        // The empty prompt follows the held list after every reply, so an empty
                        // result shows the link to recommendations.
                        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /** With no group yet: the recommended groups (GroupRecommendListFragment). */
    final void openRecommendList() {
        // Both caches are turned off so each tap asks the server again; the parameter object is
        // empty.
        Request request = new Request(40007);
        request.setRequestPath("/api/group.search.recommendList");
        request.put("server_type", 3);
        request.put("param_json", "{}");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        NetworkDispatcher.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle bundle) {
                try {
                    String data = bundle.getString("result_data");
                    // A missing "result_data", a reply with no "list" array, or an empty array
                    // opens nothing; malformed JSON reaches the catch with the same outcome.
                    JSONArray list = data == null ? null : new JSONObject(data).optJSONArray("list");
                    if (isAdded() && list != null && list.length() > 0) {
                        Bundle args = new Bundle();
                        // The recommendation page gets the raw array as one JSON string under
                        // "key_bundle_result", plus a stat value.
                        args.putString("key_bundle_result", list.toString());
                        args.putString("stat_a1", "imq_all");
                        startFragment(GroupRecommendListFragment.class.getName(), args);
                    }
                } catch (JSONException e) {
                    // no list: nothing to recommend
                }
            }

            // Errors are dropped, so a failed fetch makes the tap do nothing visible.
            @Override
            public void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
            }
        });
    }

    @Override
    public void onNotify(Notification2 notification) {
        // A list-change event reloads without "force_fetch"; join and quit events force a server
        // fetch.
        load("im_group_list_changed".equals(notification.id) ? false : true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupInfo group = groups.get(position);
        // The position indexes the list the adapter last drew; the chat is entered with the
        // group-chat business type and the group id as target.
        sendMessage("im_chat_enter_chat", new BundleBuilder().putInt("biz_type", ChatTypes.ChatType.GroupChat.code)
                .putLong("target_id", group.groupId).bundle);
    }

    final class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not group ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their logo and name are rebound; a default icon is
            // passed for the logo.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_simple_list_item, parent, false);
            GroupInfo group = groups.get(position);
            ((NGImageView) view.findViewById(R.id.logo)).displayImage(group.groupLogoUrl, R.drawable.default_icon_9u);
            ((TextView) view.findViewById(R.id.name)).setText(group.groupName);
            return view;
        }
    }
}
