/*
 * Turns actions from a theme list into navigation and statistics calls, using the shared
 * ThemeListModel for the mode, page size and forum. Several callbacks do something other than
 * their names suggest. Click, favorite and share all open the theme, while onThemeFavoriteAt opens
 * an image preview. onTabChanged opens a user's home page, and onThemeDelete starts the reply
 * flow. That flow goes through PostChecker, whose ReplyPermissionCallback reads this listener's
 * model when the check finishes.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.helper.ForumStatHelper;
import cn.brivovia.gamemanager.forum.picture.ThemeActionListener;
import cn.brivovia.gamemanager.forum.model.ThemeListModel;
import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

import jiuyou.lt.R;

public final class ThemeItemListener implements ThemeActionListener {

    /**
     * Package-private so that ReplyPermissionCallback can read the mode and forum.
     */
    ThemeListModel model;

    public ThemeItemListener(ThemeListModel model) {
        this.model = model;
    }

    /**
     * Null data does nothing. When ForumPostHelper.isZeroOrOne(data.special) holds, it opens
     * PostsDetailFragment; otherwise it opens the theme's url in ForumWebPageFragment.
     */
    private void openThemeDetail(Theme data, int postItemIndex) {
        if (data != null) {
            if (ForumPostHelper.isZeroOrOne(data.special)) {
                // NO_VALUE opens the thread from the start; any other index opens it at that post
                // through threadPostBundle.
                if (postItemIndex == ThemeListModel.NO_VALUE) {
                    Bundle bundle = ForumPostHelper.BundleBuilder.threadBundle(data.tid);
                    // Both detail bundles carry the page size under "type", the forum mode, and a
                    // stat key built from the mode.
                    bundle.putInt("type", model.pageSize);
                    bundle.putInt("bundle_forum_type", model.mode);
                    bundle.putString("a1", ForumStatHelper.buildKey(model.mode, ""));

                    Framework.getInstance().getNavigator().startFragment(PostsDetailFragment.class.getName(), bundle);
                } else {
                    Bundle bundle = ForumPostHelper.BundleBuilder.threadPostBundle(data.tid, postItemIndex, 0);
                    bundle.putInt("type", model.pageSize);
                    bundle.putInt("bundle_forum_type", model.mode);
                    bundle.putString("a1", ForumStatHelper.buildKey(model.mode, ""));

                    Framework.getInstance().getNavigator().startFragment(
                            PostsDetailFragment.class.getName(),
                            bundle);
                }
            } else {
                String url = data.url;

                Bundle args = new Bundle();
                args.putString("url", url);
                // The web page receives only the url and the page size, not the mode or stat key.
                args.putInt("type", model.pageSize);
                Framework.getInstance().getNavigator().startFragment(ForumWebPageFragment.class.getName(), args);
            }
        }
    }

    @Override
    public void onTabChanged(int uid) {
        // Opens the home page of the user with this id, then records a zone-view stat.
        HomePageNavigator.open(uid, model.pageSize, null, null);
        ForumStatHelper.statViewZone(model.mode, uid, model.forum.gameId);
    }

    @Override
    public void onThemeClick(Theme theme) {
        openTheme(theme);
    }

    @Override
    public void onThemeFavorite(Theme theme) {
        openTheme(theme);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onThemeFavoriteAt(Theme theme, int position) {
        // Builds one URL per image, preferring asurl and falling back to aurl when asurl is empty;
        // for example, [{asurl "", aurl "x"}, {asurl "y"}] gives ["x","y"].
        int size = theme.imageList.size();
        String[] images = new String[size];

        for (int i = 0; i < size; ++i) {
            images[i] = !TextUtils.isEmpty(theme.imageList.get(i).asurl) ? theme.imageList.get(i).asurl : theme.imageList
                    .get(i).aurl;
        }
        // The position selects which image the preview opens on.
        ToastUtil.showImagePreview(images, position);
        ForumStatHelper.statPicture(model.mode, model.forum.gameId);
    }

    @Override
    public void onThemeShare(Theme theme) {
        openTheme(theme);
    }

    /**
     * 打开回帖
     */
    @Override
    public void onThemeDelete(Theme theme) {
        if (theme != null) {
            // closed == 1 blocks replying and shows the closed-thread message, formatted with the
            // localized reply word; no permission check runs.
            if (theme.closed == 1) { //帖子处于关闭状态，不允许发表回复
                String reply = BrivoViaClientApplication.getInstance().getString(R.string.reply);
                ToastUtil.showToast(BrivoViaClientApplication.getInstance()
                        .getString(R.string.posts_thread_closed, reply));
            } else {
                // The callback keeps this listener and the theme, so the reply screen uses the
                // model's forum as it stands when the check completes.
                PostChecker checker = new PostChecker(
                        new ReplyPermissionCallback(this, theme));

                // Passes the model's forum and the thread id; the outcome arrives in
                // ReplyPermissionCallback.
                checker.setForum(model.forum, 2, theme.tid);
                checker.checkPost();
            }

        }
    }

    @Override
    public void onThemeItemClick(Theme data, int postItemIndex) {
        openThemeDetail(data, postItemIndex);
        // The reply stat is recorded even when data is null and nothing opens.
        ForumStatHelper.statReply(model.mode, model.forum.gameId);
    }

    /**
     * Opens the thread from the start. The activity stat needs theme.displayOrder, so it is
     * skipped for a null theme.
     */
    private void openTheme(Theme theme) {
        openThemeDetail(theme, ThemeListModel.NO_VALUE);
        if (theme != null) {
            ForumStatHelper.statActivity(model.mode, model.forum.gameId, theme.displayOrder);
        }
    }

}
