/*
 * Provides a base for IM pages hosted in BrivoviaBizActivity, built around a SubToolBar header.
 * initHeaderBar looks up the toolbar in the inflated root view and wires its clicks back to this
 * class through HeaderClickListener. The setter methods change the title and the right-side
 * options, and they do nothing until initHeaderBar has run.
 */
package cn.brivovia.im.biz;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.lt.R;

/**
 * IM页面的基类
 */
public class IMFragmentWrapper extends BaseFragmentWrapper {

    public SubToolBar toolBar;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final void openGroupInfo(long groupId) {
        Bundle data = new Bundle();
        data.putLong("groupId", groupId);
        // Opens the group info page, passing type 1 and guildId 0 alongside the given group id.
        data.putInt("type", 1);
        data.putLong("guildId", 0L);
        startFragment(GroupInfoSimpleFragment.class.getName(), data);
    }


    public final void initHeaderBar() {
        // Runs its setup only once; later calls skip it while toolBar is set. It must follow view
        // inflation, and it throws NullPointerException when the root view or the header view id
        // is missing.
        if (toolBar == null) {
            if (mRootView == null) {
                throw new NullPointerException("mRootView is null, This is called after inflated view ");
            }
            toolBar = (SubToolBar) findViewById(R.id.layout_header_bar);
            if (toolBar == null) {
                throw new NullPointerException("mHeaderBar is null, are you sure layout is set id: 2131429729");
            }
            toolBar.setImMessageVisible(false);
            toolBar.listener = new HeaderClickListener(this);
        }
    }

    @Override
    public boolean goBack() {
        // Always reports the back press as handled.
        onBackPressed();
        return true;
    }

    public void onRightOptionClick() {
        // 无作为，子类实现
    }

    /**
     * Hook reached from HeaderClickListener on title clicks; it does nothing here.
     */
    protected static void onTitleClicked() {
    }


    /**
     * 设置标题
     *
     * @param text 标题
     */
    public final void setTitle(String text) {
        if (toolBar != null) {
            toolBar.setTitleText(text);
        }
    }

    /**
     * @param title 右侧选项文字
     */
    public final void showTitleWithBack(String title) {
        // Makes the right-side option text visible and sets it to title; this is a no-op before
        // initHeaderBar.
        if (toolBar != null) {
            toolBar.setOptionTextRightVisible(true);
            toolBar.setOptionTextRight(title);
        }
    }

    public final void setTitleRes(int resId) {
        // Shows the right-side option icon using resId.
        if (toolBar != null) {
            toolBar.setOptionIconRightVisible(true);
            toolBar.setOptionIconRightResource(resId);
        }
    }

}
