/*
 * Feeds a list view with public accounts. setAccountList swaps the whole backing list and notifies
 * the view, and getView fills one row per account with its logo image, name and summary, refilling
 * a reused row rather than inflating a new one.
 */
package cn.brivovia.im.biz.publicaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.imageloader.NGImageView;
import jiuyou.lt.R;

/**
 * Rows of public accounts: logo, name and summary.
 */
public final class PublicAccountListAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Never null: it starts empty and setAccountList puts an empty list in place of null, so
     * getCount can call size() without a check. A list passed in is held as given, not copied.
     */
    private List<PublicAccountListInfo> accounts = new ArrayList<PublicAccountListInfo>();

    public PublicAccountListAdapter(Context context) {
        this.context = context;
    }

    public void setAccountList(List<PublicAccountListInfo> list) {
        accounts = list != null ? list : new ArrayList<PublicAccountListInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The account's paId is the row id, so two rows have distinct ids only when their paIds
        // differ.
        return accounts.get(position).paId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view offers one. Inflating with attachToRoot false
        // applies the parent's layout params but leaves adding the row to the list view.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_public_account_list_item, parent, false);
        PublicAccountListInfo info = accounts.get(position);
        // All three views are set on every call, because a reused row still shows the previous
        // account's logo, name and summary.
        ImageLoadHelper.displayImage((NGImageView) view.findViewById(R.id.iv_logo), info.logoUrl);
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.name);
        ((TextView) view.findViewById(R.id.tv_summary)).setText(info.summary);
        return view;
    }
}
