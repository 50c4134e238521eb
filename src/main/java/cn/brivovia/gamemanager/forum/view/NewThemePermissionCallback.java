/*
 * Receives the result of a posting-permission check for starting a new theme in a NativeForum. On
 * a pass it stores the result on the forum and asks forum.checkNewTheme whether posting is
 * allowed. If it is, it opens ForumEditFragment with the forum and game ids, the check result, the
 * type list, the selected type id and the statistic prefix. Otherwise it shows a no-permission
 * toast. A check error shows the same toast, and a cancelled login does nothing.
 */
package cn.brivovia.gamemanager.forum.view;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.request.PostChecker;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Type;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class NewThemePermissionCallback implements PostChecker.PostCheckCallback {

    final NativeForum forum;

    NewThemePermissionCallback(NativeForum forum) {
        this.forum = forum;
    }

    /**
     * 检查通过返回参数
     *
     * @param result 返回结果
     */
    @Override
    public final void onCheckPassed(CheckPostResult result) {
        // Stored first, because the bundle built below reads the result back from the forum.
        forum.checkPostResult = result;
        if (forum.checkNewTheme()) {
            int fid = forum.forumInfo.fid;
            int gameId = forum.forumInfo.gameId;

            CheckPostResult checkPostResult = forum.checkPostResult;

            ArrayList<Type> typeList = forum.typeList;
            int selectedTypeId = forum.selectedTypeId;

            Bundle bundle = ForumPostHelper.BundleBuilder.postCheckBundle(fid, gameId, checkPostResult);
            bundle.putParcelableArrayList("typelist", typeList);
            bundle.putInt("type_id", selectedTypeId);
            bundle.putString("a1", forum.statPrefix);

            forum.navigator.startFragment(ForumEditFragment.class.getName(), bundle);
        } else {
            ToastUtil.showToast(R.string.forum_no_permission_new_theme);
        }
    }

    /**
     * 检查出错
     */
    @Override
    public final void onCheckError() {
        ToastUtil.showToast(R.string.forum_no_permission_new_theme);
    }

    /**
     * 用户取消了登录
     */
    @Override
    public final void onLoginCancel() {
        // 暂不处理
    }
}
