/*
 * Lists the user's friends and returns the one tapped. onCreateContent shows a loading state and
 * asks FriendModel for the list, with this fragment as the callback. The answer shows an error, an
 * empty notice or the rows, which the inner adapter reads straight from the friends field. A tap
 * puts the friend's ucid, the single-chat type and resultCode -1 into the result bundle, then pops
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

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.friend.model.FriendModel;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatTag;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Picks one of the user's friends; answers {target_id, biz_type, resultCode -1}.
 */
@StatTag("IM选择好友")
public class FriendPickerFragment extends IMSubFragmentWrapper implements AdapterView.OnItemClickListener,
        ResultCallback<ArrayList<FriendInfo>> {

    /**
     * Replaced, not merged, by each non-empty load. The adapter reads this field on every call, so
     * a new list shows after notifyDataSetChanged.
     */
    private List<FriendInfo> friends = new ArrayList<FriendInfo>();
    private FriendAdapter adapter;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_list_fragment);
        setTitle(getString(R.string.friends));
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        stateView.showLoading();
        FriendModel.getInstance().loadFriendList(false, this);
    }

    @Override
    public void onSuccess(ArrayList<FriendInfo> result) {
        // The callback can arrive after the fragment has left its activity; in that case nothing
        // is touched.
        if (!isAdded()) {
            return;
        }
        // A null or empty answer shows the empty notice and leaves the previous list in place.
        if (result == null || result.isEmpty()) {
            stateView.showEmpty(getString(R.string.im_list_empty));
        } else {
            stateView.showContent();
            friends = result;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (isAdded()) {
            stateView.showError(message);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header rows are added here, so position is used directly as an index into friends.
        Bundle b = new Bundle();
        b.putLong("target_id", friends.get(position).ucid);
        b.putInt("biz_type", ChatTypes.ChatType.SingleChat.code);
        b.putInt("resultCode", -1);
        setResultBundle(b);
        popCurrentFragment();
    }

    /**
     * Shows each friend's avatar and name and reuses recycled rows.
     */
    final class FriendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_simple_list_item, parent, false);
            ((NGImageView) view.findViewById(R.id.logo)).displayAvatar(friends.get(position).logoUrl);
            ((TextView) view.findViewById(R.id.name)).setText(friends.get(position).name);
            return view;
        }
    }
}
