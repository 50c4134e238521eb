package cn.brivovia.im.biz.imhomefragment;

import cn.brivovia.im.biz.common.widget.SideBar;

/**
 * Scrolls the friend list to the first friend under the touched letter.
 */
final class SideBarListener implements SideBar.OnLetterChangedListener {

    final FriendListFragment fragment;

    SideBarListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (SideBar.LETTERS[0].equals(letter)) {
            fragment.listView.setSelection(0);
        } else if (fragment.adapter != null) {
            int position = fragment.adapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                // The header row comes before the friends.
                fragment.listView.setSelection(position + fragment.listView.getHeaderViewsCount());
            }
        }
    }
}
