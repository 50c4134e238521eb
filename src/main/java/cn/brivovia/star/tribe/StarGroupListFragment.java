/*
 * The star's fan groups tab. It builds its view once and keeps it in mRootView, so later
 * onCreateView calls reuse the list and do not search again. searchGroups drives the state view:
 * loading first, then error with the server message, or empty or content after the adapter is
 * refilled. Taps on a row and on the create button are posted as tasks on the tapped view, so they
 * run after the click handler returns. The WebPageHost methods present this native list to its
 * host like a web page: tabId as its URL, the stored title, and scrolling of the list.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.biz.group.model.GroupManager;
import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * The star's fan groups tab: the chat groups found by the star's name, each opening its group
 * page, and a button that starts creating a group for the star.
 */
public class StarGroupListFragment extends BaseFragmentWrapper implements WebPageHost {
    public String tabId;
    public String starUserName;
    private String title;
    private ListView listView;
    private GroupAdapter adapter;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call, with no root view yet, inflates the layout, wires the listeners and
        // starts a search; later calls skip all of it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.star_group_list_fragment, null);
            setStateView((NGStateView) findViewById(R.id.special_container));
            mNGStateView.setErrorClickListener(new GroupListRetryClickListener(this));
            mNGStateView.setEmptyClickListener(new GroupListReloadClickListener(this));
            findViewById(R.id.btn_star_group_create).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting defers the create task until this click handler has returned.
                    v.post(new CreateGroupTask(StarGroupListFragment.this));
                }
            });
            listView = (ListView) findViewById(R.id.star_group_list);
            adapter = new GroupAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read at tap time and handed to the task, which runs after the
                    // click handler returns.
                    view.post(new GroupSearchResultTask(StarGroupListFragment.this, adapter.getItem(position)));
                }
            });
            searchGroups();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Looks the star's groups up by the star's name. */
    void searchGroups() {
        // LOADING is set before the request, and each outcome below replaces it, so a reload or
        // retry shows the loading state again.
        setViewState(NGStateView.ViewState.LOADING);
        // The leading 1 and the two 99999 values are passed as they stand; only starUserName
        // varies from one search to the next.
        GroupManager.getInstance().searchGroupsByLocation(1, starUserName, 99999d, 99999d, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The class loader must be set before reading parcelables, or the bundle cannot
                // rebuild the SearchGroupInfo items.
                bundle.setClassLoader(SearchGroupInfo.class.getClassLoader());
                ArrayList<SearchGroupInfo> list = bundle.getParcelableArrayList("list");
                // The list is read first but used only when the code is 2000000, the same value as
                // FollowUserResult.CODE_SUCCESS. On any other code the previous rows stay in the
                // adapter under the error state.
                if (bundle.getInt("resultCode") != 2000000) {
                    setViewState(NGStateView.ViewState.ERROR, bundle.getString("msgs"));
                    return;
                }
                // Success replaces all rows: the adapter is cleared first, so a null list leaves
                // it empty.
                adapter.clear();
                if (list != null) {
                    adapter.addAll(list);
                }
                // The state follows the count after refilling: a success with three groups gives
                // CONTENT, one with none gives EMPTY.
                setViewState(adapter.getCount() == 0 ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT);
            }
        });
    }

    /** Opens the page of a group that was found. */
    void openGroup(SearchGroupInfo info) {
        // Runs the task straight away on the calling thread, unlike the tasks posted from the
        // click handlers.
        new GroupInfoOpenTask(this, (int) info.groupId).run();
    }

    @Override
    public void reloadPage() {
        // A reload from the host repeats the same search, with the same loading-then-result
        // states.
        searchGroups();
    }

    @Override
    public void bindTabFragment(BaseTabFragment baseTabFragment) {
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        // The tab id serves as this page's URL.
        return tabId;
    }

    @Override
    public String getCurrentUrl() {
        // No URL apart from tabId is tracked, so this returns null.
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean canScrollToTop() {
        // True when the list can still scroll up, meaning it is not at its top; false before the
        // view exists.
        return listView != null && listView.canScrollVertically(-1);
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            // Jumps to the first row without animation; a call before the view exists is ignored.
            listView.setSelection(0);
        }
    }

    /** One line per group: logo, name and member count. */
    private final class GroupAdapter extends ArrayAdapter<SearchGroupInfo> {
        GroupAdapter() {
            // Built with mApp as its context, which getContext in getView returns, so rows are
            // inflated through mApp.
            super(mApp, R.layout.star_group_list_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given. The layout passed to super is not used for
            // inflating, because getView is overridden without calling it.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.star_group_list_item, parent, false);
            // Every view in the row is set on each call, so a reused row shows nothing left over
            // from its previous group.
            SearchGroupInfo info = getItem(position);
            ((NGImageView) view.findViewById(R.id.iv_star_group_logo)).displayGroupImage(info.groupLogoUrl);
            ((TextView) view.findViewById(R.id.tv_star_group_name)).setText(info.groupName);
            ((TextView) view.findViewById(R.id.tv_star_group_members)).setText(
                    getContext().getString(R.string.star_group_members, info.totalMember));
            return view;
        }
    }
}
