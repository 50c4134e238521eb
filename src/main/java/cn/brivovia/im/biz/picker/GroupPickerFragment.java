/*
 * Lists the user's groups and returns the one tapped. The list is requested by sending
 * im_group_request_load_group_list with force_fetch false. The listener turns the answer into an
 * error, an empty notice or rows, which the inner adapter reads from the groups field. A tap
 * returns the group's id, the group-chat type and resultCode -1 in the result bundle, then pops
 * the fragment.
 */
package cn.brivovia.im.biz.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatTag;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Picks one of the user's groups; answers {target_id, biz_type, resultCode -1}.
 */
@StatTag("IM选择群")
public class GroupPickerFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener {

    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private GroupAdapter adapter;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);
        setTitle(getString(R.string.group));
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        stateView.showLoading();
        // The answer comes through the listener, not as a return value, so it may arrive after the
        // fragment has left its activity.
        sendMessageForResult("im_group_request_load_group_list", new BundleBuilder().putBoolean("force_fetch", false).bundle,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (!isAdded()) {
                            return;
                        }
                        // Set before reading so the parcelled GroupInfo objects can be rebuilt
                        // with the right class loader.
                        bundle.setClassLoader(GroupInfo.class.getClassLoader());
                        ArrayList<GroupInfo> list = bundle.getParcelableArrayList("group_list");
                        // A null list means the load failed, and error_message is shown. An empty
                        // list shows the empty notice. In both cases groups keeps its previous
                        // contents.
                        if (list == null) {
                            stateView.showError(bundle.getString("error_message"));
                        } else if (list.isEmpty()) {
                            stateView.showEmpty(getString(R.string.group_list_empty));
                        } else {
                            stateView.showContent();
                            groups = list;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * position is used directly as an index into groups, since no header rows are added here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b = new Bundle();
        b.putLong("target_id", groups.get(position).groupId);
        b.putInt("biz_type", ChatTypes.ChatType.GroupChat.code);
        b.putInt("resultCode", -1);
        setResultBundle(b);
        popCurrentFragment();
    }

    /**
     * Shows each group's logo and name and reuses recycled rows. The list updates when groups is
     * replaced and notifyDataSetChanged is called.
     */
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_simple_list_item, parent, false);
            ((NGImageView) view.findViewById(R.id.logo)).displayAvatar(groups.get(position).groupLogoUrl);
            ((TextView) view.findViewById(R.id.name)).setText(groups.get(position).groupName);
            return view;
        }
    }
}
