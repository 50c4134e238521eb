/*
 * Shows a friend list grouped by the first character of each friend's sort letters, with a
 * checkbox per row that can be toggled unless the friend's id is in the disabled list. Selection
 * state lives in the public selectedUcids list, which ChooseClickListener changes on each tap
 * before calling notifyDataSetChanged, so getView redraws every checkbox from that list. A section
 * header appears only on the first row of each group, found by comparing a row's position with
 * getPositionForSection for its own section code. Callers can read selectedUcids or register a
 * SelectionListener to follow changes.
 */
package cn.brivovia.im.biz.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class ChooseFriendAdapter<T extends FriendInfo> extends BaseListAdapter<T> implements SectionIndexer {
    /**
     * Ids whose rows show the disabled checkbox and take no taps; the public constructor replaces
     * this list, and it may be null.
     */
    private List<Long> disabledUcids = new ArrayList<Long>();
    /**
     * Shared with ChooseClickListener, which adds or removes ids in place, so the list's identity
     * stays fixed for the adapter's life.
     */
    public List<Long> selectedUcids = new ArrayList<Long>();
    public SelectionListener selectionListener;

    private ChooseFriendAdapter(List<T> items, Context context) {
        super(items, context);
    }

    /**
     * Passing null for disabledUcids is accepted, because getView checks for null before using the
     * list.
     */
    public ChooseFriendAdapter(List<T> items, List<Long> disabledUcids, Context context) {
        this(items, context);
        this.disabledUcids = disabledUcids;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChooseViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.im_choose_friend_list_item, null);
            holder = new ChooseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChooseViewHolder) convertView.getTag();
        }

        FriendInfo currentFriend = (FriendInfo) items.get(position);

        // The section is the char code of the first sort letter, so a row shows its header only if
        // it is the first row with that letter; for example, the first 'B' row is the one
        // getPositionForSection(66) returns.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.sectionView.setText(currentFriend.sortLetters);
        } else {
            holder.sectionView.setVisibility(View.GONE);
        }

        // The divider is hidden only when the next row starts a new group; it stays visible when
        // the next item is null or shares this row's sort letters.
        FriendInfo nextFriend = (FriendInfo) getItem(position + 1);
        if (null == nextFriend || nextFriend.sortLetters.equals(currentFriend.sortLetters)) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        holder.sectionView.setTag(currentFriend.sortLetters);
        holder.nameView.setText(((FriendInfo) getItem(position)).name);
        holder.logoView.displayAvatar(currentFriend.logoUrl);


        // 判断是否被选中
        if (selectedUcids.contains(currentFriend.getUcid())) {
            holder.checkView.setImageResource(R.drawable.checkbox_press);
        } else {
            holder.checkView.setImageResource(R.drawable.checkbox);
        }

        // 判断cell部分是否disable
        if (null != disabledUcids && disabledUcids.contains(currentFriend.getUcid())) {
            holder.checkView.setImageResource(R.drawable.checkbox_dis);
            convertView.setOnClickListener(null);
        } else {
            // A new listener is attached on every bind because a recycled view now shows a
            // different friend.
            convertView.setOnClickListener(new ChooseClickListener(this, currentFriend));
        }

        return convertView;
    }

    @Override
    public final Object[] getSections() {
        // No section objects are exposed; sections are used only internally as char codes.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first row whose sort letters start with the char equal to
        // sectionIndex, or -1 if none match; each row has a non-empty sortLetters here, since
        // charAt(0) is read without a check.
        for (int i = 0; i < getCount(); i++) {
            FriendInfo user_id = (FriendInfo) getItem(i);
            String sortStr = user_id.sortLetters;
            char firstChar = sortStr.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return ((FriendInfo) getItem(position)).sortLetters.charAt(0);
    }

    /**
     * Receives the live selectedUcids list after each toggle, not a copy.
     */
    public interface SelectionListener {
        public void onSelectionChanged(List<Long> selectedUcids);
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public final class ChooseViewHolder {
        TextView sectionView;

        TextView nameView;

        NGImageView logoView;

        ImageView checkView;

        View dividerView;

        ChooseViewHolder(View v) {
            this.sectionView = (TextView) v.findViewById(R.id.tv_catalog);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.logoView = (NGImageView) v.findViewById(R.id.iv_logo);
            this.checkView = (ImageView) v.findViewById(R.id.iv_choose_state);
            this.dividerView = v.findViewById(R.id.divider);
        }
    }
}
