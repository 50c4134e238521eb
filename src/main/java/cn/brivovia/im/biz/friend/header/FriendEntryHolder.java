/*
 * Binds one entry row of the friend list header, such as new friends, groups, fans, follows or
 * public accounts, chosen by an entry type code. The constructor finds the row by id inside the
 * given root, fills in its icon and title, and hides its badge. Callers then update the row
 * through setCount and setBadge, which show or hide their text views based on the number given.
 */
package cn.brivovia.im.biz.friend.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class FriendEntryHolder {
    public View itemView;

    public NGImageView logoView;

    public TextView titleView;

    public TextView countView;

    public TextView badgeView;

    /**
     * Only types 1 to 5 bind a row; any other type leaves every view field null.
     */
    public FriendEntryHolder(View rootView, int entryId, int entryType) {

        switch (entryType) {
            case 1:
                this.bindEntry(rootView, entryId, R.drawable.new_friend, R.string.friend_new);
                break;
            case 2:
                this.bindEntry(rootView, entryId, R.drawable.logo_group, R.string.group);
                break;
            case 3:
                this.bindEntry(rootView, entryId, R.drawable.logo_fans, R.string.fans);
                break;
            case 4:
                this.bindEntry(rootView, entryId, R.drawable.logo_follow, R.string.follow);
                break;
            case 5:
                this.bindEntry(rootView, entryId, R.drawable.public_account, R.string.public_account);
                break;
            default:
                break;
        }
    }

    /**
     * entryId locates the entry's container within rootView, and the child views are looked up
     * inside that container, so several entries can share the same child ids.
     */
    private void bindEntry(View parent, int entryId, int iconId, int titleId) {
        itemView = parent.findViewById(entryId);
        logoView = (NGImageView) itemView.findViewById(R.id.iv_logo);
        titleView = (TextView) itemView.findViewById(R.id.tv_name);
        badgeView = (TextView) itemView.findViewById(R.id.tv_badge_digital);
        countView = (TextView) itemView.findViewById(R.id.tv_count);

        // The icon is a drawable resource loaded through the image loader by turning its resource
        // id into a loader URI.
        logoView.displayImageWithOptions(CacheFileReader.DRAWABLE.toUri(String.valueOf(iconId)), null);
        titleView.setText(titleId);

        // The badge starts hidden until a positive count is set.
        setBadge(-1);
    }

    /**
     * Counts of zero or less hide the view; for example, 12 shows the formatted count string with
     * 12 in it.
     */
    public final void setCount(int count) {
        Context context = countView.getContext();
        if (count > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(context.getString(R.string.fans_or_follow_count, count));
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * For example, 7 shows "7", 150 shows "99+", and 0 or a negative count hides the badge.
     */
    public final void setBadge(int count) {
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(count));
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
