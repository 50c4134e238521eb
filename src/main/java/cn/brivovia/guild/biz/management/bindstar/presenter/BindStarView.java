/*
 * Display contract that the presenter's result listeners drive when the bind state changes.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

public interface BindStarView {
    void showBindState(boolean z);

    void showBound();

    void showError(String str);

    void showStarInfo(BindStarInfo bindStarInfo);

    void showUnbound();
}
