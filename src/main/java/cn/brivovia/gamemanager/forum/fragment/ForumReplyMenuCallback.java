/*
 * Gallery menu callback that forwards a menu click to the reply fragment and reports it handled by
 * returning true.
 */
package cn.brivovia.gamemanager.forum.fragment;

final class ForumReplyMenuCallback implements GalleryMenuFragment.MenuCallback {
    final ForumReplyFragment fragment;

    ForumReplyMenuCallback(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final boolean onMenuClick() {
        ForumReplyFragment.onMenuSelected(this.fragment);
        return true;
    }
}
