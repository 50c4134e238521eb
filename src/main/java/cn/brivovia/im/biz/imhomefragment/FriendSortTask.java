package cn.brivovia.im.biz.imhomefragment;

/**
 * Shows the sorted friends on the main thread.
 */
final class FriendSortTask implements Runnable {

    final FriendListFragment fragment;

    FriendSortTask(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.renderFriendList();
    }
}
