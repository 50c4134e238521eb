/*
 * Provides a base for group-chat pages built on SubFragmentWrapper and hosted in
 * BrivoviaBizActivity. bindToolBar hides the toolbar menu and routes its clicks through
 * SubHeaderClickListener to goBack, onRightOptionClick and onTitleClicked, which subclasses may
 * override. The toolbar helpers do nothing while toolBar is null. popBackTo unwinds the current
 * activity's fragment back stack down to a chosen fragment class.
 */
package cn.brivovia.im.biz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

/**
 * 群聊相关页面的基类
 */
public abstract class IMSubFragmentWrapper extends SubFragmentWrapper {
    @Override
    public final void bindToolBar(ToolBarController toolBar) {
        toolBar.hideMenu();
        toolBar.setClickListener(new SubHeaderClickListener(this));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final <T> T findViewGeneric(final int id) {
        // Unchecked cast to whatever type the caller assigns; a wrong type surfaces as
        // ClassCastException at the call site. mRootView must already be inflated.
        return (T) mRootView.findViewById(id);
    }

    public final void quitGroup(long groupId, long guildId, int type) {
        Bundle data = new Bundle();
        data.putLong("groupId", groupId);
        data.putLong("guildId", guildId);
        // type is passed through unchanged to QuitGroupFragment along with the two ids.
        data.putInt("type", type);
        startFragment(QuitGroupFragment.class.getName(), data);
    }

    @Override
    public boolean goBack() {
        onBackPressed();
        return true;
    }

    public void onRightOptionClick() {
        // 无作为，子类实现
    }

    public void onTitleClicked() {
    }


    /**
     * 设置标题
     *
     * @param text 标题
     */
    public final void setTitle(String text) {
        if (toolBar != null) {
            toolBar.setTitle(text);
        }
    }

    /**
     * @param title 副标题
     */
    public final void showTitleWithBack(String title) {
        // Shows the close control and sets the subtitle, not the main title.
        if (toolBar != null) {
            toolBar.setCloseVisible(true);
            toolBar.setSubTitle(title);
        }
    }

    public final void setTitleRes(int resId) {
        if (toolBar != null) {
            toolBar.setMoreVisible(true);
            toolBar.setTitleRes(resId);
        }
    }

    /**
     * Only the close control is toggled.
     */
    public final void setHeaderVisible(boolean isVisible) {
        if (toolBar != null) {
            toolBar.setCloseVisible(isVisible);
        }
    }


    public final View getHeaderView() {
        return toolBar != null ? toolBar.getToolBarView() : null;
    }

    // quit to back
    public final void moveTaskToBack() {
        // Only posts the notification; this method does not touch the activity itself.
        Notification2 notification = Notification2.create("base_biz_move_task_to_back");
        getEnvironment().sendNotification(notification);
    }

    public static void popBackTo(Class<? extends Fragment> back) {
        // Uses the navigator's current activity, which must be a FragmentActivity; when there is
        // none, nothing is popped.
        FragmentActivity activity = (FragmentActivity) Framework.getInstance().getNavigator().getCurrentActivity();
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            boolean isPop = false;
            // Walks down from the top entry. Because the loop stops at index 0, the bottom entry
            // is never examined or popped here.
            int index = manager.getBackStackEntryCount() - 1;
            String name;
            while (index > 0) {
                try {
                    name = manager.getBackStackEntryAt(index).getName();
                    Fragment fragment = manager.findFragmentByTag(name);
                    // Matches when the fragment's class is back or one of its superclasses, and
                    // the matching entry is popped too. For a stack A, B, C with back = B, C is
                    // popped, then B matches and is popped, and the loop ends, leaving A.
                    isPop = fragment.getClass().isAssignableFrom(back);
                    manager.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    if (isPop) {
                        break;
                    }
                    index--;
                } catch (Exception e) {
                    // A tag with no fragment makes getClass throw; the error is logged and
                    // unwinding stops at that point.
                    StatLogger.logException(e);
                    break;
                }
            }
            // If popping emptied the stack, the activity has nothing left to show and is finished.
            if (manager.getBackStackEntryCount() == 0) {
                activity.finish();
            }
        }
    }
}
