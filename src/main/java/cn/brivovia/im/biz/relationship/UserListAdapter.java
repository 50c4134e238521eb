/*
 * Adapts a list of users to rows showing an avatar and a name. It holds the caller's list without
 * copying, so the caller changes that list and calls notifyDataSetChanged. getView fills a
 * recycled or newly inflated row for each position.
 */
package cn.brivovia.im.biz.relationship;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.imageloader.NGImageView;
import jiuyou.lt.R;

/**
 * Rows of users: avatar and name.
 */
final class UserListAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Owned by the caller and never reassigned here, so it must not be null.
     */
    private final List<BaseUserInfo> users;

    UserListAdapter(Context context, List<BaseUserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user's ucid is the row id.
        return users.get(position).ucid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call sets both the image and the name, because a recycled row still holds another
        // user's.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_simple_list_item, parent, false);
        BaseUserInfo user = users.get(position);
        ImageLoadHelper.displayImage((NGImageView) view.findViewById(R.id.logo), user.logoUrl);
        ((TextView) view.findViewById(R.id.name)).setText(user.name);
        return view;
    }
}
