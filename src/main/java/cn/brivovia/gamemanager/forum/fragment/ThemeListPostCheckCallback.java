/*
 * Handles the result of checking whether the user may post a new thread. When the result allows
 * it, the edit page opens with the forum and game ids, the check result and a stat key built from
 * the model mode. A disallowed result or a check error shows the no-permission toast, and a
 * cancelled login does nothing.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.helper.ForumStatHelper;
import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * {@link cn.brivovia.gamemanager.forum.model.request.PostChecker.PostCheckCallback} for {@link cn.brivovia.gamemanager.forum.fragment.ThemeListFragment}
 */
final class ThemeListPostCheckCallback implements PostChecker.PostCheckCallback {
    final ThemeListFragment fragment;

    ThemeListPostCheckCallback(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckPassed(CheckPostResult result) {
        if (ForumPostHelper.isNewThreadAllowed(result)) {
            Bundle bundle = ForumPostHelper.BundleBuilder.postCheckBundle(fragment.model.forum.fid, fragment.model.forum.gameId, result);
            // The a1 entry is added after the helper builds the bundle, so it travels alongside
            // the check data.
            bundle.putString("a1", ForumStatHelper.buildKey(fragment.model.mode, ""));
            Framework.getInstance().getNavigator().startFragment(ForumEditFragment.class.getName(), bundle);
        } else {
            ToastUtil.showToastRes(R.string.forum_no_permission_new_theme);
        }
    }

    @Override
    public final void onCheckError() {
        ToastUtil.showToastRes(R.string.forum_no_permission_new_theme);
    }

    @Override
    public final void onLoginCancel() {

    }
}
