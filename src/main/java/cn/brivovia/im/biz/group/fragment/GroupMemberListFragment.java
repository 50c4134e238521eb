/*
 * Lists a group's members from an "im_group_get_member_list" reply, showing each one's display
 * name and level name. Loading runs on creation, on retry and on either subscribed member event,
 * and each successful reply rebuilds the list. In pick mode a tap returns the member to the caller
 * and closes the page; otherwise it opens the member's card with this page's group id and type.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.stat.StatTag;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The members of a group ({groupId, type, pick_member}) with their levels. With pick_member a tap
 * answers {ucid, name} (a mention in the chat); otherwise it opens the member's card.
 */
@StatTag("IM群成员")
@EventSubscriber({"im_group_member_removed", "im_group_member_ban_operation_success"})
public class GroupMemberListFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener {

    private long groupId;
    private int groupType;
    private boolean pickMember;
    private List<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>();
    private MemberAdapter adapter;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);
        // Missing arguments become an empty bundle, which gives group id 0, type 0 and pick mode
        // off.
        Bundle args = getBundleArguments() != null ? getBundleArguments() : new Bundle();
        groupId = args.getLong("groupId");
        groupType = args.getInt("type");
        pickMember = args.getBoolean("pick_member");
        setTitle(getString(pickMember ? R.string.group_member_pick : R.string.group_member_title));
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        stateView.setRetryListener(new GroupMemberListClickListener(this));
        reload();
    }

    final void reload() {
        stateView.showLoading();
        Bundle data = new Bundle();
        data.putLong("group_id", groupId);
        sendMessageForResult("im_group_get_member_list", data, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                if (!isAdded()) {
                    return;
                }
                bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
                ArrayList<GroupMemberInfo> list = bundle.getParcelableArrayList("list");
                // A reply without "list" shows the error state and leaves the held members as they
                // were.
                if (list == null) {
                    stateView.showError(bundle.getString("error_message"));
                    return;
                }
                // A new list is filled and then swapped in, instead of clearing the old one the
                // adapter reads.
                members = new ArrayList<GroupMemberInfo>();
                for (GroupMemberInfo m : list) {
                    // a mention is never for oneself
                    if (!pickMember || m.ucid != AccountUtils.getUcid()) {
                        members.add(m);
                    }
                }
                stateView.showContent();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onNotify(Notification2 notification) {
        reload();
    }

    // A set group nickname wins; a null or empty one falls back to the user name, so nickname ""
    // with user name "A" gives "A".
    private static String nameOf(GroupMemberInfo m) {
        return TextUtils.isEmpty(m.groupNickname) ? m.userName : m.groupNickname;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the filtered list the adapter draws, so in pick mode it never lands
        // on the signed-in user.
        GroupMemberInfo m = members.get(position);
        if (pickMember) {
            Bundle b = new Bundle();
            b.putLong("ucid", m.ucid);
            b.putString("name", nameOf(m));
            // The result carries the shown name, so a mention uses the group nickname when there
            // is one.
            setResultBundle(b);
            popCurrentFragment();
        } else {
            Bundle b = new Bundle();
            b.putLong("ucid", m.ucid);
            b.putLong("groupId", groupId);
            b.putInt("type", groupType);
            startFragment(GuildBusinessCardFragment.class.getName(), b);
        }
    }

    final class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the members' ucids.
            return members.get(position).ucid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_member_item, parent, false);
            GroupMemberInfo m = members.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(nameOf(m));
            ((TextView) view.findViewById(R.id.tv_level)).setText(m.levelName);
            return view;
        }
    }
}
