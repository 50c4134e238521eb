/*
 * Hosts the game detail list as a tab page and keeps its "like game" rows in step with download
 * and package events. The constructor subscribes to every name in NOTIFICATIONS, and release must
 * be called to unsubscribe. Between those two calls, onNotify finds the on-screen
 * LikeGameViewHolders and hands each event, with that row's download wrappers, to
 * DownloadStateUpdater. The scroll listener reports the list position through updateDrawer, which
 * switches the sliding drawer's touch mode and remembers the position for a drawer attached later.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.game.gamedetail.adapter.GameDetailAdapter;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.LikeGameViewHolder;
import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateUpdater;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import java.util.ArrayList;
import java.util.List;

public final class GameDetailContainerView extends RelativeLayout implements NotificationListener, WebPageHost, SlidingDrawer.DrawerContent {
    private String title;
    private Fragment fragment;

    public CommonRecyclerView recyclerView;
    public GameDetailAdapter adapter;
    public List<GameDetailData> dataList;

    public String pageName;
    public SlidingDrawer drawer = null;
    private boolean drawerOpened;
    /**
     * Stays -1 until the first scroll report; if applied as-is, it falls in the position <= 5
     * branch of updateDrawer.
     */
    private int lastPosition = -1;

    /**
     * Event names that the constructor registers and release unregisters; both loops walk this
     * same array, so each registration by name is undone.
     */
    private static final String[] NOTIFICATIONS = {
            "base_biz_download_event_prepare",
            "base_biz_download_event_receive_file_length",
            "base_biz_download_event_pause",
            "base_biz_download_event_resume",
            "base_biz_download_event_cancel",
            "base_biz_download_event_complete",
            "base_biz_download_event_error",
            "base_biz_download_event_progress_update",
            "base_biz_download_event_pending",
            "base_biz_delete_download_record_complete",
            "base_biz_package_installed",
            "base_biz_package_uninstalled",
            "base_biz_package_start_silent_install",
            "base_biz_package_start_extracting_data_package",
            "base_biz_package_extracting_data_package",
            "base_biz_package_clear_installing_or_extracting_state",
            "base_biz_download_event_retry",
            "base_biz_download_event_queue",
            "base_biz_download_event_stop",
            "base_biz_follow_state_change",
            "base_biz_has_upgrade_app_list",
            "base_biz_network_state_changed",
            "base_biz_follow_state_change"
    };

    public GameDetailContainerView(Context context) {
        super(context);
        for (String name : NOTIFICATIONS) {
            Framework.getInstance().getNavigator().registerNotification(name, this);
        }
    }

    /**
     * Removes the listeners that the constructor registered. The page calls it when it releases
     * its tabs.
     */
    public final void release() {
        for (String name : NOTIFICATIONS) {
            Framework.getInstance().getNavigator().unregisterNotification(name, this);
        }
    }

    @Override
    public final void reloadPage() {

    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getUrl() {
        return pageName;
    }

    @Override
    public final String getCurrentUrl() {
        return pageName;
    }

    @Override
    public final void bindTabFragment(BaseTabFragment baseTabFragment) {
        this.fragment = baseTabFragment;
    }

    @Override
    public final boolean canScrollToTop() {
        // canScrollVertically(-1) is true while content lies above the viewport, so this is true
        // only when the list is not already at its top. It is false before recyclerView is
        // assigned.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    @Override
    public final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public final void setDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void applyPendingDrawerState() {
        // Reapplies the last reported position, for example when setDrawer supplies a drawer after
        // scrolling has already happened.
        updateDrawer(lastPosition);
    }

    /**
     * Positions above 5 set touch mode 0 and mark the drawer closed. Positions 0 to 5, and the
     * initial -1, set touch mode 2 and mark it open. GameDetailScrollListener sends only 0 or 6,
     * one for each branch. Without a drawer, only the position is stored.
     */
    void updateDrawer(int position) {
        lastPosition = position;
        if (this.drawer != null) {
            if (position > 5) {
                this.drawer.setTouchMode(0);
                this.drawerOpened = false;
            } else {
                this.drawer.setTouchMode(2);
                this.drawerOpened = true;
            }
        }
    }

    @Override
    public final boolean isDrawerOpened() {
        // While the drawer is marked closed, each query forces touch mode 0 again.
        if (!this.drawerOpened && this.drawer != null) {
            this.drawer.setTouchMode(0);
        }
        return this.drawerOpened;
    }

    @Override
    public final void onNotify(Notification2 notification) {
        // dataList and recyclerView must be assigned before any registered event arrives, since
        // both are used here without a null check.
        for (GameDetailData data : dataList) {
            // Only rows whose payload is LikeGameInfo carry download wrappers; other rows are
            // skipped.
            if (!(data.data instanceof LikeGameInfo)) {
                continue;
            }

            ArrayList<DownLoadItemDataWrapper> wrappers = ((LikeGameInfo) data.data).dataWrapperList;

            data.itemType.ordinal();

            // The adapter position is taken as the row's index in dataList, found with indexOf,
            // which returns the first equal entry.
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(dataList.indexOf(data));
            if (holder == null) {
                // A row with no laid-out holder, such as one scrolled away, ends the loop, so
                // later rows are not updated for this event.
                break;
            }

            if (holder instanceof LikeGameViewHolder) {
                // A new callback is created per event; it refreshes this holder once the updater
                // has applied the event to the wrappers.
                DownloadStateUpdater.getInstance().handleEvent(notification, wrappers, new DownloadNotifyCallback(this, holder));
            }
        }
    }
}
