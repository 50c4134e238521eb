/*
 * Dispatches clicks on the post detail page by view id, reading position and author data from the
 * PostTag on the clicked view. Tapping the author name or avatar opens that author's home page.
 * Comment boxes start a reply after saving the view's on-screen spot. The back control opens the
 * forum's post list through a message, and the toggle button expands or collapses comments.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostTag;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

import jiuyou.lt.R;

/**
 * OnClickListener for {@link PostsDetailFragment}
 */
final class PostsDetailClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    PostsDetailClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every view routed here must carry a PostTag as its tag; a view without one is ignored.
        PostTag tag = (PostTag) view.getTag();
        if (tag == null) {
            return;
        }

        int position = tag.position;
        switch (view.getId()) {
            case R.id.tv_title:
            case R.id.img_logo://根据不同的ucid跳转
                int ucid;
                // Position -1 marks the thread's own author; any other value indexes
                // fragment.posts, so position 2 uses the third entry's author.
                if (tag.position == -1) {
                    ucid = fragment.threadInfo.thread.author;
                } else {
                    ucid = fragment.posts.get(tag.position).author;
                }
                AccountInitTask.getInstance().getAccount();
                // Visiting one's own home page records an extra stat whose key depends on
                // fromType: 27 and 28 each have their own key, and every other value uses a third
                // key.
                if (AccountUtils.getUcid() == ucid) {
                    if (fragment.fromType == 27) {
                        StatAggregator.getInstance().addStatWithExtras("detail_myhome", "wdzy_all_wdzy_wdtz", "", "");
                    } else if (fragment.fromType == 28) {
                        StatAggregator.getInstance().addStatWithExtras("detail_myhome", "wdzy_all_tdzy_tdtz", "", "");
                    } else {
                        StatAggregator.getInstance().addStatWithExtras("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
                    }
                }
                HomePageNavigator.open(ucid,fragment.fromType, null, null);
                if (fragment.threadInfo.forum != null) {
                    // The zone stat needs the forum for its game id, so it is skipped when forum
                    // is null.
                    StatAggregator.getInstance().addStatWithExtra("btn_viewzone", fragment.statSource + "tzxqy_all", String.valueOf(fragment.threadInfo.forum.gameId));
                }
                break;
            case R.id.forum_native_comment_text://点击评论框唤起输入框
            case R.id.forum_native_theme_text_comment:
                // The clicked view and its screen location are stored in the fragment before the
                // permission check, so they are kept even when replying is forbidden.
                fragment.loadingView = view;
                fragment.positionCache = new int[2];
                fragment.loadingView.getLocationOnScreen(fragment.positionCache);
                if (!fragment.isReplyForbidden()) {
                    Post post = fragment.posts.get(position);
                    fragment.replyTo(fragment.threadInfo.thread.tid, post.pid, tag.author, tag.authorName, tag.cid, position);
                }
                break;
            case R.id.postsBack:
                int gameId = fragment.getGameId();
                // The stat is recorded only for a positive game id, but the bundle below carries
                // gameId in every case.
                if (gameId > 0) {
                    StatAggregator.getInstance().addStatWithExtras("btn_bbs", "tzxqy_all", String.valueOf(gameId), "");
                }
                Bundle bundle = new Bundle();
                bundle.putInt("gameId", gameId);
                // Without forum data, the bundle carries starUcid 0 and fid -1.
                bundle.putInt("starUcid", fragment.threadInfo.forum != null ? fragment.threadInfo.forum.starUcid : 0);
                bundle.putInt("fid", fragment.threadInfo.forum != null ? fragment.threadInfo.forum.fid : -1);
                fragment.sendMessage("forum_open_post_list", bundle);
                break;
            case R.id.forum_native_toggle_comments:
                fragment.toggleComments(tag);
                break;
        }
    }
}
