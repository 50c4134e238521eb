/*
 * Builds the list view once, but requests the followed accounts on every onCreateView, so the list
 * is fetched again each time the view is created. The request's answer goes to
 * PublicAccountListAdapter, and a row click opens GamePublicAccountInfoFragment.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.publicaccount.adapter.PublicAccountListAdapter;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.im.biz.publicaccount.request.PublicAccountListRequest;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import jiuyou.lt.R;

/**
 * The public accounts the signed-in user follows; a row opens the account's page.
 */
public class PublicAccountListFragment extends IMFragmentWrapper {

    private PublicAccountListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.im_public_account_list, container, false);
            initHeaderBar();
            setTitle(getString(R.string.public_account));
            ListView list = (ListView) mRootView.findViewById(R.id.lv_public_account);
            adapter = new PublicAccountListAdapter(getActivity());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle args = new Bundle();
                    args.putLong("key_public_account_id", id);
                    startFragment(GamePublicAccountInfoFragment.class.getName(), args);
                }
            });
        }
        // Runs even when the root view is reused, unlike the setup above.
        load();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void load() {
        new PublicAccountListRequest(true).requestWithBundleCallback(new BaseNetRequest.BundleCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Set before reading so the parcelled PublicAccountListInfo items can be rebuilt.
                bundle.setClassLoader(PublicAccountListInfo.class.getClassLoader());
                ArrayList<PublicAccountListInfo> list = bundle.getParcelableArrayList("key_bundle_result");
                // The list is read before this check, but it reaches the adapter only while the
                // fragment is attached.
                if (isAdded()) {
                    adapter.setAccountList(list);
                }
            }

            // Errors are ignored, so the list keeps whatever it showed before.
            @Override
            public void onError(long code, int reason, String msg) {
            }
        });
    }
}
