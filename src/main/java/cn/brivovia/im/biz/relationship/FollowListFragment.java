/*
 * Shows the accounts the signed-in user follows and opens a user's home page when a row is
 * clicked. onCreateView builds the root view, adapter and click handler, and starts load, only
 * while mRootView is null, so later calls reuse them. load replaces the contents of users, which
 * the adapter reads directly, and then notifies the adapter.
 */
package cn.brivovia.im.biz.relationship;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.relationship.model.FollowListTask;
import jiuyou.lt.R;

/**
 * The follow of the signed-in user, first page; a row opens the user's home page.
 */
public class FollowListFragment extends IMFragmentWrapper {

    /**
     * Shared with the adapter by reference, so rows change only by editing this list and calling
     * notifyDataSetChanged.
     */
    private final ArrayList<BaseUserInfo> users = new ArrayList<BaseUserInfo>();

    private UserListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skips rebuilding when the view is created again; the list, its adapter and the loaded
        // data then stay as they were.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.im_relation_list, container, false);
            initHeaderBar();
            setTitle(getString(R.string.follow_list_title));
            ListView list = (ListView) mRootView.findViewById(R.id.lv_relation);
            adapter = new UserListAdapter(getActivity(), users);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle args = new Bundle();
                    // The clicked position indexes the same list the adapter shows, so it picks
                    // that row's user.
                    args.putLong("other_ucid", users.get(position).ucid);
                    args.putInt("type", 1);
                    startFragment(OtherHomePageFragment.class.getName(), args);
                }
            });
            load();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void load() {
        // Requests the first page of the accounts the current user follows; each call to load
        // sends a new request.
        new FollowListTask(AccountUtils.getUcid(), 1, 50).requestWithBundleCallback(new BaseNetRequest.BundleCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The class loader must be set before getParcelableArrayList so that BaseUserInfo
                // items can be unparcelled.
                bundle.setClassLoader(BaseUserInfo.class.getClassLoader());
                ArrayList<BaseUserInfo> list = bundle.getParcelableArrayList("key_bundle_result");
                // Clearing first makes a repeated load replace the rows rather than append to
                // them. A missing list leaves the list empty.
                users.clear();
                if (list != null) {
                    users.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(long code, int reason, String msg) {
            }
        });
    }
}
