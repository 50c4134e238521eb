/*
 * Shows a friend list with avatar and name, grouped by the first character of each friend's sort
 * letters, with a header label on the first row of each group. Each row's section is the char code
 * of that first character. A row shows its header only when getPositionForSection for that code
 * returns the row's own position. Unlike the choosing adapter, both section lookups skip null
 * items and empty sort letters.
 */
package cn.brivovia.im.biz.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.List;

import jiuyou.lt.R;

public final class FriendListAdapter<T extends FriendInfo> extends BaseListAdapter<T> implements SectionIndexer {

    /**
     * Read only when a row view is first inflated, so it has to be set before the list is shown;
     * recycled views keep whichever layout they were created with.
     */
    public boolean floatStyle = false;

    public FriendListAdapter(List<T> items, Context context) {
        super(items, context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder = null;
        if (null == convertView) {
            if (floatStyle) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.im_float_friend_list_item, null);
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.im_friend_list_item, null);
            }
            holder = new FriendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        FriendInfo friendInfo = (FriendInfo) items.get(position);
        int section = getSectionForPosition(position);
        // For example, if rows 0 and 1 both start with 'A', the section for row 1 is 65 and
        // getPositionForSection(65) returns 0, so row 1 hides its header.
        if (position == getPositionForSection(section)) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.sectionView.setText(friendInfo.sortLetters);
        } else {
            holder.sectionView.setVisibility(View.GONE);
        }

        holder.sectionView.setTag(friendInfo.sortLetters);
        holder.nameView.setText(friendInfo.name);
        holder.logoView.displayAvatar(friendInfo.logoUrl);

        return convertView;
    }

    @Override
    public final Object[] getSections() {
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            FriendInfo friendInfo = (FriendInfo) getItem(i);
            // Null items and empty sort letters are skipped, so they can never be the first row of
            // a section.
            if (friendInfo != null && !TextUtils.isEmpty(friendInfo.sortLetters)) {
                char firstChar = friendInfo.sortLetters.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        FriendInfo friendInfo = (FriendInfo) getItem(position);
        if (friendInfo != null && !TextUtils.isEmpty(friendInfo.sortLetters)) {
            return friendInfo.sortLetters.charAt(0);
        }

        // -1 is never a char code, so a row without sort letters gets no match in
        // getPositionForSection, which returns -1, and that never equals a valid position; its
        // header stays hidden.
        return -1;
    }

    /**
     * Holds the three child views looked up once per inflated row.
     */
    public final class FriendViewHolder {
        TextView sectionView;

        TextView nameView;

        NGImageView logoView;

        FriendViewHolder(View v) {
            this.sectionView = (TextView) v.findViewById(R.id.tv_catalog);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.logoView = (NGImageView) v.findViewById(R.id.iv_logo);
        }
    }
}
